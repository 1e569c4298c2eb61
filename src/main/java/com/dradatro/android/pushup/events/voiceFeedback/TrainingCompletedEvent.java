package com.dradatro.android.pushup.events.voiceFeedback;

/**
 * Posted when the last set of a training is done.
 */
public class TrainingCompletedEvent {
}
