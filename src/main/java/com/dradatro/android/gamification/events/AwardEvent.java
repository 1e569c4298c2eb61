package com.dradatro.android.gamification.events;

/**
 * Posted when the user has earned an award.
 */
public class AwardEvent {
}
