/*
 * An immutable event holding a crack number. The constructor does not check the 1 to 5 range.
 */
package com.dradatro.android.pushup.events.voiceFeedback;

/**
 * Speaks a crack stage (1 to 5) of the record countdown.
 */
public class CrackSpeakEvent {

    private final int crackNr;

    public CrackSpeakEvent(int crackNr) {
        this.crackNr = crackNr;
    }

    public int getCrackNr() {
        return crackNr;
    }
}
