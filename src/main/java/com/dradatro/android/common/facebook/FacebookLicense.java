/*
 * Fixed licence entry: its no-argument constructor passes the name, text resource, version and URL
 * to StringLicense.
 */
package com.dradatro.android.common.facebook;

import app.ads.StringLicense;

import com.dradatro.android.pullup.pro.R;

/**
 * The licence of the Facebook SDK used for sign-in and sharing.
 */
public final class FacebookLicense extends StringLicense {

    public FacebookLicense() {
        super("Facebook Platform License", R.string.license_facebook_text, "", "https://developers.facebook.com/policy");
    }
}
