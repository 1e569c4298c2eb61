/*
 * An immutable event whose single int is fixed at construction and read through getValue.
 */
package com.dradatro.android.pushup.events.voiceFeedback;

/**
 * Speaks how many repetitions are left to beat the record.
 */
public class BeatRecordSpeakEvent {

    private final int value;

    public BeatRecordSpeakEvent(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
