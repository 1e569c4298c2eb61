/*
 * STAND-IN for the analytics service: the login screen's events are logged and kept in memory.
 */
package app.ads;

import com.dradatro.android.common.util.log.Logger;

import java.util.ArrayList;
import java.util.List;

final class LoginTracker {

    /**
     * Events are appended in call order and never removed.
     */
    final List<String> events = new ArrayList<>();

    /**
     * Each event is both recorded in events and written to the debug log under the tag
     * LoginTracker.
     */
    void trackEvent(String event) {
        events.add(event);
        Logger.tag("LoginTracker").d(event);
    }
}
