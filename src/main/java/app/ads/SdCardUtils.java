/*
 * Wraps a single check of external storage state; the class cannot be instantiated.
 */
package app.ads;

import android.os.Environment;

public final class SdCardUtils {

    /** True while the external storage is mounted for reading and writing. */
    public static boolean isSdCardWritable() {
        // A read-only mount reports MEDIA_MOUNTED_READ_ONLY, so it gives false.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    private SdCardUtils() {
    }
}
