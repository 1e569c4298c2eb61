/*
 * One instance, created eagerly, holds the user fields. Logged-in state is not read from those
 * fields but from LoginStatePrefs, using the RtApplication instance as context.
 */
package app.ads;

import android.content.Context;

import com.dradatro.android.appcontextprovider.RtApplication;
import com.dradatro.android.common.util.b.a_2;

/**
 * The signed-in user's account: logged-in state (LoginStatePrefs) and the user's fields.
 */
public final class GoogleSignInManager {

    /** loginType of a Facebook login. */
    public static final int LOGIN_TYPE_FACEBOOK = 2;

    private static final GoogleSignInManager instance = new GoogleSignInManager();

    public final a_2<Long> userId = new a_2<>(Long.class, "user_id", -1L);
    public final a_2<String> firstName = new a_2<>(String.class, "user_first_name", "");
    public final a_2<String> lastName = new a_2<>(String.class, "user_last_name", "");
    public final a_2<String> email = new a_2<>(String.class, "user_email", "");
    public final a_2<Integer> loginType = new a_2<>(Integer.class, "user_login_type", 0);

    public static GoogleSignInManager getInstance() {
        return instance;
    }

    public boolean isLoggedIn() {
        // Uses the application instance rather than a caller's context, so it gives the same
        // answer from any screen.
        return LoginStatePrefs.isLoggedIn(RtApplication.getInstance());
    }

    public static boolean isFacebookLogin(Context context) {
        // Decided by loginType alone: true only when it equals LOGIN_TYPE_FACEBOOK (2).
        return instance.loginType.get() == LOGIN_TYPE_FACEBOOK;
    }
}
