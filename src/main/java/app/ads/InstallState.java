/*
 * Three-valued install status parsed from text, with NONE as the fallback.
 */
package app.ads;

import android.text.TextUtils;

import java.util.Locale;

public enum InstallState {

  /**
   * Not specified.
   */
  NONE,

  /**
   * Installed.
   */
  INSTALLED,

  /**
   * Not Installed.
   */
  NOT_INSTALLED;

  public static InstallState fromString(String str) {
    if (TextUtils.isEmpty(str)) {
      return NONE;
    }

    // Matching ignores case under the US locale, so "installed" gives INSTALLED, while an unknown
    // word such as "yes" gives NONE.
    try {
      //noinspection ConstantConditions
      return InstallState.valueOf(str.toUpperCase(Locale.US));
    } catch (IllegalArgumentException e) {
      return NONE;
    }
  }
}
