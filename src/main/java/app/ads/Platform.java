package app.ads;

import com.dradatro.android.common.util.log.Logger;

/**
 * The app's Logger under the name the login code uses: Platform.tag(...) is Logger.tag(...).
 */
final class Platform extends Logger {

    private Platform() {
        super(null);
    }
}
