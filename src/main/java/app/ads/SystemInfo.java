/*
 * Static helpers that read the Build constants and the current resources' display metrics and
 * configuration.
 */
package app.ads;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.TypedValue;

/**
 * Facts about the device.
 */
public final class SystemInfo {

    public static int dpToPx(Context context, int dp) {
        // applyDimension scales by the display density and the result is rounded to the nearest
        // pixel; for example, 16 dp at density 1.5 gives 24 px.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static boolean isTablet(Context context) {
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        // Large and xlarge both count as tablets, because the size constants increase with screen
        // size.
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    private SystemInfo() {
    }
}
