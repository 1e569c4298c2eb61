/*
 * Holds the login screen options that LoginPresenter.attachView reads; both social buttons default
 * to shown.
 */
package app.ads;

/**
 * What the login screen offers in this app.
 */
public class LoginConfig {

    boolean facebookLoginEnabled = true;
    boolean googleLoginEnabled = true;
    /** Background video in the assets; the push-up app ships none, so backgroundImage is shown. */
    String backgroundVideo = "login/background.mp4";
    int backgroundImage = R.drawable.login_background;
}
