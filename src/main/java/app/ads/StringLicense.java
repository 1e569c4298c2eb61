/*
 * Adapts the dialog library's License to values fixed at construction: name, version and URL are
 * returned as stored, and both texts come from one string resource.
 */
package app.ads;

import android.content.Context;

import de.psdev.licensesdialog.licenses.License;

/**
 * A licence whose text is one string resource, for the licences the app registers itself.
 */
public class StringLicense extends License {

    private final String name;
    private final int textId;
    private final String version;
    private final String url;

    protected StringLicense(String name, int textId, String version, String url) {
        this.name = name;
        this.textId = textId;
        this.version = version;
        this.url = url;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String readSummaryTextFromResources(Context context) {
        // Summary and full text are identical, so the dialog shows the whole resource text either
        // way.
        return context.getString(textId);
    }

    @Override
    public String readFullTextFromResources(Context context) {
        return context.getString(textId);
    }

    @Override
    public String getVersion() {
        return version;
    }

    @Override
    public String getUrl() {
        return url;
    }
}
