/*
 * Passes fixed values to StringLicense; the licence text comes from the license_secondary_text
 * string resource.
 */
package app.ads;

import com.dradatro.android.pullup.pro.R;

/**
 * The licence of the app's own recordings, texts and images.
 */
public final class SecondaryLicense extends StringLicense {

    public SecondaryLicense() {
        super("Example Apps Ltd. content licence", R.string.license_secondary_text, "1.0", "https://www.app.example/content-license");
    }
}
