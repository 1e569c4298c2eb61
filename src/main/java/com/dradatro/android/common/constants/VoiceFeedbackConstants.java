/*
 * Static-only holder for lists of command names; the private constructor prevents instances.
 */
package com.dradatro.android.common.constants;

/**
 * Names of the voice feedback commands.
 */
public final class VoiceFeedbackConstants {

    /** Sounds that are the same in every language; the app ships them in its own "audio" asset folder. */
    public static final String[] LANGUAGE_INDEPENDENT_COMMANDS = {"beep", "cheering"};

    private VoiceFeedbackConstants() {
    }
}
