/*
 * Handles confirmation of the login prompt. It dismisses the dialog under the same activity checks
 * as the cancel path, then calls LogoutHelper.logout and sets the stored login flag to true.
 */
package app.ads;

import android.app.Activity;

final class PromoLoginConfirmListener implements ConfirmDialog.OnConfirmListener {

    final PromoCodeClickListener clickListener;

    PromoLoginConfirmListener(PromoCodeClickListener promoCodeClickListener) {
        clickListener = promoCodeClickListener;
    }

    @Override
    public final void onConfirm(ConfirmDialog confirmDialog) {
        final Activity activity = clickListener.fragment.getActivity();
        if ((activity != null) && !activity.isFinishing() && (confirmDialog != null)) {
            try {
                confirmDialog.dialog.dismiss();
            } catch (final IllegalArgumentException ignored) {
            }
        }
        // These two calls run whether or not the dialog could be dismissed.
        new LogoutHelper().logout(clickListener.fragment.getActivity());
        LoginStatePrefs.setLoggedIn(clickListener.fragment.getContext(), true);
    }
}
