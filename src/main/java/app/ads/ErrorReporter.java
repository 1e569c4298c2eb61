/*
 * STAND-IN for the crash-reporting service: there is none here, so each report is logged and
 * kept in memory.
 */
package app.ads;

import com.dradatro.android.common.util.log.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Each report adds its key to one static list for the whole process and logs the exception as a
 * warning under that key.
 */
final class ErrorReporter {

    static final List<String> reports = new ArrayList<>();

    static void report(String key, Exception exception) {
        reports.add(key);
        Logger.tag("ErrorReporter").w(exception, key);
    }

    private ErrorReporter() {
    }
}
