/*
 * Runs after the promo code dialog closes: if a code has now been redeemed, removes the promo code
 * entry from the settings screen; otherwise the entry stays so the user can try again.
 */
package app.ads;

import android.content.DialogInterface;

final class PromoDismissListener implements DialogInterface.OnDismissListener {

    final PromoCodeClickListener clickListener;

    PromoDismissListener(PromoCodeClickListener promoCodeClickListener) {
        clickListener = promoCodeClickListener;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        if (clickListener.promoCodeHelper.isPromoCodeRedeemed()) {
            PreferenceScreenUtils.requireScreen(clickListener.fragment.preferenceScreen).removePreference(clickListener.promoPreference);
        }
    }
}
