/*
 * Immutable event carrying the push motivation phrase number; the constructor stores it and the
 * getter only returns it.
 */
package com.dradatro.android.pushup.events.voiceFeedback;

/**
 * Speaks one of the push motivation phrases (push0 to push9).
 */
public class PushMotivationEvent {

    private final int motivation;

    public PushMotivationEvent(int motivation) {
        this.motivation = motivation;
    }

    public int getMotivation() {
        return motivation;
    }
}
