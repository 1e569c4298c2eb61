/*
 * Sets the layout, then takes the first child of android.R.id.content, which is the inflated root,
 * and wraps it in that layout's binding. Only activity_login has a binding; any other id throws
 * with the layout's resource name.
 */
package app.ads;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * Sets an activity's layout and returns the binding of its views.
 */
final class Bindings {

    static Object setContentView(Activity activity, int layoutId) {
        activity.setContentView(layoutId);
        View root = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        if (layoutId == R.layout.activity_login) {
            return new ActivityLoginBinding(root);
        }
        throw new IllegalArgumentException("No binding for layout " + activity.getResources().getResourceName(layoutId));
    }

    private Bindings() {
    }
}
