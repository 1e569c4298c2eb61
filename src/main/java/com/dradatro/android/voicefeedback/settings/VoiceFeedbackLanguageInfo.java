/*
 * Describes one offered voice package. Its identity fields (id, gender, newest version, server
 * name) are fixed, while version and isAvailable are a_2 fields filled in when stored state is
 * loaded. The status methods compare the installed version with the newest one to tell an
 * up-to-date package from an outdated one.
 */
package com.dradatro.android.voicefeedback.settings;

import android.content.Context;

import com.dradatro.android.common.util.b.a_2;

import java.util.Locale;

/**
 * One voice package the app offers: a language spoken by a male or female voice. Whether it is
 * installed, and in which version, is what the device has downloaded.
 */
public class VoiceFeedbackLanguageInfo {

    public static final int GENDER_FEMALE = 1;
    public static final int GENDER_MALE = 2;

    private final int id;
    private final int gender;
    private final String currentVersion;
    private final String systemName;
    public final a_2<String> language;
    /** Installed version, null while none is installed. */
    public final a_2<String> version = new a_2<>(String.class, null, null);
    /**
     * Starts false, before any stored state is loaded.
     */
    public final a_2<Boolean> isAvailable = new a_2<>(Boolean.class, null, false);

    public VoiceFeedbackLanguageInfo(int id, String language, int gender, String currentVersion, String systemName) {
        this.id = id;
        this.language = new a_2<>(String.class, null, language);
        this.gender = gender;
        this.currentVersion = currentVersion;
        this.systemName = systemName;
    }

    public int getId() {
        return id;
    }

    public int getGender() {
        return gender;
    }

    /** The newest version of this package. */
    public String getCurrentVersionOfLanguage() {
        return currentVersion;
    }

    public String getSystemName() {
        return systemName;
    }

    public String getLanguageLongFormat(Context context) {
        // Each language is named in its own language: "de" gives "Deutsch" and "en" gives
        // "English". The context argument is not used.
        Locale locale = new Locale(language.get());
        return locale.getDisplayLanguage(locale);
    }

    /** Installed in the newest version. */
    public boolean isLanguageAvailableAndActual() {
        // Example: isAvailable true, version "2" and newest "2" give true. Version "1" gives false
        // here and true in isUpdateAvailable.
        return isAvailable.get() && currentVersion.equals(version.get());
    }

    /** Installed, but a newer version exists. */
    public boolean isUpdateAvailable() {
        // A null version with isAvailable true also counts as an update.
        return isAvailable.get() && !currentVersion.equals(version.get());
    }

    public String toString(Context context) {
        return getLanguageLongFormat(context) + " [" + systemName + ", id " + id + ", installed " + isAvailable.get()
                + ", version " + version.get() + " of " + currentVersion + "]";
    }
}
