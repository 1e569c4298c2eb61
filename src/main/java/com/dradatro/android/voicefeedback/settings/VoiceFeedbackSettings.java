/*
 * Process-wide voice feedback settings, rebuilt whenever the running application instance changes.
 * The first get() in an application builds the fixed package list and loads each package's stored
 * installed state and version from the provider, so callers receive infos that are already loaded.
 * The selected package is never stored as an object; it is looked up from selectedLanguageId on
 * each read.
 */
package com.dradatro.android.voicefeedback.settings;

import android.content.Context;

import com.dradatro.android.appcontextprovider.RtApplication;
import com.dradatro.android.common.util.b.a_2;
import com.dradatro.android.voicefeedback.contentprovider.VoiceFeedbackContentProviderManager;

import java.util.Arrays;
import java.util.List;

/**
 * Voice feedback settings: on/off, volume and the selected voice package, and the packages the app
 * offers.
 */
public class VoiceFeedbackSettings {

    private static VoiceFeedbackSettings instance;
    /** The Application the installed state was loaded in; a new one loads it again. */
    private Context application;

    public final a_2<Boolean> enabled = new a_2<>(Boolean.class, "vfb_enabled", true);
    /** 0 to 100, as the volume seek bar shows it. */
    public final a_2<Integer> volume = new a_2<>(Integer.class, "vfb_volume", 80);
    /** Id of the selected package, -1 while none is selected. */
    public final a_2<Integer> selectedLanguageId = new a_2<>(Integer.class, "vfb_selected_language_id", -1);
    /** The selected package, null while none is selected. */
    public final SelectedLanguage selectedLanguageInfo = new SelectedLanguage();

    /**
     * Fixed catalogue. Ids must stay unique and unchanged, because provider rows and
     * selectedLanguageId refer to packages by id. Arrays.asList gives a fixed-size list, so
     * callers cannot add or remove packages.
     */
    private final List<VoiceFeedbackLanguageInfo> languageInfos = Arrays.asList(
            new VoiceFeedbackLanguageInfo(1, "en", VoiceFeedbackLanguageInfo.GENDER_FEMALE, "2", "english_female"),
            new VoiceFeedbackLanguageInfo(2, "en", VoiceFeedbackLanguageInfo.GENDER_MALE, "2", "english_male"),
            new VoiceFeedbackLanguageInfo(3, "de", VoiceFeedbackLanguageInfo.GENDER_FEMALE, "2", "german_female"),
            new VoiceFeedbackLanguageInfo(4, "de", VoiceFeedbackLanguageInfo.GENDER_MALE, "2", "german_male"),
            new VoiceFeedbackLanguageInfo(5, "fr", VoiceFeedbackLanguageInfo.GENDER_MALE, "2", "french_male"),
            new VoiceFeedbackLanguageInfo(6, "it", VoiceFeedbackLanguageInfo.GENDER_MALE, "2", "italian_male"),
            new VoiceFeedbackLanguageInfo(7, "es", VoiceFeedbackLanguageInfo.GENDER_MALE, "2", "spanish_male"));

    public static synchronized VoiceFeedbackSettings get() {
        // Comparing with the current application creates a fresh instance, with freshly loaded
        // state, after the application object changes.
        if (instance == null || instance.application != RtApplication.getInstance()) {
            instance = new VoiceFeedbackSettings();
            instance.application = RtApplication.getInstance();
            // This runs inside the synchronized method, so the provider query finishes before any
            // caller gets the instance.
            VoiceFeedbackContentProviderManager.getInstance(instance.application).loadVoiceFeedbackLanguages(instance.languageInfos);
        }
        return instance;
    }

    public List<VoiceFeedbackLanguageInfo> getLanguageInfos() {
        return languageInfos;
    }

    /** The package with this id, null for an unknown id. */
    public VoiceFeedbackLanguageInfo getLanguageInfo(int id) {
        for (VoiceFeedbackLanguageInfo info : languageInfos) {
            if (info.getId() == id) {
                return info;
            }
        }
        // E.g. the default id -1 matches no package and gives null.
        return null;
    }

    /** Reads the package that selectedLanguageId names. */
    public final class SelectedLanguage {
        public VoiceFeedbackLanguageInfo get() {
            return getLanguageInfo(selectedLanguageId.get());
        }
    }
}
