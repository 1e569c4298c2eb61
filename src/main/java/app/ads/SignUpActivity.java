/*
 * Shows the sign-up layout and closes it when onDoneClicked is invoked; no result is set for the
 * caller.
 */
package app.ads;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * The sign-up guide: what an account gives and the ways to make one.
 */
public class SignUpActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);
    }

    public void onDoneClicked(View view) {
        finish();
    }
}
