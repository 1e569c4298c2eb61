/*
 * Each update builds a fresh a_2 for the key, with Object.class and a null default, then sets the
 * value through it.
 */
package app.ads;

import com.dradatro.android.common.util.b.a_2;

/**
 * Stores a changed setting in the app's default preferences, by the type of its value.
 */
public final class SettingsStore {

    public static void update(String key, Object value) {
        new a_2<>(Object.class, key, null).set(value);
    }

    private SettingsStore() {
    }
}
