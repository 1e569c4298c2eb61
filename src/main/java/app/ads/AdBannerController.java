/*
 * STAND-IN for an ad network's banner: a plain placeholder view, no ad is loaded.
 */
package app.ads;

import android.view.View;
import android.view.ViewGroup;

/**
 * Keeps the banner view and the container that AdBannerFactory put it in, so that destroy can take
 * it out again.
 */
public final class AdBannerController {

    private final ViewGroup container;
    private final View bannerView;

    AdBannerController(ViewGroup container, View bannerView) {
        this.container = container;
        this.bannerView = bannerView;
    }

    public void resume() {
    }

    public void pause() {
    }

    public void destroy() {
        // Detaches only the banner and leaves any other children of container in place.
        container.removeView(bannerView);
    }
}
