/*
 * Each get reads the default shared preferences of RtApplication's instance, unless the key is
 * null, in which case a field holds the value. Nothing is cached, so every read sees the latest
 * write from any a_2 that shares the key. Writes choose a typed put by the value's runtime class
 * and use apply, which writes in the background while in-memory reads already see the new value.
 */
package com.dradatro.android.common.util.b;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.dradatro.android.appcontextprovider.RtApplication;
import com.dradatro.android.common.util.ah;

/**
 * One stored setting of type T under a key in the app's default shared preferences. Without a key
 * (null) the value lives in memory only. Boolean, Integer, Long, Float and String are stored as
 * they are; any other type needs a converter (ah) to and from a String.
 */
public class a_2<T> {

    private final Class<T> type;
    private final String key;
    private final T defaultValue;
    private final ah converter;
    private T value;

    public a_2(Class<T> type, String key, T defaultValue) {
        this(type, key, defaultValue, null);
    }

    public a_2(Class<T> type, String key, T defaultValue, ah converter) {
        this.type = type;
        this.key = key;
        this.defaultValue = defaultValue;
        this.converter = converter;
        this.value = defaultValue;
    }

    public T get() {
        if (key == null) {
            return value;
        }
        SharedPreferences prefs = prefs();
        // An absent key yields the default without touching the converter; a null passed to set
        // removes the key, so it reads back as the default.
        if (!prefs.contains(key)) {
            return defaultValue;
        }
        Object stored = prefs.getAll().get(key);
        if (converter != null) {
            // With a converter the stored value must be a String, which is how set writes it.
            return type.cast(converter.fromString((String) stored));
        }
        // cast throws ClassCastException if the key holds another type, for example an int stored
        // where a Long is expected.
        return type.cast(stored);
    }

    public T getValue() {
        return get();
    }

    public void set(T newValue) {
        if (key == null) {
            value = newValue;
            return;
        }
        SharedPreferences.Editor editor = prefs().edit();
        if (newValue == null) {
            editor.remove(key);
        } else if (converter != null) {
            editor.putString(key, converter.toString(newValue));
        } else if (newValue instanceof Boolean) {
            editor.putBoolean(key, (Boolean) newValue);
        } else if (newValue instanceof Integer) {
            editor.putInt(key, (Integer) newValue);
        } else if (newValue instanceof Long) {
            editor.putLong(key, (Long) newValue);
        } else if (newValue instanceof Float) {
            editor.putFloat(key, (Float) newValue);
        } else {
            editor.putString(key, newValue.toString());
        }
        editor.apply();
    }

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RtApplication.getInstance());
    }
}
