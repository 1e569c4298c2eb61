/*
 * Reads the installed package's version name from PackageManager on every getInstance call;
 * nothing is cached.
 */
package app.ads;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The installed app's package facts.
 */
public final class AppInfo {

    public final String versionName;

    private AppInfo(String versionName) {
        this.versionName = versionName;
    }

    public static AppInfo getInstance(Context context) {
        try {
            return new AppInfo(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            // The app's own package is always installed while the app runs, so this checked
            // exception is rethrown as an unchecked one.
            throw new IllegalStateException("own package not found", e);
        }
    }
}
