/*
 * Base for the app's configuration. getInstance casts whatever the holder has, so it returns null
 * before the holder is filled and throws ClassCastException if the held object is another
 * AppConfiguration.
 */
package com.dradatro.android.common;

import android.content.Context;

/**
 * Project-wide configuration. getInstance() is the app's one configuration object, the same one
 * AppConfigurationHolder holds.
 */
public abstract class ProjectConfiguration implements AppConfiguration {

    /** No billing is here: the app answers unpaid unless a test sets it. */
    private boolean pro;

    public static ProjectConfiguration getInstance() {
        return (ProjectConfiguration) AppConfigurationHolder.getInstance().getAppConfiguration();
    }

    @Override
    public boolean isPro() {
        return pro;
    }

    public void setPro(boolean pro) {
        this.pro = pro;
    }

    public abstract String getProAppMarketUrl();

    public String getAppname(Context context) {
        // Returns the manifest label as the package manager resolves it.
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }
}
