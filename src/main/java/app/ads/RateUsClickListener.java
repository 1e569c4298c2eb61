/*
 * Opens the app's market page through MarketLauncher using the market URL from FacConfiguration;
 * returning true marks the click handled, so the preference launches no intent of its own.
 */
package app.ads;

import android.preference.Preference;

import com.dradatro.android.pushup.commonconfig.FacConfiguration;

final class RateUsClickListener implements Preference.OnPreferenceClickListener {

    final SettingsFragment fragment;

    RateUsClickListener(SettingsFragment settingsFragment) {
        fragment = settingsFragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        MarketLauncher.launch(fragment.getActivity(), ((FacConfiguration) FacConfiguration.getInstance()).getAppMarketUrl(), null);
        return true;
    }
}
