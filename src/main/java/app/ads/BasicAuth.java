/*
 * Builds an HTTP Basic authorization header value from a username and password, and rejects null
 * for either one.
 */
package app.ads;

import android.util.Base64;

public final class BasicAuth {

  /**
   * @return "Basic " + Base64("${username}:${password}")
   */
  public static String basicAuth(String username, String password) {
    if (username == null) {
      throw new IllegalArgumentException("Username must not be null!");
    }

    if (password == null) {
      throw new IllegalArgumentException("Password must not be null!");
    }

    String userPass = username + ":" + password;
    String prefix = "Basic ";
    // NO_WRAP keeps the encoded text free of line breaks, so the result fits on a single header
    // line.
    final String userPassBase64 = Base64.encodeToString(
        userPass.getBytes(),
        Base64.NO_WRAP
    );
    return prefix + userPassBase64;
  }
}
