/*
 * Finishes the settings activity and then posts an ExitApplicationEvent on the default EventBus,
 * where any registered subscriber can react to it.
 */
package app.ads;

import android.preference.Preference;

import com.dradatro.android.pushup.events.ui.ExitApplicationEvent;

import org.greenrobot.eventbus.EventBus;

final class ExitClickListener implements Preference.OnPreferenceClickListener {

    final SettingsFragment fragment;
    
    ExitClickListener(SettingsFragment settingsFragment) {
        fragment = settingsFragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        fragment.getActivity().finish();
        EventBus.getDefault().post(new ExitApplicationEvent());
        return false;
    }
}
