/*
 * Opens SocialNetworkSettingsActivity from the settings screen and reports a
 * settings_social_sharing screen view.
 */
package app.ads;

import android.content.Intent;
import android.preference.Preference;

import com.dradatro.android.common.ProjectConfiguration;
import com.dradatro.android.pushup.activities.SocialNetworkSettingsActivity;
import com.dradatro.android.pushup.commonconfig.FacConfiguration;

final class SocialNetworkClickListener implements Preference.OnPreferenceClickListener {

    final SettingsFragment fragment;

    SocialNetworkClickListener(SettingsFragment settingsFragment) {
        fragment = settingsFragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        fragment.startActivity(new Intent(fragment.getActivity(), SocialNetworkSettingsActivity.class));
        ((FacConfiguration) ProjectConfiguration.getInstance()).getTrackingReporter().trackScreen(fragment.getActivity(), "settings_social_sharing");
        // Returning true marks the click handled; the activity is started here and not through an
        // intent on the preference.
        return true;
    }
}
