/*
 * Content provider over a one-table SQLite database of installed voice packages. The helper is
 * created in onCreate, but the database file opens only on the first query or write. Every
 * operation targets the single table whatever URI is passed in. Selection strings and arguments go
 * straight to SQLite.
 */
package com.dradatro.android.voicefeedback.contentprovider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * The app's store of installed voice packages: one row per package (language info id) with its
 * installed state and version. Inserting a row with an existing id replaces it.
 */
public class VoiceFeedbackContentProvider extends ContentProvider {

    public static final String AUTHORITY = "com.dradatro.android.pullup.pro.voicefeedback";
    public static final Uri LANGUAGES_URI = Uri.parse("content://" + AUTHORITY + "/" + VoiceFeedbackLanguageTable.TABLE);

    /** The schema of the languages table. */
    public static final class VoiceFeedbackLanguageTable {
        public static final String TABLE = "voice_feedback_language";
        public static final String ID = "_id";
        public static final String LANGUAGE = "language";
        public static final String GENDER = "gender";
        public static final String VERSION = "version";
        public static final String IS_AVAILABLE = "is_available";
        /**
         * _id is the primary key and takes the package id, so each package has at most one row.
         * is_available holds 1 or 0 and defaults to 0.
         */
        static final String CREATE = "CREATE TABLE " + TABLE + " (" + ID + " INTEGER PRIMARY KEY, " + LANGUAGE + " TEXT NOT NULL, "
                + GENDER + " INTEGER NOT NULL, " + VERSION + " TEXT, " + IS_AVAILABLE + " INTEGER NOT NULL DEFAULT 0)";

        private VoiceFeedbackLanguageTable() {
        }
    }

    private SQLiteOpenHelper database;

    @Override
    public boolean onCreate() {
        // Database version 1. The inner onCreate runs only when voice_feedback.db does not exist
        // yet.
        database = new SQLiteOpenHelper(getContext(), "voice_feedback.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL(VoiceFeedbackLanguageTable.CREATE);
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // No grouping and no having clause; a null projection returns all columns.
        return database.getReadableDatabase().query(VoiceFeedbackLanguageTable.TABLE, projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        // One MIME type is returned for every URI, because only the table-wide form is served.
        return "vnd.android.cursor.dir/vnd." + AUTHORITY + "." + VoiceFeedbackLanguageTable.TABLE;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // CONFLICT_REPLACE removes the row with the same _id and inserts the new one, so insert
        // also serves as update. On failure id is -1.
        long id = database.getWritableDatabase().insertWithOnConflict(VoiceFeedbackLanguageTable.TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // A null selection deletes every row, and the count of deleted rows is returned.
        return database.getWritableDatabase().delete(VoiceFeedbackLanguageTable.TABLE, selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return database.getWritableDatabase().update(VoiceFeedbackLanguageTable.TABLE, values, selection, selectionArgs);
    }
}
