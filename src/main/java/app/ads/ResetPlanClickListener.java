/*
 * Asks for confirmation before the training plan is reset. It builds a confirm dialog from
 * resources whose OK and cancel buttons go to ResetPlanConfirmListener and
 * ResetPlanCancelListener. Both listeners reach the fragment through this object, and the reset
 * itself happens only in the confirm listener.
 */
package app.ads;

import android.app.Activity;
import android.app.Dialog;
import android.preference.Preference;

import com.dradatro.android.pullup.pro.R;

//reset training plan
final class ResetPlanClickListener implements Preference.OnPreferenceClickListener {
    final SettingsFragment fragment;

    ResetPlanClickListener(SettingsFragment settingsFragment) {
        fragment = settingsFragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        ResetPlanConfirmListener resetPlanConfirmListener = new ResetPlanConfirmListener(this);
        ResetPlanCancelListener resetPlanCancelListener = new ResetPlanCancelListener(this);

        Dialog d = DialogFactory.createConfirmDialogFromResources(
                fragment.getActivity(),
                R.string.dialog_reset_training_plan_title,
                R.string.dialog_reset_training_plan_message,
                R.string.ok,
                resetPlanConfirmListener,
                R.string.cancel,
                resetPlanCancelListener);

        Activity activity = fragment.getActivity();

        // The dialog is shown only when the factory returned one and the activity is not
        // finishing.
        if ((d != null) && !activity.isFinishing()) {
            d.show();
        }
        // Returning true marks the click handled, so the preference launches no intent.
        return true;
    }
}
