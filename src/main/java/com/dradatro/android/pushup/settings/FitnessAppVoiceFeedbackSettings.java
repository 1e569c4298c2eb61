/*
 * Singleton holder of the fitness app's voice feedback options, grouped under one voiceFeedback
 * value whose VoiceFeedback object holds a language resolver and the soundEnabled flag. Language
 * keeps no value of its own. Every get() call resolves it afresh from VoiceFeedbackSettings: first
 * the selected package, then the device language, then English.
 */
package com.dradatro.android.pushup.settings;

import com.dradatro.android.common.util.b.a_2;
import com.dradatro.android.voicefeedback.settings.VoiceFeedbackLanguageInfo;
import com.dradatro.android.voicefeedback.settings.VoiceFeedbackSettings;

import java.util.Locale;

/**
 * The voice feedback settings the fitness app's voice feedback reads. The language is not stored
 * here: it is the one of the package selected on the settings screen (VoiceFeedbackSettings).
 */
public class FitnessAppVoiceFeedbackSettings {

    private static final FitnessAppVoiceFeedbackSettings instance = new FitnessAppVoiceFeedbackSettings();

    public final a_2<VoiceFeedback> voiceFeedback = new a_2<>(VoiceFeedback.class, null, new VoiceFeedback());

    public static FitnessAppVoiceFeedbackSettings getInstance() {
        return instance;
    }

    public static class VoiceFeedback {
        public final Language language = new Language();
        /**
         * On: spoken commands too come from the app's own "audio" asset folder. Off (default): they
         * come from the downloaded voice package on external storage.
         */
        public final a_2<Boolean> soundEnabled = new a_2<>(Boolean.class, "vfb_sound_enabled", false);
    }

    /** Language code ("en", "de", ...) of the selected voice package. */
    public static class Language {
        /**
         * With no package selected: the device language if a package for it is offered, else "en".
         */
        public String get() {
            VoiceFeedbackLanguageInfo selected = VoiceFeedbackSettings.get().selectedLanguageInfo.get();
            if (selected != null) {
                return selected.language.get();
            }
            // Locale.getLanguage gives the bare lowercase code, e.g. "de" on a German device,
            // which is the same form the packages use.
            String device = Locale.getDefault().getLanguage();
            // Several packages can share a language (a female and a male voice), so this only asks
            // whether any package speaks it. The first match returns, and no voice is chosen here.
            for (VoiceFeedbackLanguageInfo info : VoiceFeedbackSettings.get().getLanguageInfos()) {
                if (info.language.get().equals(device)) {
                    return device;
                }
            }
            // Example: a Japanese device with nothing selected finds no "ja" among en, de, fr, it
            // and es, and lands here.
            return "en";
        }
    }
}
