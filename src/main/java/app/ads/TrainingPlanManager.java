/*
 * Keeps the plan days and the stored sessions in one SQLite file, created from a bundled SQL
 * script on first open, and keeps the current day id in a preference apart from it. Every call
 * re-reads plan_day, so days are never cached. insertSession ties the two together: a session for
 * the current day advances the stored day id.
 */
package app.ads;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dradatro.android.common.util.b.a_2;
import com.dradatro.android.pushup.data.Session;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The training plan (its days, each a list of sets of repetitions), the current day and the stored
 * sessions, in SQLite. The schema and the plan ship with the app in assets/training_plan.sql.
 */
public final class TrainingPlanManager extends SQLiteOpenHelper {

    /** One day of the plan: the repetitions of each set. */
    public static final class PlanDay {
        public final int id;
        public final int[] sets;

        PlanDay(int id, int[] sets) {
            this.id = id;
            this.sets = sets;
        }
    }

    private static TrainingPlanManager instance;
    private final Context context;
    /**
     * Defaults to 1; getCurrentDay matches it against the database ids, so a default or stale
     * value falls back to the first day.
     */
    private final a_2<Integer> currentDayId = new a_2<>(Integer.class, "training_plan_day", 1);

    private TrainingPlanManager(Context context) {
        super(context, "training_plan.db", null, 1);
        this.context = context;
    }

    public static synchronized TrainingPlanManager getInstance(Context context) {
        // A new Application (a new process, or a new test) gets its own manager.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new TrainingPlanManager(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        try (InputStream in = context.getAssets().open("training_plan.sql")) {
            String schema = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            // The script is split on every semicolon, so semicolons may appear only between
            // statements; blank pieces, such as the text after the last one, are skipped.
            for (String statement : schema.split(";")) {
                if (!statement.trim().isEmpty()) {
                    db.execSQL(statement);
                }
            }
        } catch (IOException e) {
            // A missing asset makes database creation fail outright instead of leaving an empty
            // schema.
            throw new IllegalStateException("training plan schema missing", e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public List<PlanDay> getDays() {
        List<PlanDay> days = new ArrayList<>();
        // Ordered by _id, so list order is plan order, which insertSession relies on to find the
        // next day.
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT _id, sets FROM plan_day ORDER BY _id", null)) {
            while (cursor.moveToNext()) {
                String[] parts = cursor.getString(1).split(",");
                int[] sets = new int[parts.length];
                for (int i = 0; i < parts.length; i++) {
                    // trim allows spaces after the commas: "10, 8,6" gives {10, 8, 6}.
                    sets[i] = Integer.parseInt(parts[i].trim());
                }
                days.add(new PlanDay(cursor.getInt(0), sets));
            }
        }
        return days;
    }

    /** The day the next session trains; the first day if the stored one is gone. */
    public PlanDay getCurrentDay() {
        List<PlanDay> days = getDays();
        for (PlanDay day : days) {
            if (day.id == currentDayId.get()) {
                return day;
            }
        }
        // Throws IndexOutOfBoundsException when the plan has no days; resetPlan has the same
        // precondition.
        return days.get(0);
    }

    public void setCurrentDay(int dayId) {
        currentDayId.set(dayId);
    }

    /** Back to the plan's first day. */
    public void resetPlan() {
        currentDayId.set(getDays().get(0).id);
    }

    /** The most repetitions done in one session, 0 before the first. */
    public int getRecord() {
        // MAX over an empty table still returns one row, holding NULL.
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT MAX(repetitions) FROM session", null)) {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        }
    }

    /**
     * Stores the session and returns its id. A session of the current plan day moves the plan on to
     * the next day, if there is one.
     */
    public long insertSession(Session session) {
        ContentValues values = new ContentValues();
        values.put("stage_day_id", session.getStageDayId());
        values.put("type", session.getType() == null ? null : session.getType().name());
        values.put("start_time", session.getStartTime());
        values.put("user_id", session.getUserId());
        values.put("sport_type", session.getSportType());
        values.put("repetitions", session.getRepetitions());
        long id = getWritableDatabase().insert("session", null, values);
        // Sessions for other days are stored without moving the plan.
        if (session.getStageDayId() == getCurrentDay().id) {
            List<PlanDay> days = getDays();
            // Stops one short of the end, so the last day stays current after its session; with
            // days 1, 2, 3 and current 2, i=1 matches and day 3 becomes current.
            for (int i = 0; i < days.size() - 1; i++) {
                if (days.get(i).id == session.getStageDayId()) {
                    currentDayId.set(days.get(i + 1).id);
                    break;
                }
            }
        }
        return id;
    }
}
