/*
 * Turns the screen's button presses and sign-in results into calls on LoginContract.View,
 * LoginInteractor and LoginTracker. Every login path ends in a LoginCallback: success asks the
 * view to save the credential, and the screen finishes from onCredentialSaveSuccess once
 * isLoggedIn is true; a 404 for a social account stores a PendingRegistration and opens the terms,
 * after which onTermsResult picks the registration screen. attachView must run before the other
 * calls and destroy drops the view, so only callbacks that can arrive later, the login answers and
 * the Facebook error, check it for null.
 */
package app.ads;

import android.app.Activity;
import android.content.Intent;

import com.dradatro.android.login.LoginContract;
import com.dradatro.android.login.registration.RegistrationData;
import com.google.android.gms.auth.api.credentials.IdentityProviders;

import java.net.HttpURLConnection;

/**
 * Drives the login screen. Kept by a PresenterLoader, so it lives across configuration changes;
 * each new activity attaches itself as the view.
 */
final class LoginPresenter {

    /**
     * Passed as provider to saveCredential after a Google login; e-mail logins pass null.
     */
    static final String PROVIDER_GOOGLE = IdentityProviders.GOOGLE;
    static final String PROVIDER_DOCOMO = "https://www.nttdocomo.co.jp";

    final LoginInteractor interactor;
    final LoginTracker tracker;
    /** The registration that waits for the terms (result 98). */
    PendingRegistration pendingRegistration;
    /**
     * Null before attachView and after destroy.
     */
    private LoginContract.View view;

    LoginPresenter(LoginInteractor interactor, LoginTracker tracker) {
        this.interactor = interactor;
        this.tracker = tracker;
    }

    /** Loading until the background is ready, header and buttons as configured. */
    void attachView(LoginContract.View view) {
        this.view = view;
        LoginConfig config = interactor.config;
        // Loading shown and content hidden until onBackgroundReady reverses both.
        view.setLoadingState(true);
        view.setContentVisible(false);
        view.setFacebookButtonVisible(config.facebookLoginEnabled);
        view.setGoogleButtonVisible(config.googleLoginEnabled);
        view.showHeaderState(R.drawable.login_header_icon, R.color.login_header_icon, R.fraction.login_header_icon_top_margin,
                R.string.login_header, R.string.login_sub_header);
        // Both the video path and the image are passed; which one appears is left to the view.
        view.playBackgroundVideo(config.backgroundVideo, config.backgroundImage);
    }

    void destroy() {
        view = null;
    }

    /** The buttons are shown and Smart Lock is asked for a saved login. */
    void onBackgroundReady() {
        view.setLoadingState(false);
        view.setContentVisible(true);
        // A credential is requested even while the flag is set; the dialog is then shown as well,
        // and retry clears the flag and requests again.
        view.requestCredential();
        if (LoginSettings.get().smartLockIncompatibleAndDisabled.get()) {
            view.showSmartLockDialog();
        }
    }

    /** Smart Lock is turned on again (SmartLockDialogs) and asked once more. */
    void retry() {
        LoginSettings.get().smartLockIncompatibleAndDisabled.set(false);
        view.requestCredential();
    }

    /** Any end of a Smart Lock save or request: a logged-in user is done. */
    void onCredentialSaveSuccess() {
        // Also reached after a failed save or an empty request, so this check keeps a user who has
        // not logged in on the screen.
        if (interactor.isLoggedIn()) {
            view.finishWithSuccess();
        }
    }

    void onLoginClicked() {
        tracker.trackEvent("login.email");
        view.showLoginForm();
    }

    void closeLoginForm() {
        view.hideLoginForm();
    }

    void onRemindMeLaterClicked() {
        tracker.trackEvent("login.remind_me_later");
        // Ends the screen the same way a login does, although nothing is stored.
        view.finishWithSuccess();
    }

    /** A new account: the terms first, then the registration form. */
    void onSignUpClicked() {
        tracker.trackEvent("login.sign_up");
        // An all-null pending registration is still non-null, so onTermsResult goes on;
        // registrationData then returns null unless app user data exists.
        pendingRegistration = new PendingRegistration(null, null, null);
        view.openAcceptTerms(true);
    }

    void onTermsResult(boolean accepted) {
        // Taken and cleared first, so a second terms result, or one with no registration started,
        // stops at the null check.
        PendingRegistration pending = pendingRegistration;
        pendingRegistration = null;
        if (pending == null) {
            return;
        }
        if (!accepted) {
            // A declined result has already dropped the pending registration, so the user must
            // start again from sign-up or a social login.
            view.showMessageDialog(R.string.login_terms_title, R.string.login_terms_required);
            return;
        }
        // null (no social e-mail and no app user data) opens the empty form; otherwise the form
        // starts filled in.
        RegistrationData data = interactor.registrationData(pending);
        if (data == null) {
            view.openRegistrationScreen();
        } else {
            view.openRegistrationWithData(data);
        }
    }

    /** The registration form made the account (result 99): log in with it. */
    void onRegistrationResult(RegistrationData data) {
        view.showProgress();
        // Logs in with the new account's e-mail and password; there is no provider and no
        // registration, so a 404 here shows the server message instead of the terms again.
        LoginInteractor.login(data.email, data.password, new LoginCallback(null, null));
    }

    /** The account was made without its data coming back (result 11): log in through the form. */
    void onRegistrationFinished() {
        view.showLoginForm();
    }

    /** The way back from the d ACCOUNT store page led to no login: show the sign-up guide. */
    void relaunchTutorial() {
        view.startSignUp();
    }

    void onFacebookClicked(Activity activity) {
        tracker.trackEvent("login.facebook");
        Facebook.login(activity, new Facebook.Callback() {
            @Override
            public void onError(String message) {
                // This error can arrive after destroy, hence the view check.
                if (view != null) {
                    view.showMessageDialog(R.string.login_error_title, R.string.login_error_facebook, message);
                }
            }
        });
    }

    /** Google sign-in needs a network and Google Play services (installed first if missing). */
    void onGoogleClicked() {
        tracker.trackEvent("login.google");
        // Without a network only a dialog appears and sign-in is not started.
        if (!interactor.isNetworkAvailable()) {
            view.showMessageDialog(R.string.login_error_title, R.string.login_no_internet);
            return;
        }
        Intent resolution = interactor.googleServicesResolution();
        // When Play services need installing or updating, their screen opens and this click does
        // not start sign-in.
        if (resolution != null) {
            view.launchIntent(resolution);
        } else {
            view.startGoogleSignIn();
        }
    }

    void onGoogleLogin(GoogleUser user) {
        view.showProgress();
        // The ID token is sent as token and the avatar URL is stored on success; the pending
        // registration is used only if the server answers 404.
        LoginInteractor.loginWithProvider(User.LOGIN_TYPE_GOOGLE, user.email, user.idToken, user.avatarUrl,
                new LoginCallback(PROVIDER_GOOGLE, new PendingRegistration(user.firstName, user.lastName, user.email)));
    }

    void onGoogleSignInError(String message) {
        view.hideProgress();
        view.showMessageDialog(R.string.login_error_title, R.string.login_error_google, message);
    }

    void onGoogleSignInCancelled() {
        tracker.trackEvent("login.google.cancelled");
        view.hideProgress();
    }

    void onDocomoLogin(Docomo.Profile profile, String accessToken, String refreshToken) {
        view.showProgress();
        // Sends the access token with an empty avatar URL; the profile's names and e-mail are kept
        // in case of a 404.
        LoginInteractor.loginWithProvider(User.LOGIN_TYPE_DOCOMO, profile.email, accessToken, "",
                new LoginCallback(PROVIDER_DOCOMO, new PendingRegistration(profile.firstName, profile.lastName, profile.email)));
    }

    void onDocomoError(int errorCode) {
        view.hideProgress();
        // The numeric error code is shown as text in the dialog.
        view.showMessageDialog(R.string.login_error_title, R.string.login_error_docomo, String.valueOf(errorCode));
    }

    void onDocomoCancelled() {
        tracker.trackEvent("login.docomo.cancelled");
        view.hideProgress();
    }

    /**
     * A login's answer: logged in -> Smart Lock saves it, then the screen finishes; a social
     * account the server does not know -> the terms, then registration with its data; else the
     * server's message.
     */
    private final class LoginCallback implements LoginInteractor.Callback {

        /**
         * Null for e-mail logins.
         */
        private final String provider;
        /**
         * Null for e-mail logins, which makes a 404 show the server message.
         */
        private final PendingRegistration registration;

        LoginCallback(String provider, PendingRegistration registration) {
            this.provider = provider;
            this.registration = registration;
        }

        @Override
        public void onLoggedIn() {
            // The screen finishes later, from onCredentialSaveSuccess, once the save has ended.
            if (view != null) {
                view.saveCredential(String.valueOf(User.get().userId.get()), provider);
            }
        }

        @Override
        public void onRefused(int status, String message) {
            // An answer that arrives after destroy is dropped.
            if (view == null) {
                return;
            }
            view.hideProgress();
            // Example: a Google login answered with 404 stores the Google names and e-mail here
            // and opens the terms; onTermsResult(true) then opens the form filled with them.
            if (status == HttpURLConnection.HTTP_NOT_FOUND && registration != null) {
                pendingRegistration = registration;
                view.openAcceptTerms(true);
            } else {
                // Status 0 (server unreachable) also lands here, with the connection error text as
                // its message.
                view.showMessageDialog(R.string.login_error_title, R.string.login_error_server, message);
            }
        }
    }
}
