/*
 * STAND-IN for the analytics service: it records each screen it is told about, nothing is sent.
 */
package com.dradatro.android.pushup.util;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide singleton recording screen names in memory; this class never removes entries.
 */
public final class ScreenTracker {

    private static final ScreenTracker instance = new ScreenTracker();

    /** Screen names in the order they were tracked. */
    public final List<String> trackedScreens = new ArrayList<>();

    public static ScreenTracker getInstance() {
        return instance;
    }

    /**
     * The context is not used. Each call appends, so tracking the same screen twice gives two
     * entries.
     */
    public void trackScreen(Context context, String screenName) {
        trackedScreens.add(screenName);
    }
}
