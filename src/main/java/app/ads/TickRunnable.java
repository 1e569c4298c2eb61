/*
 * Does one second of the activity's running timer on the UI thread. Each run decrements the
 * activity's countdownSeconds, shows it as minutes and seconds, and posts the get-ready and
 * spoken-number voice events. When the value is already 1, it calls beginExercise instead.
 */
package app.ads;

import com.dradatro.android.pushup.events.voiceFeedback.GetReadyEvent;
import com.dradatro.android.pushup.events.voiceFeedback.PushSpeakEvent;

import org.greenrobot.eventbus.EventBus;

final class TickRunnable implements Runnable {
    final UiTimerTask timerTask;

    TickRunnable(UiTimerTask timerTask) {
        this.timerTask = timerTask;
    }

    @Override
    public final void run() {
        // Starting from 4, the runs show 03, 02 and 01 and speak each number, and the next run
        // calls beginExercise. The value stays at 1, so later ticks call beginExercise again
        // unless the value changes or the timer stops.
        if (this.timerTask.activity.countdownSeconds == 1) {
            this.timerTask.activity.beginExercise();
            return;
        }
        this.timerTask.activity.countdownSeconds--;
        this.timerTask.activity.counterText.setText(this.timerTask.activity.formatTime(this.timerTask.activity.countdownSeconds));
        // GetReadyEvent is posted only when the value after decrementing equals COUNTDOWN_TIME,
        // which needs a starting value of at least 6.
        if (this.timerTask.activity.countdownSeconds == CounterActivity.COUNTDOWN_TIME) {
            EventBus.getDefault().post(new GetReadyEvent());

        }
        if (this.timerTask.activity.countdownSeconds <= 3) {
            EventBus.getDefault().post(new PushSpeakEvent(this.timerTask.activity.countdownSeconds));
        }
    }
}
