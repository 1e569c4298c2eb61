package app.ads;

import com.dradatro.android.common.util.b.a_2;

/**
 * Switchable features of the app.
 */
public final class FeatureToggles {

    /** A promo code can only be redeemed by a logged-in user. */
    public final a_2<Boolean> loginRequiredForPromoCode = new a_2<>(Boolean.class, "feature_login_required_for_promo_code", true);
}
