/*
 * Gives subclasses one place to set a ready-built view, such as a binding's root, as the content.
 */
package app.ads;

import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * Base of the app's screens, with the support action bar.
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected void initContentView(View contentView) {
        setContentView(contentView);
    }
}
