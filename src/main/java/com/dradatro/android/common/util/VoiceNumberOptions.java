/*
 * Immutable one-flag option object, set at construction and read directly as a public final field.
 */
package com.dradatro.android.common.util;

/**
 * How a TTSEngine speaks a number.
 */
public class VoiceNumberOptions {

    /** Speak the decimals asked for even when they end in zeros ("5.50"); else they are dropped ("5.5"). */
    public final boolean speakTrailingZeros;

    public VoiceNumberOptions(boolean speakTrailingZeros) {
        this.speakTrailingZeros = speakTrailingZeros;
    }
}
