/*
 * Declares, as the nested View interface, the operations a login screen implements so that a
 * presenter can drive it without depending on the screen's class.
 */
package com.dradatro.android.login;

import android.content.Intent;

import com.dradatro.android.login.registration.RegistrationData;

/**
 * What the login presenter asks of the login screen.
 */
public interface LoginContract {

    /**
     * Every method is a command from the presenter to the screen, and none of them returns a
     * value.
     */
    interface View {

        void setLoadingState(boolean isLoading);

        void setContentVisible(boolean visible);

        void setFacebookButtonVisible(boolean visible);

        void setGoogleButtonVisible(boolean visible);

        void showHeaderState(int headerIcon, int color, int iconTopMargin, int header, int subHeader);

        void playBackgroundVideo(String filePath, int drawableResId);

        /**
         * showProgress and hideProgress form a pair that is separate from setLoadingState.
         */
        void showProgress();

        void hideProgress();

        void showLoginForm();

        void hideLoginForm();

        void fillCredentials(String name, String password);

        void showMessageDialog(int title, int message);

        /**
         * This overload takes a message resource plus string arguments. The form above takes only
         * a message id.
         */
        void showMessageDialog(int title, int messageResource, String... args);

        void startSignUp();

        void openRegistrationScreen();

        void openRegistrationWithData(RegistrationData registrationData);

        void openAcceptTerms(boolean acceptRequired);

        void startGoogleSignIn();

        void launchIntent(Intent intent);

        void saveCredential(String userId, String provider);

        void requestCredential();

        void showSmartLockDialog();

        void onRetryPending();

        void finishWithSuccess();
    }
}
