/*
 * Once the user confirms, resets the training plan through TrainingPlanManager, dismisses the
 * dialog and shows a long toast announcing the reset.
 */
package app.ads;

import android.app.Activity;
import android.widget.Toast;

import com.dradatro.android.pullup.pro.R;

final class ResetPlanConfirmListener implements ConfirmDialog.OnConfirmListener {

    final ResetPlanClickListener clickListener;


    ResetPlanConfirmListener(ResetPlanClickListener resetPlanClickListener) {
        clickListener = resetPlanClickListener;
    }

    @Override
    public final void onConfirm(ConfirmDialog confirmDialog) {
        // The reset runs before the activity checks, so it happens even when the dialog can no
        // longer be dismissed.
        TrainingPlanManager.getInstance(clickListener.fragment.getActivity()).resetPlan();
        final Activity activity = clickListener.fragment.getActivity();
        if ((activity != null) && !activity.isFinishing() && (confirmDialog != null)) {
            try {
                confirmDialog.dialog.dismiss();
            } catch (final IllegalArgumentException ignored) {
            }
        }
        // The toast is shown after the dismissal attempt, whatever its outcome.
        Toast.makeText(clickListener.fragment.getActivity(), R.string.toast_reset_training_plan, Toast.LENGTH_LONG).show();
    }
}
