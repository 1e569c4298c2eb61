/*
 * Opens a market link, and falls back to a web page only when no app on the device can take that
 * link.
 */
package app.ads;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens an app's page in the market app.
 */
public final class MarketLauncher {

    /** Opens the market URL; if no app takes it, opens fallbackUrl (a web page) when one is given. */
    public static void launch(Activity activity, String marketUrl, String fallbackUrl) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(marketUrl)));
        } catch (ActivityNotFoundException e) {
            // With a null fallbackUrl, a device without a market app sees nothing happen.
            if (fallbackUrl != null) {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(fallbackUrl)));
            }
        }
    }

    private MarketLauncher() {
    }
}
