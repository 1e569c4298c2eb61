/*
 * At process start, this runs RtApplication's setup first, then fills the configuration holder
 * with the subclass's object, creates the login config and the tracker, and registers the
 * application with the deep-link navigator.
 */
package com.dradatro.android.common.util;

import android.content.Context;

import app.ads.AdjustTracker;
import app.ads.LoginConfig;
import app.ads.LoginConfigProvider;

import com.dradatro.android.appcontextprovider.RtApplication;
import com.dradatro.android.common.AppConfiguration;
import com.dradatro.android.common.AppConfigurationHolder;

import shared.DeepLinkNavigator;

/**
 * Shared application base: sets up the app's configuration at start and lets the deep-link
 * navigator follow the app's activities from then on.
 */
public abstract class DradatroBaseApplication extends RtApplication implements LoginConfigProvider {

    private LoginConfig loginConfig;

    public abstract AppConfiguration createAppConfiguration(Context context);

    @Override
    public void onCreate() {
        // Runs first so RtApplication.getInstance, through which every a_2 setting reads its
        // preferences, is set before the configuration is created.
        super.onCreate();
        AppConfigurationHolder.getInstance().setAppConfiguration(createAppConfiguration(this));
        loginConfig = new LoginConfig();
        AdjustTracker.instance = new AdjustTracker();
        AdjustTracker.instance.context = this;
        DeepLinkNavigator.getInstance().watch(this);
    }

    @Override
    public LoginConfig getLoginConfig() {
        return loginConfig;
    }
}
