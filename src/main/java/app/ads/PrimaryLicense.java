/*
 * Passes fixed values to StringLicense; the licence text comes from the license_primary_text
 * string resource.
 */
package app.ads;

import com.dradatro.android.pullup.pro.R;

/**
 * The licence of the app's own software.
 */
public final class PrimaryLicense extends StringLicense {

    public PrimaryLicense() {
        super("Example Apps Ltd. software licence", R.string.license_primary_text, "1.0", "https://www.app.example/license");
    }
}
