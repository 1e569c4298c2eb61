/*
 * Shows a GoProFragment as a single-fragment screen, records a "go_pro" screen view on creation,
 * and notifies the shared sharing session on every resume; up navigation returns to the main
 * activity.
 */
package com.dradatro.android.pushup.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.MenuItem;

import com.dradatro.android.common.sharing.session.SharingSessionManager;
import com.dradatro.android.common.ui.activities.base.SingleFragmentActivity;
import com.dradatro.android.pushup.fragments.GoProFragment;
import com.dradatro.android.pushup.util.IntentHelper;
import com.dradatro.android.pushup.util.ScreenTracker;

public class GoProActivity extends SingleFragmentActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Turns on the up arrow whose android.R.id.home click is handled in onOptionsItemSelected.
        getActionBar().setDisplayHomeAsUpEnabled(true);
        ScreenTracker.getInstance().trackScreen(this, "go_pro");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Placed in onResume rather than onCreate so the session manager hears about every return
        // to the foreground.
        SharingSessionManager.getInstance(this).onResume(this);
    }

    @Override
    protected Fragment createFragment() {
        return GoProFragment.newInstance();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                Intent intent = IntentHelper.getMainActivityIntent(this);
                // Clear the activities above the target so "up" returns to it
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
        }
        // Even after handling home, the result still comes from the base class.
        return super.onOptionsItemSelected(item);
    }
}
