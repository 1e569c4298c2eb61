package com.dradatro.android.pushup.events.voiceFeedback;

/**
 * Posted when a new record is reached.
 */
public class CongratulationsRecordSpeakEvent {
}
