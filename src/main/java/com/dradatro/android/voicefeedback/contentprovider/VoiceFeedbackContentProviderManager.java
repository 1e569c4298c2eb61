/*
 * Converts between VoiceFeedbackLanguageInfo objects and provider rows through the application's
 * ContentResolver. Writing stores one whole row per package. Loading copies the stored version and
 * installed flag back onto the matching in-memory infos, and infos without a row keep their
 * values.
 */
package com.dradatro.android.voicefeedback.contentprovider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.dradatro.android.voicefeedback.contentprovider.VoiceFeedbackContentProvider.VoiceFeedbackLanguageTable;
import com.dradatro.android.voicefeedback.settings.VoiceFeedbackLanguageInfo;

import java.util.List;

/**
 * Reads and writes the installed state of voice packages through VoiceFeedbackContentProvider.
 */
public final class VoiceFeedbackContentProviderManager {

    private static VoiceFeedbackContentProviderManager instance;
    private final Context context;

    private VoiceFeedbackContentProviderManager(Context context) {
        this.context = context;
    }

    public static synchronized VoiceFeedbackContentProviderManager getInstance(Context context) {
        // Rebuilt when called with a different application context, so the returned instance
        // belongs to the current application. synchronized keeps concurrent callers from building
        // two instances.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new VoiceFeedbackContentProviderManager(context.getApplicationContext());
        }
        return instance;
    }

    /** Stores the package's installed state and version. */
    public void updateVoiceFeedbackLanguage(VoiceFeedbackLanguageInfo info) {
        ContentValues values = new ContentValues();
        values.put(VoiceFeedbackLanguageTable.ID, info.getId());
        values.put(VoiceFeedbackLanguageTable.LANGUAGE, info.language.get());
        values.put(VoiceFeedbackLanguageTable.GENDER, info.getGender());
        values.put(VoiceFeedbackLanguageTable.VERSION, info.version.get());
        values.put(VoiceFeedbackLanguageTable.IS_AVAILABLE, info.isAvailable.get() ? 1 : 0);
        // An insert with an existing id replaces the row, so this both adds and updates. Every
        // column is written, not only the changed ones.
        context.getContentResolver().insert(VoiceFeedbackContentProvider.LANGUAGES_URI, values);
    }

    /** Sets installed state and version of each package that has a stored row. */
    public void loadVoiceFeedbackLanguages(List<VoiceFeedbackLanguageInfo> infos) {
        String[] columns = {VoiceFeedbackLanguageTable.ID, VoiceFeedbackLanguageTable.VERSION, VoiceFeedbackLanguageTable.IS_AVAILABLE};
        try (Cursor cursor = context.getContentResolver().query(VoiceFeedbackContentProvider.LANGUAGES_URI, columns, null, null, null)) {
            // Every stored row is compared with every info, so the work is rows times infos. Rows
            // whose id matches no info are ignored.
            while (cursor.moveToNext()) {
                for (VoiceFeedbackLanguageInfo info : infos) {
                    if (info.getId() == cursor.getInt(0)) {
                        info.version.set(cursor.getString(1));
                        // A stored 1 becomes true, and any other value false.
                        info.isAvailable.set(cursor.getInt(2) == 1);
                    }
                }
            }
        }
    }
}
