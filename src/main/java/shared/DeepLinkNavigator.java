/*
 * Singleton that tracks the resumed activity through lifecycle callbacks and runs chains of
 * navigation steps on it. Call watch with the application first; until then no activity is
 * tracked, so navigate only queues. A queued chain runs when the next FragmentActivity resumes.
 * Only the latest queued chain is kept, so a second call while waiting replaces the first.
 */
package shared;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.dradatro.android.common.util.log.Logger;

import java.util.List;

/**
 * Carries out navigation steps on the current (resumed) activity of the application; steps handed
 * over while no FragmentActivity is resumed wait for the next one that resumes.
 */
public class DeepLinkNavigator implements Application.ActivityLifecycleCallbacks {

    private static final DeepLinkNavigator INSTANCE = new DeepLinkNavigator();

    private Application application;
    private Activity currentActivity;
    private List<NavigationStep> pendingSteps;

    public static DeepLinkNavigator getInstance() {
        return INSTANCE;
    }

    /** Follows the application's activities (registers once per application). */
    public void watch(Application application) {
        // The identity check stops the same application from being registered twice, which would
        // deliver each callback twice. Switching applications also drops the tracked activity and
        // queued steps.
        if (this.application != application) {
            this.application = application;
            currentActivity = null;
            pendingSteps = null;
            application.registerActivityLifecycleCallbacks(this);
        }
    }

    /** Carries out the steps in order, each given what the step before it opened. */
    public void navigate(List<NavigationStep> steps) {
        if (!(currentActivity instanceof FragmentActivity)) {
            Logger.tag("DeepLinkNavigator").d("no resumed FragmentActivity, deep link waits for one");
            pendingSteps = steps;
            return;
        }
        Object previous = null;
        for (NavigationStep step : steps) {
            // Each step receives what the previous one returned; the first receives null.
            previous = step.navigate((FragmentActivity) currentActivity, previous);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
        if (pendingSteps != null && activity instanceof FragmentActivity) {
            List<NavigationStep> steps = pendingSteps;
            // Cleared before running, so the queued chain runs at most once.
            pendingSteps = null;
            navigate(steps);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Only the tracked activity clears it, so a late pause of an older activity does not erase
        // a newer resumed one.
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
