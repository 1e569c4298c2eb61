/*
 * STAND-IN for an ad network's banner factory: puts a plain placeholder banner into the container.
 */
package app.ads;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public final class AdBannerFactory {

    /**
     * Fills container with a centered banner text, MATCH_PARENT in both directions, and returns
     * its controller; adId is kept only as the banner's content description. container must be a
     * ViewGroup, or the cast throws ClassCastException.
     */
    public static AdBannerController createBanner(View container, Context context, String adId) {
        TextView banner = new TextView(context);
        banner.setText("Ad");
        banner.setGravity(Gravity.CENTER);
        banner.setContentDescription(adId);
        ViewGroup group = (ViewGroup) container;
        group.addView(banner, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return new AdBannerController(group, banner);
    }

    private AdBannerFactory() {
    }
}
