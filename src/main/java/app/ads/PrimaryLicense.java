package app.ads;

import android.content.Context;

import com.dradatro.android.pullup.pro.R;

import de.psdev.licensesdialog.licenses.License;

/**
 * The licence of the app's own software.
 */
public final class PrimaryLicense extends License {

    @Override
    public String getName() {
        return "Example Apps Ltd. software licence";
    }

    @Override
    public String readSummaryTextFromResources(Context context) {
        return context.getString(R.string.license_primary_text);
    }

    @Override
    public String readFullTextFromResources(Context context) {
        return context.getString(R.string.license_primary_text);
    }

    @Override
    public String getVersion() {
        return "1.0";
    }

    @Override
    public String getUrl() {
        return "https://www.app.example/license";
    }
}
