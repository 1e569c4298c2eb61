/*
 * Reports a settings_myfitnesspal screen view when the partners entry is clicked.
 */
package app.ads;

import android.preference.Preference;

import com.dradatro.android.common.ProjectConfiguration;
import com.dradatro.android.pushup.commonconfig.FacConfiguration;

//myFitnessPal
final class MyFitnessPalClickListener implements Preference.OnPreferenceClickListener {

    final SettingsFragment fragment;

    MyFitnessPalClickListener(SettingsFragment settingsFragment) {
        fragment = settingsFragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        ((FacConfiguration) ProjectConfiguration.getInstance()).getTrackingReporter().trackScreen(fragment.getActivity(), "settings_myfitnesspal");
        // Returning false lets the entry's intent start, which opens PartnersSettingsFragment
        // inside SettingsActivity.
        return false;
    }
}
