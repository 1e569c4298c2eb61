/*
 * Immutable event holding the remaining repetition count to speak, fixed at construction and
 * returned unchanged.
 */
package com.dradatro.android.pushup.events.voiceFeedback;

/**
 * Speaks how many repetitions of the set are still to go.
 */
public class PushUpsToGoSpeakEvent {

    private final int value;

    public PushUpsToGoSpeakEvent(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
