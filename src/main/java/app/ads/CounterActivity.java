/*
 * Abstract base screen for a counted exercise session. onCreate builds the views, starts a
 * five-second preparation countdown on its own Timer and, when that countdown reaches zero, clears
 * the preparing flag. Repetitions come either from the motion detector (onCountTriggered) or from
 * taps (onCounterPressed). Both go through countRepetition, which drops repeats that come too
 * soon, updates the counter and posts voice-feedback events on EventBus. Subclasses supply the
 * layout, the up and down position checks and beginExercise, which TickRunnable calls from the
 * separate mainTimer tick. The preparing, repCount and pushUpCount fields and the two timers are
 * shared by these paths.
 */
package app.ads;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.graphics.drawable.TransitionDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.dradatro.android.common.ProjectConfiguration;
import com.dradatro.android.common.util.log.Logger;
import com.dradatro.android.pullup.pro.R;
import com.dradatro.android.pushup.commonconfig.FacConfiguration;
import com.dradatro.android.pushup.contentProvider.ContentProviderManager;
import com.dradatro.android.pushup.data.Session;
import com.dradatro.android.pushup.events.voiceFeedback.CrackSpeakEvent;
import com.dradatro.android.pushup.events.voiceFeedback.GetReadyEvent;
import com.dradatro.android.pushup.events.voiceFeedback.PushButtonEvent;
import com.dradatro.android.pushup.events.voiceFeedback.PushMotivationEvent;
import com.dradatro.android.pushup.events.voiceFeedback.PushSpeakEvent;
import com.dradatro.android.voicefeedback.settings.VoiceFeedbackSettings;

import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

public abstract class CounterActivity extends BaseActivity implements ViewSwitcher.ViewFactory, CounterListener {

    /**
     * Length in seconds of the preparation countdown. Both countdown paths also post GetReadyEvent
     * when their remaining count equals this value.
     */
    protected static final int COUNTDOWN_TIME = 5;
    // easing curves for the counter animation
    public enum Easing { Linear, Accelerator, Decelerator }
    // invoked by a countdown to trigger something
    interface CountdownListener { void onFinished(); }
    /*
    ===========================================================
    Fields
    ===========================================================
    */
    // managers, storage, etc.
    MotionDetector motionDetector;
    // sensor types
    MotionDetector.MotionType motionType;
    // stats
    protected TrainingPlanManager sessionStore;
    protected int lastSetCount;
    protected boolean isPro;
    // ui elements, "widget"s
    protected LayoutInflater layoutInflater;
    protected RelativeLayout mainLayout;
    protected TextView counterText;
    protected TextView subtextView;
    protected TextView subtextSmall;
    protected HorizontalScrollView setsScroll;
    protected LinearLayout setsLayout;
    protected RelativeLayout recordLayout;
    protected TextView recordText;
    protected TextView recordDescText;
    protected RelativeLayout toGoLayout;
    protected TextView toGoText;
    protected TextView toGoDesc;
    protected TextView motivationText;
    protected TextView setRemainingText;
    protected ImageView motivationIcon;
    protected ImageView crackImage;
    protected TextSwitcher doneTextSwitcher;
    protected LinearLayout buttonPanel;
    protected TextView elapsedPauseText;
    protected View adBannerContainer;

    private AdBannerController adBanner;
    private MenuItem volumeMenuItem;
    private MenuItem muteMenuItem;
    private MenuItem volumeUpMenuItem;
    private SeekBar volumeSeekBar;

    // variable ui elements
    protected int toGoCount;
    /**
     * Decremented by TickRunnable on every mainTimer tick. If it is 1 when a tick starts,
     * beginExercise runs instead of a decrement.
     */
    protected int countdownSeconds;
    /**
     * Starts as the larger of the two record values read in initData and drops by one for each
     * repetition counted in the down position. countRepetition triggers crack stages when it
     * equals 20, 15, 10, 5 or 0, and a motivation event when it equals 7.
     */
    protected int pushUpCount;

    // track activity state
    protected boolean shouldResumeTimer;
    protected boolean isRunning;
    protected long elapsedTime;

    // timer and timer tasks (java)
    Timer mainTimer;
    TimerTask uiTimerTask;

    // animation/physics vars
    boolean animating;

    // set vars
    protected int repCount;
    protected int setIndex;
    protected int tempCount;
    protected int pendingCount;
    protected int savedCount;

    /**
     * Seconds left in the preparation countdown. It is kept so that onDialogDismissed can restart
     * the countdown from where it stopped instead of from COUNTDOWN_TIME.
     */
    private int countdown;

    // counting/preparing
    private Handler handler;
    /**
     * True from showPrepare until onPrepareFinished. While it is true, both the sensor and the tap
     * inputs are ignored.
     */
    boolean preparing = false;
    /**
     * Called when the countdown reaches zero. The countdown already calls it on the UI thread, and
     * runOnUiThread then runs onPrepareFinished at once instead of queueing it.
     */
    private CountdownListener countdownListener = new CountdownListener() { public void onFinished(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onPrepareFinished();
            }
        });
    }};
    Timer countdownTimer;
    TimerTask countdownTask;
    boolean countingDown = false;
    /**
     * Reused by every formatTime call, so it must only be used from one thread at a time, here the
     * UI thread.
     */
    private Calendar calendar;

    // set limits
    protected boolean cracksEnabled;
    private long startTime;
    /**
     * Time of the last repetition that was counted, used to drop events that arrive within 500 ms
     * of it.
     */
    private long lastRepTime;

    /*
    ===========================================================
    Methods from SuperClass/Interfaces
    ===========================================================
    */
    /**
     * From super class.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters here: initData must set pushUpCount and the managers, and the views must
        // be looked up, before applyFonts and showPrepare use them.
        super.onCreate(savedInstanceState);
        initContentView(createContentView());
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Only a launch carrying the one fixed notification tag and id cancels that notification.
        // getInt returns 0 when the key is missing, so other launches do not match.
        Bundle notificationBundle = getIntent().getExtras();
        if (notificationBundle != null) {
            String tag = notificationBundle.getString("com.dradatro.android.common.notification.NotificationTag");
            int id = notificationBundle.getInt("com.dradatro.android.common.notification.NotificationId");
            if (786 == id && "dradatroNotification".equals(tag)) {
                NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                nm.cancel(tag, id);
            }
        }
        isPro = ProjectConfiguration.getInstance().isPro();

        // Creates mainTimer now, so the cancel calls in onStop and onDestroy always find one.
        resetTimers();

        // The task is created here but not scheduled. onDialogDismissed schedules it on mainTimer
        // when shouldResumeTimer is set.
        this.uiTimerTask = new UiTimerTask(this);

        this.initData();

        mainLayout = (RelativeLayout) findViewById(R.id.push_up_rl_main);
        counterText = (TextView) findViewById(R.id.push_up_txt_counter);
        subtextView = (TextView)findViewById(R.id.push_up_txt_counter_subtext);
        subtextSmall = (TextView)findViewById(R.id.push_up_txt_counter_subtext_small);
        setsScroll = (HorizontalScrollView)findViewById(R.id.push_up_scroll_sets);
        setsLayout = (LinearLayout)findViewById(R.id.push_up_ll_sets);
        recordLayout = (RelativeLayout)findViewById(R.id.push_up_rl_record);
        recordText = (TextView)findViewById(R.id.push_up_txt_record);
        recordDescText = (TextView)findViewById(R.id.push_up_txt_record_desc);
        toGoLayout = (RelativeLayout)findViewById(R.id.push_up_rl_to_go);
        toGoText = (TextView)findViewById(R.id.push_up_txt_to_go);
        toGoDesc = (TextView)findViewById(R.id.push_up_txt_to_go_desc);
        motivationText = (TextView)findViewById(R.id.push_up_txt_motivation);
        crackImage = (ImageView)findViewById(R.id.push_up_img_crack);
        doneTextSwitcher = (TextSwitcher) findViewById(R.id.push_up_txts_done);
        buttonPanel = (LinearLayout) findViewById(R.id.push_up_ll_button_panel);
        elapsedPauseText = (TextView) findViewById(R.id.push_up_txt_elapsed_pause);

        applyFonts();
        showPrepare();
        startCountdown(COUNTDOWN_TIME, countdownListener);
        adBanner = AdBannerFactory.createBanner(adBannerContainer, this, ((FacConfiguration)ProjectConfiguration.getInstance()).getAdIdSessionBanner());
        this.handler = new Handler();
        // Runs the session tracking once, ten seconds after creation. onDestroy removes it, so a
        // screen left sooner does not track it.
        this.handler.postDelayed(this.trackSessionRunnable, 10000);

        if (this.getSupportActionBar() != null) this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void onResume() {
        super.onResume();

        FacebookSessionManager.getInstance(this).onResume(this);

        // Detection and the listener are started here and stopped again in onPause, so sensor
        // counting only happens while the screen is in the foreground.
        motionDetector.start(motionType);
        motionDetector.listeners.register(this);

        if (adBanner != null) {
            adBanner.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        motionDetector.stop(motionType);
        motionDetector.listeners.unregister(this);
        if (adBanner != null) {
            adBanner.pause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The timers are stopped here only when the activity is really closing. A plain stop keeps
        // them running, and onDestroy cancels them later.
        if (this.isFinishing()) {
            mainTimer.cancel();
            uiTimerTask.cancel();
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adBanner != null) {
            adBanner.destroy();
        }
        AnalyticsEvents.track("SportSession.Finished");
        // Stops the delayed tracking from running on a destroyed activity.
        handler.removeCallbacks(trackSessionRunnable);
        // Also when not finishing (e.g. a rotation), so no timer thread outlives the screen.
        mainTimer.cancel();
        countdownTimer.cancel();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }


    /**
     * TextSwitcher override.
     */
    @Override
    @SuppressLint("NewApi")
    public View makeView() {
        // The TextSwitcher calls this factory for each of its child views. Each child fills the
        // switcher, is centered and shows its text in capitals.
        TextView t = new TextView(this);
        t.setTextAppearance(getApplicationContext(), R.style.button_bar_text);
        t.setGravity(Gravity.CENTER);
        t.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        t.setAllCaps(true);
        return t;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.pushup, menu);

        volumeMenuItem = menu.findItem(R.id.menu_pushup_volume);
        muteMenuItem = menu.findItem(R.id.menu_pushup_volume_mute);
        volumeUpMenuItem = menu.findItem(R.id.menu_pushup_volume_up);

        // The seek bar lives inside the volume item's action view. Its value is saved only when a
        // drag ends, so one drag stores one volume.
        volumeSeekBar = (SeekBar)volumeMenuItem.getActionView().findViewById(R.id.actionbar_volume_volume);
        volumeSeekBar.setProgress(VoiceFeedbackSettings.get().volume.get());

        volumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                VoiceFeedbackSettings.get().volume.set(seekBar.getProgress());
            }
        });

        // Only one of the two icons is made visible, matching whether voice feedback is on. The
        // seek bar is usable only while voice feedback is on.
        if (VoiceFeedbackSettings.get().enabled.get())
        {
            volumeUpMenuItem.setVisible(true);
            volumeSeekBar.setEnabled(true);
        }
        else
        {
            muteMenuItem.setVisible(true);
            volumeSeekBar.setEnabled(false);
        }


        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case R.id.menu_pushup_volume_mute:
                // The first tap only expands the volume action view. A tap while it is expanded
                // switches voice feedback on and shows the volume-up icon in place of the mute
                // icon.
                if (volumeMenuItem.isActionViewExpanded())
                {
                    VoiceFeedbackSettings.get().enabled.set(true);
                    volumeSeekBar.setEnabled(true);

                    muteMenuItem.setVisible(false);
                    volumeUpMenuItem.setVisible(true);
                }
                else
                {
                    volumeMenuItem.expandActionView();
                }
                break;

            case R.id.menu_pushup_volume_up:
                // The mirror case: a tap while expanded switches voice feedback off and brings
                // back the mute icon.
                if (volumeMenuItem.isActionViewExpanded())
                {
                    VoiceFeedbackSettings.get().enabled.set(false);
                    volumeSeekBar.setEnabled(false);

                    muteMenuItem.setVisible(true);
                    volumeUpMenuItem.setVisible(false);
                }
                else
                {
                    volumeMenuItem.expandActionView();
                }
                break;

        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onCountTriggered() {
        // Sensor events count only after preparation and only in the down position. They pass 2 as
        // the source.
        if (preparing)
            return;
        if (isInDownPosition())
        {
            countRepetition(2);
        }
    }

    public void onCounterPressed(View view) {
        if (preparing)
            return;
        // A tap counts when not in the down position. For the PUSH_UP motion type a tap always
        // counts.
        if (!isInDownPosition() || motionType == MotionDetector.MotionType.PUSH_UP) {
            countRepetition(1);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        final int keyCode = event.getKeyCode();
        final int eventAction = event.getAction();
        // The menu key is consumed on both press and release, so a hardware menu key cannot open
        // the options menu.
        if (keyCode == KeyEvent.KEYCODE_MENU && (eventAction == KeyEvent.ACTION_UP || eventAction == KeyEvent.ACTION_DOWN))
        {
            return true;
        }

        return super.dispatchKeyEvent(event);
    }
    /*
    ===========================================================
    Methods
    ===========================================================
    */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        AnalyticsEvents.track("SportSession.Started");
    }

    /**
     * Get data (e.g. from intent, local storage, setup managers)
     */
    protected void initData() {
        // Sets up the managers and starting values that onCreate's later steps read.
        this.motionDetector = new MotionDetector(this.getApplicationContext());

        motionType = ((FacConfiguration)FacConfiguration.getInstance()).getMotionType();

        this.sessionStore = TrainingPlanManager.getInstance(getApplicationContext());

        this.layoutInflater = LayoutInflater.from(this.getApplicationContext());
        this.setIndex = 0;
        this.isRunning = false;

        this.cracksEnabled = true;

        String gamificationBranch = ((FacConfiguration) ProjectConfiguration.getInstance()).getGamificationAppBranch();
        // The larger of the local record and the gamification record becomes the starting value
        // for the crack countdown.
        this.pushUpCount = Math.max(this.sessionStore.getRecord(), ContentProviderManager.getInstance(this).getGamificationRecord(gamificationBranch));
        // The crack stages begin at 20, so a lower starting value turns them off.
        if (this.pushUpCount < 20) {
            cracksEnabled = false;
        }
        this.calendar = Calendar.getInstance();
        // Later used by createSession as the session's start time.
        this.startTime = System.currentTimeMillis();
        Logger.tag("fitapp").debug("initData");
    }

    /**
     * Setup custom fonts.
     */
    protected void applyFonts() {
        // Shows the starting value read in initData before any repetition is counted.
        this.recordText.setText(String.valueOf(this.pushUpCount));
        this.recordText.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/ChaletComprime-CologneEight.otf"));
        this.recordDescText.setText(this.recordDescText.getText().toString().toUpperCase());
        this.recordDescText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/ChaletComprime-CologneEight.otf"));

        this.toGoText.setText(String.valueOf(this.toGoCount));
        this.toGoText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/ChaletComprime-CologneEight.otf"));
        this.toGoDesc.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/ChaletComprime-CologneEight.otf"));

        this.motivationText.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/ChaletComprime-CologneEight.otf"));

        // counter font
        this.counterText.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/ChaletComprime-CologneEight.otf"));
        this.subtextView.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/ChaletComprime-CologneEight.otf"));
        this.elapsedPauseText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/ChaletComprime-CologneEight.otf"));
        this.subtextSmall.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/ChaletComprime-CologneEight.otf"));
        int pluralRes = ((FacConfiguration)ProjectConfiguration.getInstance()).getPluralsSportTypeStringId();
        // Quantity 10 picks the plural form that is shown before the first repetition.
        this.subtextSmall.setText(getResources().getQuantityString(pluralRes, 10).toUpperCase());


        Animation animationFadeIn = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
        Animation animationFadeOut = AnimationUtils.loadAnimation(this, android.R.anim.fade_out);
        this.doneTextSwitcher.setInAnimation(animationFadeIn);
        this.doneTextSwitcher.setOutAnimation(animationFadeOut);
        // The fade animations are set here, so each text change on the switcher fades. setFactory
        // makes makeView build the switcher's views.
        this.doneTextSwitcher.setFactory(this);
    }

    protected abstract View createContentView();

    protected final void onDialogDismissed(DialogInterface dialog) {

        // Restarts motion detection and the listener, since the counting paths depend on them.
        motionDetector.start(motionType);
        motionDetector.listeners.register(this);
        // Nothing is dismissed when the activity is finishing or no dialog was given. An
        // IllegalArgumentException thrown by dismiss is caught and ignored.
        if (this.isFinishing() || dialog == null) {
        } else {
            try {
                dialog.dismiss();
            } catch (IllegalArgumentException e) {
            }
        }
        // Both the timer and the task are replaced, because neither can be scheduled again once
        // cancelled.
        resetTimers();

        uiTimerTask = new UiTimerTask(this);

        // If the session was running, the UI tick starts again after one second and then repeats
        // every second. If it was still preparing, the countdown restarts from the seconds that
        // were left.
        if (shouldResumeTimer)
            this.mainTimer.scheduleAtFixedRate(this.uiTimerTask, 1000, 1000);
        else if (preparing)
            startCountdown(countdown, countdownListener);
    }


    /**
     * Animate counter / elapsed time.
     */
    protected final void animateCount(int start, int end, int extra, int durationInMs, boolean elapsed) {
        // The easing is always Decelerator. For example, animateCount(0, 12, 0, 1000, false)
        // counts from 0 to 12 in one second, slowing toward the end, and finishes showing "12".
        Easing easing = Easing.Decelerator;
        animating = true;
        ValueAnimator countAnimation = new ValueAnimator(); // create an empty animation with value
        // Both ends are passed as strings because CountEvaluator parses them back from
        // CharSequence.
        countAnimation.setObjectValues(String.valueOf(start), String.valueOf(end));
        // extra reaches CountEndListener, where it is used as a time in seconds or a string
        // resource, depending on elapsed.
        countAnimation.addListener(new CountEndListener(this, end, elapsed, extra));
        countAnimation.addUpdateListener(new CountUpdateListener(this));
        countAnimation.setEvaluator(new CountEvaluator(this, easing, elapsed));
        countAnimation.setDuration(durationInMs);
        countAnimation.start();
    }

    @SuppressLint("NewApi")
    protected final void resetSetUi() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            this.setRemainingText.setBackground(null);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            this.setRemainingText.setBackground(null);
        } else {
            this.setRemainingText.setBackgroundDrawable(null);
        }

        this.setRemainingText.setTextAppearance(getApplicationContext(), R.style.set_text_remaining);

        // The main layout's background must be a TransitionDrawable, or this cast throws. Which
        // way it fades over 500 ms depends on the current position.
        TransitionDrawable transitionDrawable = (TransitionDrawable)this.mainLayout.getBackground();
        transitionDrawable.setCrossFadeEnabled(true);
        if (isInDownPosition()) {
            transitionDrawable.reverseTransition(500);
        } else {
            transitionDrawable.startTransition(500);
        }

        // A visible crack image fades out over one second and is then set to GONE, so it stops
        // taking up layout space.
        if (crackImage.getVisibility() == View.VISIBLE) {
            ObjectAnimator alphaAnimation;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                alphaAnimation = ObjectAnimator.ofFloat(crackImage, "alpha", 1.0f, 0.0f);
            } else {
                // for Android 2.x
                alphaAnimation = ObjectAnimator.ofInt(crackImage, "alpha", 255, 0);
            }
            alphaAnimation.setDuration(1000);
            alphaAnimation.start();
            alphaAnimation.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    crackImage.setVisibility(View.GONE);
                }
            });
        }
    }

    @SuppressLint("NewApi")
    protected boolean countRepetition(int from) {
        long currentTime = System.currentTimeMillis();

        // The first repetition has to start from the up position. Returning true means the event
        // was not counted.
        if (repCount == 0 && !isInUpPosition()) {
            return true;
        }

        // Debounce: with the last repetition counted at 10000 ms, an event at 10400 is dropped and
        // one at 10600 is counted.
        if (lastRepTime > currentTime - 500) {
            return true;
        }

        lastRepTime = currentTime;

        if (isInUpPosition()) {
            repCount++;
        } else {
            repCount--;
        }


        if (counterText != null) {
            counterText.setText(String.valueOf(repCount));
        }
        int pluralRes = ((FacConfiguration)ProjectConfiguration.getInstance()).getPluralsSportTypeStringId();
        this.subtextSmall.setText(getResources().getQuantityString(pluralRes, repCount).toUpperCase());
        // Voice feedback and the crack countdown run only for repetitions counted in the down
        // position.
        if (isInDownPosition()) {
            boolean hasCracks = false;
            if (cracksEnabled) {
                // pushUpCount is checked before it is decremented below. Cracks appear at 20,
                // change at 15, 10 and 5, and reach the last stage at 0. Values below 0 match no
                // case.
                switch (pushUpCount) {
                    case 20:
                        hasCracks = true;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                            crackImage.setAlpha(0.8f);
                        } else {
                            crackImage.setAlpha(204);
                        }
                        crackImage.setVisibility(View.VISIBLE);
                        crackImage.setImageResource(R.drawable.cracks_state_1);
                        EventBus.getDefault().post(new CrackSpeakEvent(1));
                        break;
                    case 15:
                        hasCracks = true;
                        crackImage.setImageResource(R.drawable.cracks_state_2);
                        EventBus.getDefault().post(new CrackSpeakEvent(2));
                        break;
                    case 10:
                        hasCracks = true;
                        crackImage.setImageResource(R.drawable.cracks_state_3);
                        EventBus.getDefault().post(new CrackSpeakEvent(3));
                        break;
                    case 5:
                        hasCracks = true;
                        crackImage.setImageResource(R.drawable.cracks_state_4);
                        EventBus.getDefault().post(new CrackSpeakEvent(4));
                        break;
                    case 0:
                        hasCracks = true;
                        crackImage.setImageResource(R.drawable.cracks_state_5);
                        EventBus.getDefault().post(new CrackSpeakEvent(5));
                        break;
                    case 7:// motivation
                        // Math.round of random times 9 gives a motivation index from 0 to 9.
                        EventBus.getDefault().post(new PushMotivationEvent((int) Math.round(Math.random() * 9)));
                        hasCracks = true;
                        break;
                }
            }

            if (!hasCracks)
            {
                // When no crack or motivation event was posted, every tenth repetition is spoken
                // (for example 20), and any other repetition posts a button event.
                if (repCount % 10 == 0 && repCount != 0) {
                    EventBus.getDefault().post(new PushSpeakEvent(repCount));
                } else {
                    EventBus.getDefault().post(new PushButtonEvent());
                }
            }
            pushUpCount--;
        }
        // false means the repetition was counted.
        return false;
    }

    protected final Session createSession(SessionInfo.WorkoutType type, int planDayId) {
        Session session = new Session();
        // A planDayId of 0 or less leaves the stage day unset.
        if (planDayId > 0) {
            session.setStageDayId(planDayId);
        }
        session.setType(type);
        session.setStartTime(this.startTime);
        session.setUserId(GoogleSignInManager.getInstance().userId.get());
        session.setSportType(((FacConfiguration)ProjectConfiguration.getInstance()).getSportType());
        // savedCount holds the repetitions of the session's finished sets.
        session.setRepetitions(savedCount);
        // The id returned by the store becomes the session's internal id before the session is
        // published as the current one.
        session.setInternalSessionId(sessionStore.insertSession(session));
        SessionHolder.getInstance().currentSession = session;
        return session;
    }

    protected void showPrepare() {
        // Both input handlers check this flag, so repetitions cannot count during the countdown.
        preparing = true;
        subtextView.setVisibility(View.VISIBLE);
        subtextView.setText(getString(R.string.prepare).toUpperCase());
    }

    protected void onPrepareFinished() {
        preparing = false;
    }

    protected final void restartTimer() {

        // Leaves a fresh mainTimer and a new UiTimerTask, but does not schedule the task, so the
        // caller has to schedule it.
        resetTimers();

        uiTimerTask = new UiTimerTask(this);
    }

    private final Runnable trackSessionRunnable = new Runnable() {
        @Override
        public final void run() {
            // The tracker is created on first use. Without a context it only logs and returns.
            if (AdjustTracker.instance == null) {
                AdjustTracker.instance = new AdjustTracker();
            }
            AdjustTracker tracker = AdjustTracker.instance;
            if (tracker.context == null) {
                Logger.tag("AdjustTracker").debug("AdjustTracker not initialized");
                return;
            }
            tracker.idle = false;
            // The first run in a new session tracks AppSession and allows one CoreActivity to be
            // tracked.
            if (tracker.newSession) {
                tracker.trackEvent("AppSession", AdjustTracker.createParameters(tracker.context));
                tracker.newSession = false;
                tracker.sessionTracked = true;
                tracker.coreActivityTracked = false;
            }
            if (!tracker.coreActivityTracked) {
                // activity duration and minimum duration are both 10 seconds here
                if (10000L < 10000L && 10000L != -1L) {
                    Logger.tag("AdjustTracker").info("No CoreActivity tracked: Activity too short");
                    return;
                }
                tracker.trackEvent("CoreActivity", AdjustTracker.createParameters(tracker.context));
                tracker.coreActivityTracked = true;
                return;
            }
            Logger.tag("AdjustTracker").info("No CoreActivity tracked: Session has already a CoreActivity");
        }
    };

    protected final void resetTimers() {
        // A new Timer is always created, but the old uiTimerTask is only cancelled. Callers must
        // make a new task before scheduling anything.
        if (mainTimer != null) {
            mainTimer.cancel();
        }
        mainTimer = new Timer();
        if (uiTimerTask != null) {
            uiTimerTask.cancel();
        }
    }

    protected final String formatTime(int time) {
        // Minutes and seconds are set on the shared calendar and printed zero-padded, so 125
        // becomes "02:05". The calendar is lenient, so 3725 seconds rolls over into an hour, which
        // the format leaves out, and prints "02:05".
        calendar.set(0, 0, 0, 0, time / 60, time % 60);
        return String.format("%tM:%tS", calendar, calendar);
    }

    /**
     * Runs a timer that counts down, and once it has finished runs the code in 'listener'
     * @param seconds Seconds to count down from.
     * @param listener Listener to run when countdown finishes.
     */
    private void startCountdown(final int seconds, final CountdownListener listener) {
        // The task runs at once and then once every second, always on the UI thread. Starting from
        // 5, it shows 05 down to 00, posts GetReadyEvent at 5 and spoken numbers at 3, 2 and 1,
        // and finishes on the sixth tick.
        countingDown = true;
        countdown = seconds;
        countdownTask = new TimerTask() {
            @Override
            public void run() {
                CounterActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        counterText.setText(formatTime(countdown));
                        if (countdown == 0) {
                            resetSetUi();
                            listener.onFinished();
                            countingDown = false;
                            // Inside the Runnable, cancel() refers to the enclosing TimerTask. The
                            // Timer is then cancelled as well, so its thread ends.
                            cancel();
                            countdownTimer.cancel();
                            return;
                        }
                        else
                        {
                            if (countdown == COUNTDOWN_TIME) EventBus.getDefault().post(new GetReadyEvent());
                            if (countdown <= 3) EventBus.getDefault().post(new PushSpeakEvent(countdown));

                            --countdown;
                        }

                    }
                });
            }
        };
        // A new Timer is made on every call, because the one cancelled by a previous countdown
        // cannot be reused.
        countdownTimer = new Timer();
        countdownTimer.scheduleAtFixedRate(countdownTask, 0, 1000);
    }

    protected final ImageView createPauseArrow() {
        ImageView pauseIcon = new ImageView(this);
        pauseIcon.setImageResource(R.drawable.arrow_pause);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Adds 4 dp of space on both sides of the arrow in a horizontal LinearLayout.
        lp.leftMargin = SystemInfo.dpToPx(this, 4);
        lp.rightMargin = SystemInfo.dpToPx(this, 4);
        pauseIcon.setLayoutParams(lp);
        return pauseIcon;
    }

    /**
     * Decides whether a sensor event or a tap counts, the direction of the background fade, and
     * whether voice feedback runs.
     */
    protected abstract boolean isInDownPosition();

    protected abstract boolean isInUpPosition();

    /**
     * Called by TickRunnable when countdownSeconds is 1 at the start of a tick.
     */
    protected abstract void beginExercise();
}
