/*
 * Runs a training-plan day as a series of sets on top of CounterActivity. initData loads the day's
 * sets and keeps the starting record, and onCreate builds the sets row. After preparation,
 * beginExercise starts the set at setIndex. Each counted rep lowers toGoCount until finishSet
 * either starts the rest timer or, after the last set, stores the session and counts up the total.
 * Voice output comes from events posted to the EventBus for VoiceFeedbackService.
 */
package app.ads;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dradatro.android.pullup.pro.R;
import com.dradatro.android.pushup.events.voiceFeedback.CongratulationsRecordSpeakEvent;
import com.dradatro.android.pushup.events.voiceFeedback.PushUpsToGoSpeakEvent;
import com.dradatro.android.pushup.events.voiceFeedback.RestNowSpeakEvent;
import com.dradatro.android.pushup.events.voiceFeedback.TrainingCompletedEvent;
import com.dradatro.android.pushup.service.impl.VoiceFeedbackService;

import org.greenrobot.eventbus.EventBus;

/**
 * The push-up counter, the app's start screen: a session of the current training-plan day. The
 * phone lies under the chest, so each trigger is a whole push-up: the position is at once "up"
 * (the rep is added) and "down" (the record counts down).
 */
public class PushUpCounterActivity extends CounterActivity {

    /** Seconds of rest between two sets. */
    static final int REST_TIME = 60;

    /**
     * The day's rep targets in order; setIndex walks through them, and the sets row holds one
     * TextView per entry.
     */
    private int[] sets;
    private int planDayId;
    /**
     * The push-up count at load time, so the countdown reaching -1 can tell whether there was a
     * record to beat.
     */
    private int record;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The voice feedback service speaks the events this screen posts.
        startService(new Intent(this, VoiceFeedbackService.class));
        // The sets row: each set's reps, a pause arrow between two sets.
        for (int i = 0; i < sets.length; i++) {
            // Arrows go only between sets, so set i sits at child index 2*i; for example, set 2 is
            // child 4. finishSet relies on this to dim the finished set.
            if (i > 0) {
                setsLayout.addView(createPauseArrow());
            }
            TextView setText = new TextView(this);
            setText.setTextAppearance(this, R.style.set_text_remaining);
            setText.setText(String.valueOf(sets[i]));
            setsLayout.addView(setText);
        }
        showSetsRemaining();
    }

    @Override
    protected View createContentView() {
        View view = getLayoutInflater().inflate(R.layout.activity_push_up_counter, null);
        setRemainingText = (TextView) view.findViewById(R.id.set_remaining);
        adBannerContainer = view.findViewById(R.id.ad_banner_container);
        return view;
    }

    @Override
    protected void initData() {
        super.initData();
        TrainingPlanManager.PlanDay day = sessionStore.getCurrentDay();
        sets = day.sets;
        planDayId = day.id;
        toGoCount = sets[0];
        record = pushUpCount;
    }

    @Override
    protected boolean isInDownPosition() {
        return true;
    }

    @Override
    protected boolean isInUpPosition() {
        return true;
    }

    @Override
    protected void onPrepareFinished() {
        super.onPrepareFinished();
        beginExercise();
    }

    /** Starts the set at setIndex; ticks of the rest timer that come late find it running. */
    @Override
    protected void beginExercise() {
        // Without this return, a repeated call would zero repCount and reset the timer in the
        // middle of a running set.
        if (isRunning) {
            return;
        }
        restartTimer();
        isRunning = true;
        repCount = 0;
        toGoCount = sets[setIndex];
        toGoText.setText(String.valueOf(toGoCount));
        counterText.setText("0");
        subtextView.setVisibility(View.INVISIBLE);
        doneTextSwitcher.setText("");
        showSetsRemaining();
        EventBus.getDefault().post(new PushUpsToGoSpeakEvent(toGoCount));
    }

    @Override
    protected boolean countRepetition(int from) {
        // Returns true without counting when no set is running, or when super.countRepetition
        // already returned true.
        if (!isRunning || super.countRepetition(from)) {
            return true;
        }
        // pushUpCount goes below 0 once the record is passed, so the shown record stops at 0.
        recordText.setText(String.valueOf(Math.max(pushUpCount, 0)));
        // The record is beaten by the rep after the countdown's 0; a first session has none to beat.
        if (pushUpCount == -1 && record > 0) {
            EventBus.getDefault().post(new CongratulationsRecordSpeakEvent());
        }
        // Example: a set of 8 reaches toGoCount 0 on its eighth counted rep, which ends the set.
        toGoCount--;
        toGoText.setText(String.valueOf(toGoCount));
        if (toGoCount == 0) {
            finishSet();
        }
        return false;
    }

    private void finishSet() {
        isRunning = false;
        // savedCount sums repCount over finished sets; after sets of 10, 8 and 6 it holds 24 for
        // the final count-up.
        lastSetCount = repCount;
        savedCount += repCount;
        setsLayout.getChildAt(setIndex * 2).setAlpha(0.4f);
        // setIndex advances before the check, so after the last set it equals sets.length and
        // showSetsRemaining shows 0.
        setIndex++;
        if (setIndex < sets.length) {
            doneTextSwitcher.setText(getString(R.string.set_done));
            EventBus.getDefault().post(new RestNowSpeakEvent());
            subtextView.setVisibility(View.VISIBLE);
            subtextView.setText(getString(R.string.rest).toUpperCase());
            // TickRunnable shows one second less than countdownSeconds and begins at 1.
            countdownSeconds = REST_TIME + 1;
            // Shows the full rest time at once, since the first tick comes only after 1000 ms.
            counterText.setText(formatTime(REST_TIME));
            restartTimer();
            mainTimer.scheduleAtFixedRate(uiTimerTask, 1000, 1000);
        } else {
            showSetsRemaining();
            EventBus.getDefault().post(new TrainingCompletedEvent());
            doneTextSwitcher.setText(getString(R.string.training_completed));
            createSession(SessionInfo.WorkoutType.TRAINING_PLAN, planDayId);
            // The counter runs up to the session's total.
            animateCount(0, savedCount, 0, 1000, false);
        }
    }

    private void showSetsRemaining() {
        int remaining = sets.length - setIndex;
        // remaining is both the plural selector and the number in the text; for example, 3 of 5
        // sets done gives 2.
        setRemainingText.setText(getResources().getQuantityString(R.plurals.sets_remaining, remaining, remaining));
    }
}
