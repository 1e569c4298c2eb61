package app.ads;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.dradatro.android.appcontextprovider.RtApplication;

/**
 * Stores a changed setting in the app's default preferences, by the type of its value.
 */
public final class SettingsStore {

    public static void update(String key, Object value) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(RtApplication.getInstance()).edit();
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, value.toString());
        }
        editor.apply();
    }

    private SettingsStore() {
    }
}
