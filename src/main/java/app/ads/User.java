/*
 * Process-wide user record whose id, name, e-mail and login-type settings are the very objects
 * GoogleSignInManager holds, so a write through either class is seen by both; only the avatar URL
 * is a preference of its own.
 */
package app.ads;

import com.dradatro.android.common.util.b.a_2;

/**
 * The logged-in user. The fields are GoogleSignInManager's, so the settings screen sees the same
 * account.
 */
public final class User {

    static final int LOGIN_TYPE_EMAIL = 1;
    static final int LOGIN_TYPE_FACEBOOK = GoogleSignInManager.LOGIN_TYPE_FACEBOOK;
    static final int LOGIN_TYPE_DOCOMO = 3;
    static final int LOGIN_TYPE_GOOGLE = 5;

    private static final User instance = new User();

    /**
     * Initialised when User is first loaded, so GoogleSignInManager.getInstance() must work by
     * then.
     */
    final a_2<Long> userId = GoogleSignInManager.getInstance().userId;
    final a_2<String> firstName = GoogleSignInManager.getInstance().firstName;
    final a_2<String> lastName = GoogleSignInManager.getInstance().lastName;
    final a_2<String> email = GoogleSignInManager.getInstance().email;
    final a_2<Integer> loginType = GoogleSignInManager.getInstance().loginType;
    final a_2<String> avatarUrl = new a_2<>(String.class, "user_avatar_url", "");

    static User get() {
        return instance;
    }

    boolean isFacebookUser() {
        return loginType.get() == LOGIN_TYPE_FACEBOOK;
    }

    boolean isEmailLogin() {
        return loginType.get() == LOGIN_TYPE_EMAIL;
    }

    private User() {
    }
}
