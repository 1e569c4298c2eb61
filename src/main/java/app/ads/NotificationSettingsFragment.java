/*
 * Binds the reminder preference screen to NotificationSettings: three check boxes copy their
 * stored values in and write each change back, and the time entry shows the stored time as its
 * summary and opens a TimePickerDialog that stores the chosen hour and minute. Each preference is
 * looked up by key and used without a null check, so the keys in R.xml.notification_settings must
 * match the NotificationSettings keys.
 */
package app.ads;

import android.app.TimePickerDialog;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.text.format.DateFormat;
import android.widget.TimePicker;

import com.dradatro.android.common.util.b.a_2;
import com.dradatro.android.pullup.pro.R;
import com.dradatro.android.pushup.viewmodel.NotificationSettings;

import java.util.Calendar;

/**
 * The reminder settings: shows the stored NotificationSettings values and saves each change.
 */
public final class NotificationSettingsFragment extends BasePreferenceFragment {

    /**
     * One instance serves all bindings, so the check boxes and the time entry read and write
     * through the same settings object.
     */
    private final NotificationSettings settings = new NotificationSettings();

    @Override
    protected void addPreferencesFromXml() {
        addPreferencesFromResource(R.xml.notification_settings);
    }

    @Override
    protected void initPreferences() {
        bindCheckBox(NotificationSettings.KEY_NOTIFICATION_ENABLED, settings.notificationEnabled);
        bindCheckBox(NotificationSettings.KEY_NOTIFICATION_VIBRATION, settings.notificationVibration);
        bindCheckBox(NotificationSettings.KEY_NOTIFICATION_CALENDAR_ENTRY, settings.notificationCalendarEntry);

        final Preference time = preferenceScreen.findPreference(NotificationSettings.KEY_NOTIFICATION_TIME);
        showTime(time);
        time.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // The stored time preselects the picker's hour and minute.
                Calendar current = settings.notificationTime.get();
                new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        // Only hour and minute are replaced; e.g. a stored 07:30 and a pick of
                        // 18:05 store 18:05 with the rest of the Calendar unchanged.
                        Calendar chosen = settings.notificationTime.get();
                        chosen.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        chosen.set(Calendar.MINUTE, minute);
                        settings.notificationTime.set(chosen);
                        // The summary is refreshed from the stored value, so it shows what was
                        // saved.
                        showTime(time);
                    }
                }, current.get(Calendar.HOUR_OF_DAY), current.get(Calendar.MINUTE), DateFormat.is24HourFormat(getActivity())).show();
                // true marks the click as handled.
                return true;
            }
        });
    }

    private void bindCheckBox(String key, final a_2<Boolean> value) {
        CheckBoxPreference checkBox = (CheckBoxPreference) preferenceScreen.findPreference(key);
        checkBox.setChecked(value.get());
        checkBox.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // newValue is the check box's new Boolean state.
                value.set((Boolean) newValue);
                // Returning true lets the check box take on the new state.
                return true;
            }
        });
    }

    private void showTime(Preference time) {
        // The summary uses the device's time format, 12- or 24-hour as set.
        time.setSummary(DateFormat.getTimeFormat(getActivity()).format(settings.notificationTime.get().getTime()));
    }
}
