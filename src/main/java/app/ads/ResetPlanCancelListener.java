/*
 * Dismisses the reset-plan confirmation on cancel and leaves the plan unchanged. Dismissal happens
 * only while the activity exists and is not finishing, and an IllegalArgumentException from an
 * already detached dialog is ignored.
 */
package app.ads;

import android.app.Activity;

final class ResetPlanCancelListener implements ConfirmDialog.OnCancelListener {

    final ResetPlanClickListener clickListener;

    ResetPlanCancelListener(ResetPlanClickListener resetPlanClickListener) {
        clickListener = resetPlanClickListener;
    }

    @Override
    public final void onCancel(ConfirmDialog confirmDialog) {
        final Activity activity = clickListener.fragment.getActivity();
        if ((activity != null) && !activity.isFinishing() && (confirmDialog != null)) {
            try {
                confirmDialog.dialog.dismiss();
            } catch (final IllegalArgumentException ignored) {
            }
        }
    }
}
