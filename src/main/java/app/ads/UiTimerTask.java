/*
 * Runs on mainTimer's thread and hands each tick to the UI thread as a new TickRunnable, so the
 * view updates happen on the main thread.
 */
package app.ads;

import java.util.TimerTask;

final class UiTimerTask extends TimerTask {
    final CounterActivity activity;

    UiTimerTask(CounterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.runOnUiThread(new TickRunnable(this));
    }
}
