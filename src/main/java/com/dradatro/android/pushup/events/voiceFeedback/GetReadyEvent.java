package com.dradatro.android.pushup.events.voiceFeedback;

/**
 * Posted when the countdown before a set starts.
 */
public class GetReadyEvent {
}
