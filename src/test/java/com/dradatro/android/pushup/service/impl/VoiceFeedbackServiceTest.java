/*
 * Runs VoiceFeedbackService under Robolectric, posts voice-feedback events on the default EventBus
 * and compares the audio files that the shadow MediaPlayer opens, in order, with the expected
 * lists. The media info provider in setUp turns each opened data source into a short label in
 * played. post() waits twice: first for the Flush marker to come off the bus's background thread,
 * then, through awaitIdle(), until the manager has no playback left. The last test builds its own
 * VoiceFeedbackManager to check volume, order and completion callbacks without the service.
 */
package com.dradatro.android.pushup.service.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dradatro.android.common.data.VoiceFeedbackCommand;
import com.dradatro.android.common.voicefeedback.VoiceFeedbackManager;
import com.dradatro.android.gamification.events.AwardEvent;
import com.dradatro.android.pushup.events.voiceFeedback.BeatRecordSpeakEvent;
import com.dradatro.android.pushup.events.voiceFeedback.CrackSpeakEvent;
import com.dradatro.android.pushup.events.voiceFeedback.GetReadyEvent;
import com.dradatro.android.pushup.events.voiceFeedback.MotivationEvent;
import com.dradatro.android.pushup.events.voiceFeedback.PushButtonEvent;
import com.dradatro.android.pushup.events.voiceFeedback.PushMotivationEvent;
import com.dradatro.android.pushup.events.voiceFeedback.PushSpeakEvent;
import com.dradatro.android.pushup.events.voiceFeedback.PushUpsToGoSpeakEvent;
import com.dradatro.android.voicefeedback.settings.VoiceFeedbackSettings;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class VoiceFeedbackServiceTest {

    /** Posted last: the BACKGROUND thread handles events in order, so all before it are handled. */
    public static class Flush {
    }

    /**
     * Labels of the opened files, filled from the player callback and read and cleared by the test
     * thread, hence the synchronized list.
     */
    private final List<String> played = Collections.synchronizedList(new ArrayList<>());
    /**
     * The shadow of every MediaPlayer created, in creation order; the volume check reads the first
     * one.
     */
    private final List<ShadowMediaPlayer> players = Collections.synchronizedList(new ArrayList<>());
    /**
     * Starts with no permits; each Flush that is handled releases one, which post() waits for.
     */
    private final Semaphore flushed = new Semaphore(0);
    private ServiceController<VoiceFeedbackService> controller;
    /**
     * Read out of the service by reflection; the last test replaces it with its own manager.
     */
    private VoiceFeedbackManager manager;

    @Before
    public void setUp() throws Exception {
        // Each file the MediaPlayer opens: "<lang>1/<name>" for voice package files, "asset" for app assets.
        DataSource.setFileDescriptorTransform((fd, offset) -> "asset@" + offset);
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            String s = ReflectionHelpers.getField(source, "dataSource");
            // The 7 is the length of "/audio/": a source ending in /audio/en1/20.mp3 becomes
            // "en1/20".
            played.add(s.contains("/audio/") ? s.substring(s.indexOf("/audio/") + 7).replace(".mp3", "") : "asset");
            // Every file reports 200 ms of playback and no preparation delay, so completion needs
            // only about 200 ms of main-looper time.
            return new ShadowMediaPlayer.MediaInfo(200, 0);
        });
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        // Only created, not started; creation is enough to set up the manager and its event
        // subscriptions.
        controller = Robolectric.buildService(VoiceFeedbackService.class).create();
        // The manager is private; reflection depends on the field keeping this exact name.
        Field field = VoiceFeedbackService.class.getDeclaredField("voiceFeedbackManager");
        field.setAccessible(true);
        manager = (VoiceFeedbackManager) field.get(controller.get());
        // Registered so that onFlush receives the Flush that post() sends.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // EventBus.getDefault() is process-wide, so an instance left registered would also receive
        // later tests' Flush events.
        EventBus.getDefault().unregister(this);
        controller.destroy();
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onFlush(Flush flush) {
        flushed.release();
    }

    /** Posts the events in the language with this package id and returns the files played. */
    private List<String> post(int languageId, Object... events) throws InterruptedException {
        // Set before the events are posted, so each event is spoken from that language's files:
        // ids 1 and 2 give en1 files, id 3 gives de1 files.
        VoiceFeedbackSettings.get().selectedLanguageId.set(languageId);
        // Clearing here drops anything played by an earlier post() call or by start-up.
        played.clear();
        for (Object event : events) {
            EventBus.getDefault().post(event);
        }
        EventBus.getDefault().post(new Flush());
        // Fails the test if the background thread has not reached Flush within five seconds.
        assertTrue(flushed.tryAcquire(5, TimeUnit.SECONDS));
        awaitIdle();
        // A copy, so later clears of played do not change the returned list.
        return new ArrayList<>(played);
    }

    /** Runs the main looper (where MediaPlayer reports completion) until the manager is done. */
    private void awaitIdle() throws InterruptedException {
        long deadline = System.currentTimeMillis() + 5000;
        // Idles the looper in 100 ms steps, so each 200 ms file completes after two steps; the
        // short sleep gives the playback thread time to queue the next file. The deadline stops a
        // stuck manager after five seconds.
        while (manager.isInProgress() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(2);
        }
        assertFalse(manager.isInProgress());
    }

    @Test
    public void numbersAndRecordProgressAreSpokenInTheSelectedLanguage() throws Exception {
        // In English 21 is read as 20 then 1; "to go" and "to beat record" put the number first,
        // then "pushups" and the phrase.
        assertEquals(Arrays.asList("en1/20", "en1/1", "en1/5", "en1/pushups", "en1/toGo1", "en1/3", "en1/pushups",
                        "en1/toBeatRecord"),
                post(1, new PushSpeakEvent(21), new PushUpsToGoSpeakEvent(5), new BeatRecordSpeakEvent(3)));
        // In German 21 is read as "1m", "and", "20"; toGo(1) brings "toGo0" both before and after
        // "1f" and "pushups".
        assertEquals(Arrays.asList("de1/1m", "de1/and", "de1/20", "de1/toGo0", "de1/1f", "de1/pushups", "de1/toGo0",
                        "de1/2", "de1/pushups", "de1/toBeatRecord"),
                post(3, new PushSpeakEvent(21), new PushUpsToGoSpeakEvent(1), new BeatRecordSpeakEvent(2)));
    }

    @Test
    public void cracksMotivationsAndPhrases() throws Exception {
        // Twelve events give only nine files: crack 6 and the negative motivation values play
        // nothing.
        assertEquals(Arrays.asList("en1/firstCrack", "en1/secondCrack", "en1/thirdCrack", "en1/fourthCrack",
                        "en1/finalBurst", "en1/motivation3", "en1/push2", "en1/getReady", "en1/theAward"),
                post(2, new CrackSpeakEvent(1), new CrackSpeakEvent(2), new CrackSpeakEvent(3), new CrackSpeakEvent(4),
                        new CrackSpeakEvent(5), new CrackSpeakEvent(6), new MotivationEvent(-1), new MotivationEvent(3),
                        new PushMotivationEvent(-2), new PushMotivationEvent(2), new GetReadyEvent(), new AwardEvent()));
    }

    @Test
    public void nothingIsQueuedWhileVoiceFeedbackIsOff() throws Exception {
        // With voice feedback off, none of the events below may play anything, the beep included.
        VoiceFeedbackSettings.get().enabled.set(false);
        assertEquals(Collections.emptyList(), post(1, new PushSpeakEvent(5), new GetReadyEvent(), new PushButtonEvent(),
                new CrackSpeakEvent(1), new BeatRecordSpeakEvent(4)));
    }

    @Test
    public void beepPlaysWhenIdleButIsDroppedWhileSpeechPlays() throws Exception {
        assertEquals(Collections.singletonList("asset"), post(1, new PushButtonEvent()));
        // The beep posted between two phrases is dropped because "5" is still playing; "getReady"
        // is queued and played.
        assertEquals(Arrays.asList("en1/5", "en1/getReady"),
                post(1, new PushSpeakEvent(5), new PushButtonEvent(), new GetReadyEvent()));
    }

    @Test
    public void managerPlaysInOrderAtTheVolumeAndReportsEachCommand() throws Exception {
        // Set before the manager is built, so the volume of 40 shows up as 0.4 on the player.
        VoiceFeedbackSettings.get().volume.set(40);
        manager = new VoiceFeedbackManager(RuntimeEnvironment.getApplication());
        manager.startVoiceFeedbackThread();
        List<String> completed = Collections.synchronizedList(new ArrayList<>());
        // Files under an /audio/ directory come from the voice package; the short "audio" path
        // makes beep.mp3 an asset, and missing.mp3 plays nothing.
        List<VoiceFeedbackCommand> commands = Arrays.asList(new VoiceFeedbackCommand("a.mp3", "/sdcard/audio/en1"),
                new VoiceFeedbackCommand("beep.mp3", "audio"), new VoiceFeedbackCommand("missing.mp3", "audio"),
                new VoiceFeedbackCommand("b.mp3", "/sdcard/audio/en1"));
        for (VoiceFeedbackCommand command : commands) {
            command.setCompletionListener(done -> completed.add(done.getName()));
        }
        // Cleared after setUp's service has started, so only this manager's playback is recorded.
        played.clear();
        players.clear();
        manager.addCommands(commands, false);
        awaitIdle();
        // missing.mp3 opened no file, so three files played from four commands.
        assertEquals(Arrays.asList("en1/a", "asset", "en1/b"), played);
        // Each command reports completion in order, missing.mp3 included, even though it played
        // nothing.
        assertEquals(Arrays.asList("a.mp3", "beep.mp3", "missing.mp3", "b.mp3"), completed);
        // players.get(0) is the first player created after the clear, the one that played a.mp3.
        assertEquals(0.4f, players.get(0).getLeftVolume(), 0.001f);
        manager.stopVoiceFeedbackThread();
        assertFalse(manager.isVoiceFeedbackThreadRunning());
    }
}
