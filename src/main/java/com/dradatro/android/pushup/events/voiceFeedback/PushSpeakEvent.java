/*
 * Immutable event holding the number to speak, set once in the constructor and returned unchanged
 * by getValue.
 */
package com.dradatro.android.pushup.events.voiceFeedback;

/**
 * Speaks a number: a countdown second or a repetition count.
 */
public class PushSpeakEvent {

    private final int value;

    public PushSpeakEvent(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
