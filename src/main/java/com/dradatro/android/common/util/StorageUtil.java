/*
 * One helper that turns the app-specific external files folder into an absolute path string.
 */
package com.dradatro.android.common.util;

import android.content.Context;

import java.io.File;

/**
 * Where the app keeps its files on external storage.
 */
public final class StorageUtil {

    private StorageUtil() {
    }

    /**
     * The app's folder on external storage (no permission needed), or null while external storage
     * is not available. Downloaded voice packages lie under its "audio" folder.
     */
    public static String getExternalStoragePath(Context context) {
        // Passing null asks for the root of the app's external files folder rather than a typed
        // subfolder.
        File dir = context.getExternalFilesDir(null);
        return dir == null ? null : dir.getAbsolutePath();
    }
}
