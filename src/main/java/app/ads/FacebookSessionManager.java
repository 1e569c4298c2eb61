/*
 * Returns whatever SharingSessionManager.getInstance gives for the context; there is no separate
 * Facebook session object.
 */
package app.ads;

import android.content.Context;

import com.dradatro.android.common.sharing.session.SharingSessionManager;

/**
 * The Facebook session: the shared sharing-session stand-in.
 */
public final class FacebookSessionManager {

    public static SharingSessionManager getInstance(Context context) {
        return SharingSessionManager.getInstance(context);
    }

    private FacebookSessionManager() {
    }
}
