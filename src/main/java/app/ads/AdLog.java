/*
 * Formats with String.format before logging, and uses the LogCategory constant's enum name as the
 * tag.
 */
package app.ads;

import com.dradatro.android.common.util.log.Logger;

/**
 * Ad logging: a warning through the app's Logger, tagged with its category.
 */
final class AdLog {

    static void log(LogCategory category, String format, Object... args) {
        Logger.tag(category.name()).w(String.format(format, args));
    }

    private AdLog() {
    }
}
