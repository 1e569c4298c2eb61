package shared;

import android.support.v4.app.FragmentActivity;

/** One step of a deep-link navigation, carried out on the current activity. */
public interface NavigationStep<T> {

    /**
     * Carries out the step; previous is what the step before it opened (null for the first).
     * Returns what this step opened.
     */
    T navigate(FragmentActivity activity, Object previous);
}
