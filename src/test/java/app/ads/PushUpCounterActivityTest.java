/*
 * Robolectric tests for the push-up counter screen. They launch the activity, feed it taps and
 * proximity sensor readings, and check the shown counts, the voice-feedback events posted on the
 * default EventBus, stored sessions and records, cracks, count easing and the volume menu. An
 * Events subscriber records every posted event in order. setUp registers it and a proximity sensor
 * before each test; tearDown unregisters it and cancels the timers of every activity started
 * through launch.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.SeekBar;

import com.dradatro.android.pullup.pro.R;
import com.dradatro.android.pushup.data.Session;
import com.dradatro.android.pushup.events.voiceFeedback.*;
import com.dradatro.android.voicefeedback.settings.VoiceFeedbackSettings;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class PushUpCounterActivityTest {

    public static class Events {
        /**
         * Every event posted while registered, in posting order; of keeps that order, so index 0
         * is the earliest event of a type.
         */
        final List<Object> posted = new ArrayList<>();

        /**
         * Subscribing to Object receives every event posted on the bus, whatever its class.
         */
        @Subscribe
        public void onEvent(Object event) {
            posted.add(event);
        }

        <T> List<T> of(Class<T> type) {
            List<T> found = new ArrayList<>();
            for (Object e : posted) if (type.isInstance(e)) found.add(type.cast(e));
            return found;
        }
    }

    private final Events events = new Events();
    /**
     * Every activity from launch, kept so tearDown can cancel its timers.
     */
    private final List<PushUpCounterActivity> launched = new ArrayList<>();
    private ShadowSensorManager sensors;
    private Sensor proximity;

    @Before
    public void setUp() {
        EventBus.getDefault().register(events);
        SensorManager sm = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(SensorManager.class);
        proximity = ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY);
        // The reading of 0 sent in the first test lies below this maximum range of 5, and that
        // test expects the reading to count one repetition.
        shadowOf(proximity).setMaximumRange(5f);
        sensors = shadowOf(sm);
        sensors.addSensor(proximity);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(events);
        for (PushUpCounterActivity a : launched) {
            // Cancelling here stops countdowns a test left running.
            a.countdownTimer.cancel();
            a.mainTimer.cancel();
        }
    }

    private PushUpCounterActivity launch() {
        PushUpCounterActivity a = Robolectric.buildActivity(PushUpCounterActivity.class).setup().get();
        launched.add(a);
        return a;
    }

    /** Launched with the prepare countdown skipped: the first set runs. */
    private PushUpCounterActivity launchRunning() {
        PushUpCounterActivity a = launch();
        // Cancelling the countdown and calling onPrepareFinished directly skips the prepare phase;
        // the idle in between runs tasks the launch queued.
        a.countdownTimer.cancel();
        idle();
        a.onPrepareFinished();
        return a;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Fails the test after ten seconds. It polls every 50 ms and drains the main looper so
        // timer ticks and posted work happen.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(50);
            idle();
        }
    }

    private static String text(View v) {
        return ((android.widget.TextView) v).getText().toString();
    }

    private static void storeSession(int repetitions) {
        // Puts a finished session with the given repetitions into the plan manager, so a later
        // launch starts with that history.
        Session s = new Session();
        s.setRepetitions(repetitions);
        TrainingPlanManager.getInstance(RuntimeEnvironment.getApplication()).insertSession(s);
    }

    @Test
    public void countdownThenTapsAndSensorCountRepsAndRestBeginsNextSet() throws Exception {
        PushUpCounterActivity a = launch();
        assertEquals("PREPARE", text(a.subtextView));
        // The real countdown runs: after the get-ready event it speaks 3, 2 and 1, then the reps
        // to go.
        waitFor(() -> !a.preparing);
        List<Class<?>> kinds = new ArrayList<>();
        for (Object e : events.posted) kinds.add(e.getClass());
        assertEquals(List.of(GetReadyEvent.class, PushSpeakEvent.class, PushSpeakEvent.class, PushSpeakEvent.class,
                PushUpsToGoSpeakEvent.class), kinds);
        assertEquals(3, events.of(PushSpeakEvent.class).get(0).getValue());
        assertEquals(1, events.of(PushSpeakEvent.class).get(2).getValue());
        // The first set needs two reps, with five sets remaining.
        assertEquals("2", text(a.toGoText));
        assertEquals("5 sets left", text(a.setRemainingText));

        a.mainLayout.performClick();
        a.mainLayout.performClick(); // within 500 ms: ignored
        assertEquals("1", text(a.counterText));
        assertEquals("PUSH-UP", text(a.subtextSmall));
        assertEquals("1", text(a.toGoText));

        // Waiting past the 500 ms window lets the next rep count. The sensor reading supplies it
        // and completes the set of two, which starts the rest.
        Thread.sleep(520);
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(proximity, new float[]{0f}).build());
        assertEquals(1, events.of(RestNowSpeakEvent.class).size());
        assertEquals("REST", text(a.subtextView));
        assertEquals("01:00", text(a.counterText));
        // Finishing a set alone leaves the stored record unchanged.
        assertEquals(0, TrainingPlanManager.getInstance(a).getRecord());

        a.mainLayout.performClick(); // resting: not counted
        assertEquals(2, a.repCount);

        // Shortening the rest countdown to three seconds lets the wait end quickly; that
        // countdown's spoken 2 and 1 follow the first three values, at indices 3 and 4.
        a.countdownSeconds = 3;
        waitFor(() -> a.isRunning);
        assertEquals(2, events.of(PushSpeakEvent.class).get(3).getValue());
        assertEquals(1, events.of(PushSpeakEvent.class).get(4).getValue());
        // The next set needs three reps, with four sets left.
        assertEquals("3", text(a.toGoText));
        assertEquals("4 sets left", text(a.setRemainingText));
        assertEquals(3, events.of(PushUpsToGoSpeakEvent.class).get(1).getValue());

        // After ten more seconds of the looper, exactly these two tracking events have been sent,
        // in this order.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(10));
        assertEquals(List.of("AppSession", "CoreActivity"), AdjustTracker.instance.trackedEvents);
    }

    @Test
    public void gamificationRecordStartsTheCracks() {
        // Answers every query with one row whose record column is 20, and is registered under the
        // provider authority below.
        ContentProvider provider = new ContentProvider() {
            public boolean onCreate() { return true; }
            public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
                MatrixCursor c = new MatrixCursor(new String[]{"record"});
                c.addRow(new Object[]{20});
                return c;
            }
            public String getType(Uri uri) { return null; }
            public Uri insert(Uri uri, ContentValues v) { return null; }
            public int delete(Uri uri, String s, String[] a) { return 0; }
            public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
        };
        ShadowContentResolver.registerProviderInternal("com.dradatro.android.gamification.pushup.provider", provider);
        storeSession(12);
        PushUpCounterActivity a = launchRunning();
        assertEquals("20", text(a.recordText));

        // One rep shows the first crack state and speaks crack number 1 instead of posting a
        // PushButtonEvent. It also lowers the shown record from 20 to 19.
        a.mainLayout.performClick();
        assertEquals(View.VISIBLE, a.crackImage.getVisibility());
        assertEquals(R.drawable.cracks_state_1, shadowOf(a.crackImage.getDrawable()).getCreatedFromResId());
        assertEquals(1, events.of(CrackSpeakEvent.class).get(0).getCrackNr());
        assertTrue(events.of(PushButtonEvent.class).isEmpty());
        assertEquals("19", text(a.recordText));
    }

    @Test
    public void finishedSessionIsStoredAndRaisesTheNextRecord() throws Exception {
        // With one earlier session of one rep stored, finishing three reps posts one record
        // congratulation and raises the record to 3.
        storeSession(1);
        PushUpCounterActivity a = launch();
        a.countdownTimer.cancel();
        a.setIndex = 4; // the day's last set: 3 reps
        a.onPrepareFinished();
        assertFalse(a.cracksEnabled);
        for (int i = 0; i < 3; i++) {
            // Sleeping 520 ms before each later tap keeps it outside the 500 ms window in which a
            // second tap is ignored.
            if (i > 0) Thread.sleep(520);
            a.mainLayout.performClick();
        }
        assertEquals(1, events.of(CongratulationsRecordSpeakEvent.class).size());
        assertEquals(1, events.of(TrainingCompletedEvent.class).size());
        assertEquals(3, SessionHolder.getInstance().currentSession.getRepetitions());
        TrainingPlanManager plan = TrainingPlanManager.getInstance(a);
        assertEquals(3, plan.getRecord());
        // Completing the last set moves the plan on to day 2.
        assertEquals(2, plan.getCurrentDay().id);
        // The counter text reads 3 only once the count animation has ended.
        waitFor(() -> !a.animating);
        assertEquals("3", text(a.counterText));

        PushUpCounterActivity next = launch();
        // A new launch starts from the updated plan, with three push-ups to go.
        assertEquals(3, next.pushUpCount);
        assertEquals("3", text(next.toGoText));
    }

    @Test
    public void countAnimationRunsFromStartToEndInEitherDirection() {
        PushUpCounterActivity a = launch();
        for (CounterActivity.Easing easing : CounterActivity.Easing.values()) {
            // Each easing must give the start value at fraction 0 and the end value at 1, counting
            // both up and down.
            CountEvaluator count = new CountEvaluator(a, easing, false);
            assertEquals(easing.name(), List.of("10", "20", "20", "10"), List.of(count.evaluate(0f, "10", "20"),
                    count.evaluate(1f, "10", "20"), count.evaluate(0f, "20", "10"), count.evaluate(1f, "20", "10")));
        }
    }

    @Test
    public void volumeMenuSwitchesVoiceFeedbackAndSavesVolume() {
        PushUpCounterActivity a = launch();
        idle();
        Menu menu = ((Toolbar) a.findViewById(android.support.v7.appcompat.R.id.action_bar)).getMenu();
        MenuItem volume = menu.findItem(R.id.menu_pushup_volume);
        MenuItem mute = menu.findItem(R.id.menu_pushup_volume_mute);
        MenuItem up = menu.findItem(R.id.menu_pushup_volume_up);
        assertTrue(up.isVisible());
        assertFalse(mute.isVisible());

        menu.performIdentifierAction(R.id.menu_pushup_volume_up, 0); // first tap only expands
        assertTrue(volume.isActionViewExpanded());
        assertTrue(VoiceFeedbackSettings.get().enabled.get());
        menu.performIdentifierAction(R.id.menu_pushup_volume_up, 0);
        assertFalse(VoiceFeedbackSettings.get().enabled.get());
        assertTrue(mute.isVisible());
        assertFalse(up.isVisible());
        menu.performIdentifierAction(R.id.menu_pushup_volume_mute, 0);
        assertTrue(VoiceFeedbackSettings.get().enabled.get());

        // Moving the bar does not save: the volume stays 80 until tracking stops, and only then is
        // the bar's 30 stored.
        SeekBar bar = volume.getActionView().findViewById(R.id.actionbar_volume_volume);
        bar.setProgress(30);
        assertEquals(80, (int) VoiceFeedbackSettings.get().volume.get());
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        assertEquals(30, (int) VoiceFeedbackSettings.get().volume.get());

        // The menu key is consumed, and navigating up finishes the screen.
        assertTrue(a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU)));
        a.onSupportNavigateUp();
        assertTrue(a.isFinishing());
    }
}
