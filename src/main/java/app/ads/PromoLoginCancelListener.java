/*
 * Closes the login prompt on cancel and does nothing else. Dismissal is skipped when the activity
 * is gone or finishing, and an IllegalArgumentException from a dialog whose window is already
 * detached is swallowed.
 */
package app.ads;

import android.app.Activity;

final class PromoLoginCancelListener implements ConfirmDialog.OnCancelListener {

    final PromoCodeClickListener clickListener;

    PromoLoginCancelListener(PromoCodeClickListener promoCodeClickListener) {
        clickListener = promoCodeClickListener;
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
