/*
 * Keeps the logged-in flag in the default shared preferences; LoginInteractor sets it on a
 * successful login and LogoutHelper clears it. apply changes the in-memory value at once and
 * writes to disk later, and a flag that was never set reads as false.
 */
package app.ads;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Whether a user is logged in, kept in the app's preferences.
 */
public final class LoginStatePrefs {

    static final String KEY_LOGGED_IN = "logged_in";

    public static void setLoggedIn(Context context, boolean loggedIn) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(KEY_LOGGED_IN, loggedIn).apply();
    }

    public static boolean isLoggedIn(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(KEY_LOGGED_IN, false);
    }

    private LoginStatePrefs() {
    }
}
