/*
 * Shows the social network settings layout and wires its logout view to end the session.
 */
package com.dradatro.android.pushup.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import app.ads.FacebookSessionManager;

import com.dradatro.android.pullup.pro.R;

/**
 * The social network accounts: the Facebook session can be closed here.
 */
public class SocialNetworkSettingsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_social_network_settings);
        findViewById(R.id.social_network_logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs out through the shared session manager, then disables the pressed view so
                // it cannot be tapped a second time on this screen.
                FacebookSessionManager.getInstance(SocialNetworkSettingsActivity.this).logout();
                v.setEnabled(false);
            }
        });
    }
}
