/*
 * Logs the user out when signed in, closing the Facebook session first when the login came from
 * Facebook. It then clears the stored login flag and refreshes the login entry's title, summary
 * and position.
 */
package app.ads;

import android.preference.Preference;

final class LoginClickListener implements Preference.OnPreferenceClickListener {

    final SettingsFragment fragment;

    LoginClickListener(SettingsFragment settingsFragment) {
        fragment = settingsFragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        if (GoogleSignInManager.getInstance().isLoggedIn()) {
            if (GoogleSignInManager.isFacebookLogin(fragment.getActivity())) {
                FacebookSessionManager.getInstance(fragment.getActivity()).logout();
            }
            new LogoutHelper().logout(fragment.getActivity());
        }
        // This runs even when nobody is signed in, so a click while logged out only resets the
        // flag and redraws the entry.
        LoginStatePrefs.setLoggedIn(fragment.getContext(), false);
        fragment.updateLoginPreference();
        return true;
    }
}
