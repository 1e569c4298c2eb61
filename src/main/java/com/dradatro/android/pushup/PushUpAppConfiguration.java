/*
 * Fills in the fitness configuration for push-ups: the plurals and rating texts, the banner ad id,
 * the motion type, the gamification branch "pushup", sport type 1 and the voice command name.
 */
package com.dradatro.android.pushup;

import app.ads.MotionDetector;

import com.dradatro.android.pullup.pro.R;

/**
 * The push-up app's configuration.
 */
public class PushUpAppConfiguration extends FitnessAppConfiguration {

    /** Sport type id of push-ups in stored sessions. */
    public static final int SPORT_TYPE_PUSH_UP = 1;

    @Override
    public String getProAppMarketUrl() {
        return "market://details?id=com.dradatro.android.pushup.pro";
    }

    @Override
    public String getAppMarketUrl() {
        return "market://details?id=com.dradatro.android.pullup.pro";
    }

    @Override
    public int getPluralsSportTypeStringId() {
        return R.plurals.push_ups;
    }

    @Override
    public int getAppMarketRatingTextId() {
        return R.string.rate_us;
    }

    /**
     * Returns a fixed banner id string on every call.
     */
    @Override
    public String getAdIdSessionBanner() {
        return "pushup-session-banner";
    }

    @Override
    public MotionDetector.MotionType getMotionType() {
        return MotionDetector.MotionType.PUSH_UP;
    }

    @Override
    public String getGamificationAppBranch() {
        return "pushup";
    }

    /**
     * Returns the same id as SPORT_TYPE_PUSH_UP, which stored sessions use for push-ups.
     */
    @Override
    public int getSportType() {
        return SPORT_TYPE_PUSH_UP;
    }

    @Override
    public String getVfbTrainingTypeCommand() {
        return "pushups";
    }
}
