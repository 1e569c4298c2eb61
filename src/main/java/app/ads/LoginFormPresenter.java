/*
 * Validates the form's e-mail and password, sends them through LoginInteractor.login and reports
 * the outcome through LoginFragment's callbacks. loginRunning blocks a second submission and makes
 * Back show a wait alert until the server answers.
 */
package app.ads;

import android.support.v7.app.AlertDialog;
import android.util.Patterns;
import android.widget.EditText;

/**
 * The login form's logic: checks the input, logs in at the login server, shows the server's
 * refusal.
 */
final class LoginFormPresenter {

    private final LoginFragment fragment;
    /**
     * Set when a request starts and cleared again by either answer.
     */
    private boolean loginRunning;

    LoginFormPresenter(LoginFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Back while a login runs shows an alert and keeps the form open (true); otherwise the form
     * may close (false).
     */
    boolean handleBackPressed() {
        if (!loginRunning) {
            return false;
        }
        showAlert(R.string.login_wait_title, fragment.getString(R.string.login_wait_message));
        return true;
    }

    /** Credentials from Smart Lock log in at once. */
    void onCredentialsFilled(String name, String password) {
        login(name, password);
    }

    void onLoginClicked() {
        // The e-mail is trimmed, but the password is taken exactly as typed.
        login(fragment.binding.emailInput.getText().toString().trim(), fragment.binding.passwordInput.getText().toString());
    }

    private void login(String email, String password) {
        boolean valid = check(fragment.binding.emailInput, Patterns.EMAIL_ADDRESS.matcher(email).matches(), R.string.login_error_invalid_email);
        // &= still calls check, so both fields get their error at once; e.g. a malformed e-mail
        // and an empty password mark both inputs in one pass.
        valid &= check(fragment.binding.passwordInput, !password.isEmpty(), R.string.login_error_empty_password);
        // Invalid input, or a login that is already running, ends here without a request.
        if (!valid || loginRunning) {
            return;
        }
        loginRunning = true;
        fragment.callbacks.showProgress();
        LoginInteractor.login(email, password, new LoginInteractor.Callback() {
            @Override
            public void onLoggedIn() {
                loginRunning = false;
                // Success only asks the screen to save the credential, with the user id as name
                // and no provider.
                fragment.callbacks.saveCredential(String.valueOf(User.get().userId.get()), null);
            }

            @Override
            public void onRefused(int status, String message) {
                loginRunning = false;
                fragment.callbacks.hideProgress();
                // The answer may arrive after the fragment has left its activity; the alert needs
                // requireContext, which throws in that state.
                if (fragment.isAdded()) {
                    showAlert(R.string.login_error_title, message);
                }
            }
        });
    }

    private boolean check(EditText input, boolean valid, int error) {
        // A valid field gets null, which clears an earlier error.
        input.setError(valid ? null : fragment.getString(error));
        return valid;
    }

    private void showAlert(int title, String message) {
        new AlertDialog.Builder(fragment.requireContext())
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.simple_dialog_button_ok, null)
                .show();
    }
}
