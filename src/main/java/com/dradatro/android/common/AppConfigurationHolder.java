/*
 * Eager singleton with a plain mutable field: it stays null until setAppConfiguration is called,
 * which DradatroBaseApplication does in onCreate.
 */
package com.dradatro.android.common;

/**
 * Holds the one configuration object of the running app.
 */
public final class AppConfigurationHolder {

    private static final AppConfigurationHolder instance = new AppConfigurationHolder();
    private AppConfiguration appConfiguration;

    public static AppConfigurationHolder getInstance() {
        return instance;
    }

    public AppConfiguration getAppConfiguration() {
        return appConfiguration;
    }

    public void setAppConfiguration(AppConfiguration appConfiguration) {
        this.appConfiguration = appConfiguration;
    }
}
