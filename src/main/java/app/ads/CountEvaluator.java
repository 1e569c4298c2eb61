/*
 * Computes each frame of the counter animation. ValueAnimator passes in the elapsed fraction and
 * the start and end strings, and the evaluator returns the in-between count as text, either a
 * plain number or minutes and seconds. The easing chosen at construction sets how the count speeds
 * up or slows down.
 */
package app.ads;

import android.animation.TypeEvaluator;

final class CountEvaluator implements TypeEvaluator {
    final CounterActivity activity;
    final CounterActivity.Easing easing;
    final boolean showTime;

    CountEvaluator(CounterActivity activity, CounterActivity.Easing easing, boolean showTime) {
        this.activity = activity;
        this.easing = easing;
        this.showTime = showTime;
    }

    @Override
    public final Object evaluate(float fraction, Object startValue, Object endValue) {
        // Both ends are parsed from the plain number strings that animateCount sets, so text that
        // is not a number would throw NumberFormatException.
        int from = Integer.parseInt(((CharSequence) startValue).toString());
        int to = Integer.parseInt(((CharSequence) endValue).toString());
        int delta;
        int value;
        switch (this.easing) {
            case Accelerator:
                delta = Math.abs(to - from);
                // This works out to delta times fraction squared, so the count starts slowly: 0 to
                // 100 at fraction 0.5 gives 2500 / 100 = 25. With equal ends this is 0.0 / 0.0,
                // which is NaN, and NaN casts to 0, so the start value is kept.
                int count = (int) (Math.pow(delta * fraction, 2.0d) / ((double) delta));
                if (from <= to) {
                    count += from;
                } else {
                    count = from - count;
                }
                if (this.showTime) {
                    return this.activity.formatTime(count);
                }
                return String.valueOf(count);
            case Decelerator:
                delta = Math.abs(to - from);
                // Equals delta * sqrt(fraction): 0 to 100 at 0.25 gives 50, and 100 to 0 at 0.25
                // also gives 50. The result is then added to or subtracted from the start.
                value = (int) (Math.sqrt(delta * fraction) * Math.sqrt(delta));
                if (from > to) {
                    value = from - value;
                } else {
                    value += from;
                }
                if (this.showTime) {
                    return this.activity.formatTime(value);
                }
                return String.valueOf(value);
            default:
                // Straight-line step, truncated toward zero: 10 to 20 at fraction 0.3 gives 13.
                value = (int) (from + (to - from) * fraction);
                if (this.showTime) {
                    return this.activity.formatTime(value);
                }
                return String.valueOf(value);
        }
    }
}
