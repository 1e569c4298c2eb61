/*
 * Looks up the login button views once in the given root and keeps them in fields for direct
 * access. Each lookup searches only the root's own subtree, so a view missing from the included
 * layout leaves its field null.
 */
package app.ads;

import android.view.View;
import android.widget.TextView;

/**
 * The views of the included R.layout.login_buttons.
 */
public class LoginButtonsBinding {

    final View buttonContainer;
    final TextView title;
    final TextView subtitle;
    final View facebookButton;
    final View googleButton;
    final View docomoButton;

    LoginButtonsBinding(View root) {
        buttonContainer = root.findViewById(R.id.button_container);
        title = root.findViewById(R.id.title);
        subtitle = root.findViewById(R.id.subtitle);
        facebookButton = root.findViewById(R.id.facebook_button);
        googleButton = root.findViewById(R.id.google_button);
        docomoButton = root.findViewById(R.id.docomo_button);
    }
}
