/*
 * Finds the login form's e-mail field, password field and submit button once under the given root;
 * an id absent from that layout leaves its field null.
 */
package app.ads;

import android.view.View;
import android.widget.EditText;

/**
 * The views of R.layout.fragment_login.
 */
public class FragmentLoginBinding {

    final EditText emailInput;
    final EditText passwordInput;
    final View loginButton;

    FragmentLoginBinding(View root) {
        emailInput = root.findViewById(R.id.email_input);
        passwordInput = root.findViewById(R.id.password_input);
        loginButton = root.findViewById(R.id.login_submit_button);
    }
}
