/*
 * Reports a settings_reminder screen view when the reminder entry is clicked.
 */
package app.ads;

import android.preference.Preference;

import com.dradatro.android.common.ProjectConfiguration;
import com.dradatro.android.pushup.commonconfig.FacConfiguration;

final class ReminderClickListener implements Preference.OnPreferenceClickListener {

    final SettingsFragment fragment;

    ReminderClickListener(SettingsFragment settingsFragment) {
        fragment = settingsFragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        ((FacConfiguration) ProjectConfiguration.getInstance()).getTrackingReporter().trackScreen(fragment.getActivity(), "settings_reminder");
        // Returning false lets the intent set by SettingsFragment start: the notification settings
        // screen in the pro build, or the pro app's market page otherwise.
        return false;
    }
}
