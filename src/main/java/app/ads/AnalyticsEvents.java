/*
 * STAND-IN for the analytics service: it records each event it is told about, nothing is sent.
 */
package app.ads;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps every tracked event name in one static list for the whole process; nothing here clears it,
 * so it grows with each call.
 */
public final class AnalyticsEvents {

    /** Event names in the order they were tracked. */
    public static final List<String> trackedEvents = new ArrayList<>();

    public static void track(String eventName) {
        trackedEvents.add(eventName);
    }

    private AnalyticsEvents() {
    }
}
