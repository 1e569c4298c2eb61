package com.dradatro.android.pushup.events.voiceFeedback;

/**
 * Posted when the rest between two sets begins.
 */
public class RestNowSpeakEvent {
}
