/*
 * Clears the stored user's id, names, e-mail and login type, then marks the device logged out in
 * LoginStatePrefs, so LoginInteractor.isLoggedIn reports false afterwards.
 */
package app.ads;

import android.app.Activity;

/**
 * Logs the user out on this device: the stored user is cleared.
 */
public final class LogoutHelper {

    public void logout(Activity activity) {
        GoogleSignInManager user = GoogleSignInManager.getInstance();
        user.userId.set(null);
        user.firstName.set(null);
        user.lastName.set(null);
        user.email.set(null);
        user.loginType.set(null);
        LoginStatePrefs.setLoggedIn(activity, false);
    }
}
