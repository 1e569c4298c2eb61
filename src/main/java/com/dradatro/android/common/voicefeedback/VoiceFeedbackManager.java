/*
 * Runs one worker thread that waits for queued commands, plays each file to its end through a
 * fresh MediaPlayer and then calls the command's completion listener. All shared fields are
 * guarded by this object's monitor, and the notifyAll in addCommands wakes the worker. Stopping
 * clears the queue and interrupts the worker, which ends after its current file.
 */
package com.dradatro.android.common.voicefeedback;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import com.dradatro.android.common.data.VoiceFeedbackCommand;
import com.dradatro.android.common.util.log.Logger;
import com.dradatro.android.voicefeedback.settings.VoiceFeedbackSettings;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Plays queued voice feedback commands one after the other on its own thread through MediaPlayer,
 * at the volume of VoiceFeedbackSettings, and tells each command's completion listener when it is
 * done (also when its file could not be played).
 */
public class VoiceFeedbackManager implements Runnable {

    private static final String TAG = VoiceFeedbackManager.class.getSimpleName();
    /** Longest wait for a file to finish beyond its duration. */
    private static final long PLAY_TIMEOUT_MS = 5000;

    private final Context context;
    private final LinkedList<VoiceFeedbackCommand> queue = new LinkedList<>();
    /**
     * The command being played. It is null between commands, and isInProgress reads it.
     */
    private VoiceFeedbackCommand current;
    /**
     * The worker that owns the loop. A worker whose thread no longer matches this field ends
     * itself.
     */
    private Thread thread;

    public VoiceFeedbackManager(Context context) {
        this.context = context;
    }

    public synchronized void startVoiceFeedbackThread() {
        if (thread == null) {
            thread = new Thread(this, TAG);
            thread.start();
        }
    }

    /** Ends the thread; commands still queued are dropped. */
    public void stopVoiceFeedbackThread() {
        Thread stopped;
        synchronized (this) {
            stopped = thread;
            thread = null;
            queue.clear();
        }
        if (stopped != null) {
            // The interrupt ends a wait() at once or cuts short the wait for a playing file in
            // play.
            stopped.interrupt();
        }
    }

    public synchronized boolean isVoiceFeedbackThreadRunning() {
        return thread != null;
    }

    /** A command is playing or waiting to be played. */
    public synchronized boolean isInProgress() {
        return current != null || !queue.isEmpty();
    }

    public void addCommand(VoiceFeedbackCommand command, boolean clearQueue) {
        addCommands(Collections.singletonList(command), clearQueue);
    }

    /**
     * Queues the commands behind those waiting; with clearQueue the waiting ones are dropped first.
     * Null commands are skipped.
     */
    public synchronized void addCommands(List<VoiceFeedbackCommand> commands, boolean clearQueue) {
        if (clearQueue) {
            queue.clear();
        }
        for (VoiceFeedbackCommand command : commands) {
            if (command != null) {
                queue.add(command);
            }
        }
        notifyAll();
    }

    @Override
    public void run() {
        while (true) {
            VoiceFeedbackCommand command;
            synchronized (this) {
                // Cleared before waiting, so isInProgress turns false once the queue is also
                // empty.
                current = null;
                try {
                    // The loop guards against spurious wakeups, and waiting ends when the thread
                    // field is replaced or set to null.
                    while (thread == Thread.currentThread() && queue.isEmpty()) {
                        wait();
                    }
                } catch (InterruptedException e) {
                    return;
                }
                // After a stop, or a stop followed by a start, the old worker returns without
                // taking from the queue.
                if (thread != Thread.currentThread()) {
                    return;
                }
                command = queue.removeFirst();
                current = command;
            }
            // Playing happens outside the lock, so commands can be added meanwhile. The listener
            // is called even when playback failed or was interrupted.
            play(command);
            if (command.getCompletionListener() != null) {
                command.getCompletionListener().onCompleted(command);
            }
        }
    }

    /** Plays the file and returns when it has finished. */
    private void play(VoiceFeedbackCommand command) {
        String file = command.getPath() + File.separator + command.getName();
        MediaPlayer player = new MediaPlayer();
        try {
            // The latch is counted down by completion or by error, whichever comes first. The
            // error listener returns true, so MediaPlayer does not also report completion.
            final CountDownLatch finished = new CountDownLatch(1);
            player.setOnCompletionListener(mp -> finished.countDown());
            player.setOnErrorListener((mp, what, extra) -> {
                finished.countDown();
                return true;
            });
            // An absolute path is read from the file system, and a relative one is opened as an
            // asset.
            if (new File(file).isAbsolute()) {
                player.setDataSource(file);
            } else {
                AssetFileDescriptor asset = context.getAssets().openFd(file);
                try {
                    player.setDataSource(asset.getFileDescriptor(), asset.getStartOffset(), asset.getLength());
                } finally {
                    asset.close();
                }
            }
            // The setting is divided by 100 to fit MediaPlayer's 0 to 1 scale, so 80 gives 0.8 on
            // both channels.
            float volume = VoiceFeedbackSettings.get().volume.get() / 100f;
            player.setVolume(volume, volume);
            player.prepare();
            player.start();
            // A negative duration counts as 0, so the wait is then 5 seconds. A file of 2000 ms
            // waits at most 7000 ms.
            finished.await(Math.max(player.getDuration(), 0) + PLAY_TIMEOUT_MS, TimeUnit.MILLISECONDS);
        } catch (IOException | RuntimeException e) {
            Logger.info(TAG, "cannot play " + file + ": " + e);
        } catch (InterruptedException e) {
            // The interrupt flag is restored so that a later wait() in run throws and the worker
            // ends.
            Thread.currentThread().interrupt();
        } finally {
            player.release();
        }
    }
}
