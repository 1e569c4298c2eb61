/*
 * Thin wrapper over android.util.Log: tag and getLogger both build a new instance for the tag on
 * each call, and every method forwards straight to the matching Log level.
 */
package com.dradatro.android.common.util.log;

import android.util.Log;

/**
 * The app's one logger, over android.util.Log: static calls with a tag, or a tagged instance from
 * tag() or getLogger().
 */
public class Logger {

    private final String tag;

    /**
     * Protected so subclasses can extend it; other callers go through the factory methods.
     */
    protected Logger(String tag) {
        this.tag = tag;
    }

    public static Logger tag(String tag) {
        return new Logger(tag);
    }

    public static Logger getLogger(String tag) {
        return new Logger(tag);
    }

    public static void info(String tag, String message) {
        Log.i(tag, message);
    }

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public void info(String message) {
        Log.i(tag, message);
    }

    public void debug(String message) {
        Log.d(tag, message);
    }

    public void d(String message) {
        Log.d(tag, message);
    }

    public void e(String message) {
        Log.e(tag, message);
    }

    public void w(String message) {
        Log.w(tag, message);
    }

    public void w(Throwable throwable, String message) {
        // Passes the throwable to Log.w so its stack trace is logged after the message.
        Log.w(tag, message, throwable);
    }
}
