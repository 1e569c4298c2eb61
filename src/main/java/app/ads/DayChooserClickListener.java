/*
 * Reports a settings_day_chooser screen view when the training entry preference is clicked.
 */
package app.ads;

import android.preference.Preference;

import com.dradatro.android.common.ProjectConfiguration;
import com.dradatro.android.pushup.commonconfig.FacConfiguration;

final class DayChooserClickListener implements Preference.OnPreferenceClickListener {

    final SettingsFragment fragment;

    DayChooserClickListener(SettingsFragment settingsFragment) {
        fragment = settingsFragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        ((FacConfiguration) ProjectConfiguration.getInstance()).getTrackingReporter().trackScreen(fragment.getActivity(), "settings_day_chooser");
        // Returning false leaves the click unhandled, so the intent that SettingsFragment put on
        // this entry still starts TrainingEntryActivity.
        return false;
    }
}
