/*
 * Opens the promo code dialog from settings. When the user is signed out and the feature toggle
 * requires a login for promo codes, a login confirm dialog with PromoLoginConfirmListener and
 * PromoLoginCancelListener is shown instead. When the promo dialog closes, PromoDismissListener
 * reads the helper and the preference held here to remove the entry once a code is redeemed. Both
 * paths report a promotion_code screen view.
 */
package app.ads;

import android.app.Activity;
import android.app.Dialog;
import android.preference.Preference;

import com.dradatro.android.common.ProjectConfiguration;
import com.dradatro.android.pullup.pro.R;
import com.dradatro.android.pushup.commonconfig.FacConfiguration;

final class PromoCodeClickListener implements Preference.OnPreferenceClickListener {

    final SettingsFragment fragment;
    /**
     * Shared with PromoDismissListener, which checks with it whether a code was redeemed after the
     * dialog closes.
     */
    final PromoCodeHelper promoCodeHelper;
    /**
     * The entry that PromoDismissListener removes from the screen once redemption succeeds.
     */
    final Preference promoPreference;

    PromoCodeClickListener(SettingsFragment settingsFragment, PromoCodeHelper promoCodeHelper2, Preference preference) {
        fragment = settingsFragment;
        promoCodeHelper = promoCodeHelper2;
        promoPreference = preference;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        GoogleSignInManager signInManager = GoogleSignInManager.getInstance();
        if (!signInManager.isLoggedIn()) {
            // FeatureToggles is created here when nothing has set the holder yet, so the toggle
            // read below never reads a null holder.
            if (FeatureConfigHolder.featureToggles == null) {
                FeatureConfigHolder.featureToggles = new FeatureToggles();
            }
            if (FeatureConfigHolder.featureToggles.loginRequiredForPromoCode.get().booleanValue()) {
                PromoLoginConfirmListener promoLoginConfirmListener = new PromoLoginConfirmListener(this);
                PromoLoginCancelListener promoLoginCancelListener = new PromoLoginCancelListener(this);
                Dialog d = DialogFactory.createConfirmDialogFromResources(fragment.getActivity(), R.string.login, R.string.login_first, R.string.login, promoLoginConfirmListener, R.string.cancel, promoLoginCancelListener);
                Activity activity = fragment.getActivity();

                if ((d != null) && !activity.isFinishing()) {
                    d.show();
                }
                ((FacConfiguration) ProjectConfiguration.getInstance()).getTrackingReporter().trackScreen(fragment.getActivity(), "promotion_code");
                // Returning here means a signed-out user never reaches the promo dialog while the
                // toggle is on.
                return true;
            }
        }
        PromoCodeDialog promoCodeDialog = new PromoCodeDialog(fragment.getActivity());
        // The dismiss listener is attached before show so that every way of closing the dialog
        // triggers the redemption check.
        promoCodeDialog.setOnDismissListener(new PromoDismissListener(this));
        promoCodeDialog.show();
        ((FacConfiguration) ProjectConfiguration.getInstance()).getTrackingReporter().trackScreen(fragment.getActivity(), "promotion_code");
        return true;
    }
}
