/*
 * Holds the login screen's views, each found once by id under the layout root, so callers can use
 * them as fields instead of calling findViewById again. The login_buttons view is wrapped in its
 * own LoginButtonsBinding. Besides the views, it keeps two layout variables: the activity whose
 * methods the buttons call, and whether the header texts are shown.
 */
package app.ads;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The views of R.layout.activity_login, looked up once by id, and the layout's variables.
 */
public class ActivityLoginBinding {

    final BackgroundImageView backgroundImage;
    final ScalableVideoView videoView;
    final View backgroundOverlay;
    final ImageView headerIcon;
    final LinearLayout headerContainer;
    final TextView headerText;
    final TextView subHeaderText;
    final View contentView;
    final View loadingView;
    final LoginButtonsBinding loginButtons;
    final RevealLayout revealLayout;
    final View loginFormContainer;
    final View progressOverlay;

    private LoginActivity activity;
    private boolean headersVisible;

    /**
     * Expects root to be the inflated activity_login root, which is what Bindings passes in; any
     * id missing from that layout leaves its field null.
     */
    ActivityLoginBinding(View root) {
        backgroundImage = root.findViewById(R.id.background_image);
        videoView = root.findViewById(R.id.video_view);
        backgroundOverlay = root.findViewById(R.id.background_overlay);
        headerIcon = root.findViewById(R.id.header_icon);
        headerContainer = root.findViewById(R.id.header_container);
        headerText = root.findViewById(R.id.header_text);
        subHeaderText = root.findViewById(R.id.sub_header_text);
        contentView = root.findViewById(R.id.content_view);
        loadingView = root.findViewById(R.id.loading_view);
        loginButtons = new LoginButtonsBinding(root.findViewById(R.id.login_buttons));
        revealLayout = root.findViewById(R.id.reveal_layout);
        loginFormContainer = root.findViewById(R.id.login_form_container);
        progressOverlay = root.findViewById(R.id.progress_overlay);
    }

    /** The activity whose methods the layout's buttons call (android:onClick). */
    public void setActivity(LoginActivity activity) {
        this.activity = activity;
    }

    public boolean getHeadersVisible() {
        return headersVisible;
    }

    /** The header texts are shown only while headersVisible is true. */
    public void setHeadersVisible(boolean headersVisible) {
        // The field and the container's visibility are set together, so getHeadersVisible always
        // matches what is on screen; GONE also frees the header's space in the layout.
        this.headersVisible = headersVisible;
        headerContainer.setVisibility(headersVisible ? View.VISIBLE : View.GONE);
    }
}
