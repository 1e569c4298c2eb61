/*
 * Copies each frame's value, which is the text CountEvaluator produced, into the activity's
 * counter view while the animation runs.
 */
package app.ads;

import android.animation.ValueAnimator;

final class CountUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final CounterActivity activity;

    CountUpdateListener(CounterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        CharSequence value = (CharSequence) animation.getAnimatedValue();
        this.activity.counterText.setText(value);
    }
}
