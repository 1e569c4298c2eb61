package com.dradatro.android.pushup.events.voiceFeedback;

/**
 * Posted for a counted repetition that is not announced otherwise (a beep).
 */
public class PushButtonEvent {
}
