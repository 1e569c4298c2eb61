/*
 * Shows the final state of a counter animation started by CounterActivity.animateCount and then
 * clears the activity's animating flag. It writes straight into the activity's views, so it has to
 * be called on the UI thread, where ValueAnimator delivers its callbacks.
 */
package app.ads;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.dradatro.android.common.ProjectConfiguration;
import com.dradatro.android.pushup.commonconfig.FacConfiguration;

final class CountEndListener extends AnimatorListenerAdapter {
    final CounterActivity activity;
    final int endLabel;
    final int endValue;
    final boolean showTime;

    CountEndListener(CounterActivity activity, int endValue, boolean showTime, int endLabel) {
        this.activity = activity;
        this.endValue = endValue;
        this.showTime = showTime;
        this.endLabel = endLabel;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        // The end value and its plural label are always written first, and the branches below may
        // then replace only the counter text.
        this.activity.counterText.setText(String.valueOf(this.endValue));
        int pluralRes = ((FacConfiguration) ProjectConfiguration.getInstance()).getPluralsSportTypeStringId();

        this.activity.subtextSmall.setText(this.activity.getResources().getQuantityString(pluralRes, this.endValue).toUpperCase());
        // With showTime the counter shows endLabel as minutes and seconds, so 90 becomes "01:30".
        // Otherwise a positive endLabel is read as a string resource and shown upper-cased, and 0
        // keeps the plain number.
        if (this.showTime) {
            this.activity.counterText.setText(this.activity.formatTime(this.endLabel));
        } else if (this.endLabel > 0) {
            this.activity.counterText.setText(this.activity.getString(this.endLabel).toUpperCase());
        }
        this.activity.animating = false;
    }
}
