/*
 * Shows the terms layout, and shows the accept and decline buttons only when the starting intent
 * asks for acceptance; each button sets the matching result and closes.
 */
package app.ads;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * The terms of use. With "extra_accept_required" they must be accepted (RESULT_OK) or declined
 * (RESULT_CANCELED, also on back); without it they are only shown.
 */
public class TermsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms);
        boolean acceptRequired = getIntent().getBooleanExtra("extra_accept_required", false);
        // GONE rather than INVISIBLE, so the hidden buttons take no space in the layout.
        findViewById(R.id.terms_buttons).setVisibility(acceptRequired ? View.VISIBLE : View.GONE);
    }

    public void onAcceptClicked(View view) {
        setResult(RESULT_OK);
        finish();
    }

    public void onDeclineClicked(View view) {
        setResult(RESULT_CANCELED);
        finish();
    }
}
