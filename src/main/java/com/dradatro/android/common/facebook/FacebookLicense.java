package com.dradatro.android.common.facebook;

import android.content.Context;

import com.dradatro.android.pullup.pro.R;

import de.psdev.licensesdialog.licenses.License;

/**
 * The licence of the Facebook SDK used for sign-in and sharing.
 */
public final class FacebookLicense extends License {

    @Override
    public String getName() {
        return "Facebook Platform License";
    }

    @Override
    public String readSummaryTextFromResources(Context context) {
        return context.getString(R.string.license_facebook_text);
    }

    @Override
    public String readFullTextFromResources(Context context) {
        return context.getString(R.string.license_facebook_text);
    }

    @Override
    public String getVersion() {
        return "";
    }

    @Override
    public String getUrl() {
        return "https://developers.facebook.com/policy";
    }
}
