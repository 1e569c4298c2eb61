/*
 * Immutable event carrying which motivation phrase to speak; the int is set once and only read
 * back.
 */
package com.dradatro.android.pushup.events.voiceFeedback;

/**
 * Speaks one of the motivation phrases.
 */
public class MotivationEvent {

    private final int motivation;

    public MotivationEvent(int motivation) {
        this.motivation = motivation;
    }

    public int getMotivation() {
        return motivation;
    }
}
