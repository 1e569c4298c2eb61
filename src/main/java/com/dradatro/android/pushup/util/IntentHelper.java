/*
 * Static factory for screen intents; the main screen intent is explicit and targets
 * PushUpCounterActivity directly.
 */
package com.dradatro.android.pushup.util;

import android.content.Context;
import android.content.Intent;

import app.ads.PushUpCounterActivity;

/**
 * Intents to the app's screens.
 */
public final class IntentHelper {

    public static Intent getMainActivityIntent(Context context) {
        return new Intent(context, PushUpCounterActivity.class);
    }

    /**
     * The private constructor keeps this holder of static methods from being instantiated
     * elsewhere.
     */
    private IntentHelper() {
    }
}
