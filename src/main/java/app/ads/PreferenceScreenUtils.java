/*
 * Turns a null preference screen into an IllegalStateException with a plain message, so a caller
 * fails where it needs the screen and the message names the cause.
 */
package app.ads;

import android.preference.PreferenceScreen;

public final class PreferenceScreenUtils {

    /** The screen itself; fails when the screen has not been inflated yet. */
    public static PreferenceScreen requireScreen(PreferenceScreen screen) {
        if (screen == null) {
            throw new IllegalStateException("preference screen not inflated");
        }
        return screen;
    }

    private PreferenceScreenUtils() {
    }
}
