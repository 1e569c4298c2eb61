/*
 * Hands out the app's curves as new instances, one per call.
 */
package app.ads;

import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;

/**
 * The app's animation curves.
 */
final class Interpolators {

    /** Material "standard" curve: fast out, slow in. */
    static Interpolator standard() {
        // Control points (0.4, 0) and (0.2, 1); PathInterpolator needs API 21.
        return new PathInterpolator(0.4f, 0f, 0.2f, 1f);
    }

    private Interpolators() {
    }
}
