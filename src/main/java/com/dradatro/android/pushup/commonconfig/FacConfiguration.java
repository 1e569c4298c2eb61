/*
 * Declares what each fitness app in the family must supply, from texts and market link to motion
 * type and sport id.
 */
package com.dradatro.android.pushup.commonconfig;

import app.ads.MotionDetector;

import com.dradatro.android.common.ProjectConfiguration;
import com.dradatro.android.pushup.util.ScreenTracker;

/**
 * Configuration of the fitness-app family: sport, texts, market and tracking.
 */
public abstract class FacConfiguration extends ProjectConfiguration {

    public abstract int getPluralsSportTypeStringId();

    public abstract String getAdIdSessionBanner();

    public abstract MotionDetector.MotionType getMotionType();

    public abstract String getGamificationAppBranch();

    public abstract int getSportType();

    public abstract int getAppMarketRatingTextId();

    public abstract String getAppMarketUrl();

    /**
     * Returns the shared ScreenTracker instance. Subclasses may override this.
     */
    public ScreenTracker getTrackingReporter() {
        return ScreenTracker.getInstance();
    }
}
