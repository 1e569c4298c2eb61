/*
 * Settings click handler: opens the terms URL string in whatever app handles ACTION_VIEW, then
 * records a settings_terms screen through the tracking reporter, which needs the project
 * configuration to be a FacConfiguration.
 */
package app.ads;

import android.content.Intent;
import android.net.Uri;
import android.preference.Preference;

import com.dradatro.android.common.ProjectConfiguration;
import com.dradatro.android.pullup.pro.R;
import com.dradatro.android.pushup.commonconfig.FacConfiguration;

/**
 * Opens the terms page and reports the screen.
 */
final class TermsClickListener implements Preference.OnPreferenceClickListener {

    final SettingsFragment fragment;

    TermsClickListener(SettingsFragment settingsFragment) {
        fragment = settingsFragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(fragment.getString(R.string.terms_url))));
        ((FacConfiguration) ProjectConfiguration.getInstance()).getTrackingReporter().trackScreen(fragment.getActivity(), "settings_terms");
        // Returning true marks the click as handled, so the preference's own default action does
        // not run.
        return true;
    }
}
