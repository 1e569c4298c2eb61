/*
 * STAND-IN for the social sign-in/sharing SDK session: there is no such service here, so a
 * session is only a flag kept on this device.
 */
package com.dradatro.android.common.sharing.session;

import android.app.Activity;
import android.content.Context;

/**
 * Keeps social-session state as one boolean per process; subclasses can read the protected flag
 * directly.
 */
public class SharingSessionManager {

    /**
     * Created lazily on the first getInstance call; the Context argument is not used.
     */
    private static SharingSessionManager instance;

    /** Set while a social session is open. */
    protected boolean sessionOpen;

    public static SharingSessionManager getInstance(Context context) {
        if (instance == null) {
            instance = new SharingSessionManager();
        }
        return instance;
    }

    /** Called by each screen that shares when it comes to the front. */
    public void onResume(Activity activity) {
    }

    /**
     * Only clears the local session flag and touches no other state.
     */
    public void logout() {
        sessionOpen = false;
    }
}
