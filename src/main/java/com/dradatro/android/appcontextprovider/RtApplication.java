/*
 * Stores itself in a static field in onCreate, before the superclass runs, so getInstance returns
 * null until the Application has been created.
 */
package com.dradatro.android.appcontextprovider;

import android.app.Application;

/**
 * Base application that makes the running Application reachable from anywhere.
 */
public class RtApplication extends Application {

    private static RtApplication instance;

    public static RtApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        instance = this;
        super.onCreate();
    }
}
