/*
 * Opens a fragment as one navigation step. It builds the fragment from the stored class and
 * arguments, and puts it in place of the activity's content view with a back-stack entry named
 * after the class. It then returns the fragment so the next step can act on it.
 */
package shared;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

/** Shows a support Fragment of the given class with the given arguments on top of the activity's back stack. */
public class FragmentNavigationStep implements NavigationStep<Fragment> {

    private final Class<? extends Fragment> fragmentClass;
    private final Bundle arguments;

    public FragmentNavigationStep(Class<? extends Fragment> fragmentClass, Bundle arguments) {
        this.fragmentClass = fragmentClass;
        this.arguments = arguments;
    }

    @Override
    public Fragment navigate(FragmentActivity activity, Object previous) {
        Fragment fragment = Fragment.instantiate(activity, fragmentClass.getName(), arguments);
        FragmentManager manager = activity.getSupportFragmentManager();
        manager.beginTransaction().replace(android.R.id.content, fragment).addToBackStack(fragmentClass.getName()).commit();
        // Runs the committed transaction now rather than later on the main thread, so the fragment
        // is already in place when navigate returns it to the next step.
        manager.executePendingTransactions();
        return fragment;
    }
}
