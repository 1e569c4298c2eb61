/*
 * Opens the Facebook page in the Facebook app when its package is installed, and otherwise opens
 * the https page in whatever handles web links.
 */
package app.ads;

import android.content.Intent;
import android.net.Uri;
import android.preference.Preference;

final class FacebookClickListener implements Preference.OnPreferenceClickListener {

    final SettingsFragment fragment;

    FacebookClickListener(SettingsFragment settingsFragment) {
        fragment = settingsFragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        // getPackageInfo throws when com.facebook.katana is not installed, and the catch then
        // falls back to the web URL; an exception from starting the app link lands in the same
        // fallback.
        try {
            fragment.getActivity().getPackageManager().getPackageInfo("com.facebook.katana", 0);
            fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("fb://profile/000000000000")));
        } catch (Exception e) {
            fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/exampleapp")));
        }
        return false;
    }
}
