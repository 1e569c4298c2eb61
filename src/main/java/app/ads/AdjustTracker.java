/*
 * STAND-IN for the Adjust attribution tracker: it records each event it is told about, nothing is
 * sent.
 */
package app.ads;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps one tracker's session flags and the names of the events passed to trackEvent; the fields
 * are public and are set by callers.
 */
public final class AdjustTracker {

    /** The shared tracker; the Application sets it up with its context at start. */
    public static AdjustTracker instance;

    public Context context;
    public boolean idle = true;
    /** Set until the session's AppSession event is tracked. */
    public boolean newSession = true;
    public boolean sessionTracked;
    public boolean coreActivityTracked;
    /** Event names in the order they were tracked. */
    public final List<String> trackedEvents = new ArrayList<>();

    /**
     * Returns a new map on each call, holding only the app's package name under "package"; callers
     * may add more entries.
     */
    public static Map<String, String> createParameters(Context context) {
        Map<String, String> parameters = new HashMap<>();
        parameters.put("package", context.getPackageName());
        return parameters;
    }

    public void trackEvent(String eventName, Map<String, String> parameters) {
        // Only the name is kept; parameters are not read.
        trackedEvents.add(eventName);
    }
}
