/*
 * Process-wide singleton that answers app-state questions by reading shared settings; it stores
 * nothing itself, so each call reflects the current VoiceFeedbackSettings value.
 */
package com.dradatro.android.pushup.pro;

import com.dradatro.android.voicefeedback.settings.VoiceFeedbackSettings;

/**
 * State of the running fitness app.
 */
public final class FitnessAppState {

    private static final FitnessAppState instance = new FitnessAppState();

    public static FitnessAppState getInstance() {
        return instance;
    }

    /** The same setting the counter screen's mute and volume items switch. */
    public boolean isVoiceFeedbackEnabled() {
        return VoiceFeedbackSettings.get().enabled.get();
    }
}
