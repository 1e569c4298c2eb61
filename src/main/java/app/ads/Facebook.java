/*
 * STAND-IN for the Facebook login SDK: there is no Facebook app or service here, so a login
 * answers at once with an error saying so.
 */
package app.ads;

import android.app.Activity;

final class Facebook {

    interface Callback {
        void onError(String message);
    }

    /**
     * Calls onError synchronously, before login returns, so callers must be ready for the callback
     * at the moment they call login.
     */
    static void login(Activity activity, Callback callback) {
        callback.onError("Facebook is not available on this device");
    }

    private Facebook() {
    }
}
