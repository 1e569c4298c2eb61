/*
 * Holds one process-wide flag telling whether a promo code was redeemed. PromoCodeDialog sets it
 * once the server accepts a code.
 */
package app.ads;

import android.content.Context;

import com.dradatro.android.common.util.b.a_2;

/**
 * Whether this user has redeemed a promo code.
 */
public final class PromoCodeHelper {

    private static final PromoCodeHelper instance = new PromoCodeHelper();

    private final a_2<Boolean> redeemed = new a_2<>(Boolean.class, "promo_code_redeemed", false);

    /**
     * The context argument is not read; all callers share the one instance.
     */
    public static PromoCodeHelper getInstance(Context context) {
        return instance;
    }

    public boolean isPromoCodeRedeemed() {
        return redeemed.get();
    }

    void setPromoCodeRedeemed() {
        redeemed.set(true);
    }
}
