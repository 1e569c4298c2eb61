/*
 * Holds one shared LoginSettings, reached through get(); its Smart Lock flag is read in
 * LoginPresenter.onBackgroundReady and cleared by LoginPresenter.retry.
 */
package app.ads;

import com.dradatro.android.common.util.b.a_2;

/**
 * Stored settings of the login screen.
 */
final class LoginSettings {

    /**
     * Created when the class loads, so get() always returns the same object.
     */
    private static final LoginSettings instance = new LoginSettings();

    /** Set when Smart Lock seemed to kill the app; no credentials are requested while it is set. */
    final a_2<Boolean> smartLockIncompatibleAndDisabled = new a_2<>(Boolean.class, "login_smart_lock_incompatible_and_disabled", false);

    static LoginSettings get() {
        return instance;
    }

    private LoginSettings() {
    }
}
