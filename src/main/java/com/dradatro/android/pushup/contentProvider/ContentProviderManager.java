/*
 * Queries a content provider whose authority includes the branch name and returns the record value
 * from the first row.
 */
package com.dradatro.android.pushup.contentProvider;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/**
 * Reads what the gamification app of a branch shares through its content provider.
 */
public final class ContentProviderManager {

    private final Context context;

    /**
     * Keeps the application context rather than the caller's, so no activity is held.
     */
    private ContentProviderManager(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Returns a new manager on every call.
     */
    public static ContentProviderManager getInstance(Context context) {
        return new ContentProviderManager(context);
    }

    /** The record the gamification app holds for the branch; 0 where no provider answers. */
    public int getGamificationRecord(String branch) {
        Uri uri = Uri.parse("content://com.dradatro.android.gamification." + branch + ".provider/record");
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{"record"}, null, null, null)) {
            // A null cursor or a cursor with no rows yields 0. Try-with-resources skips closing a
            // null cursor.
            if (cursor == null || !cursor.moveToFirst()) {
                return 0;
            }
            return cursor.getInt(0);
        }
    }
}
