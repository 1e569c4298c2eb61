/*
 * Starts GoProActivity and checks that it shows GoProFragment in its container and records
 * "go_pro" as the last tracked screen. It then checks the two ways out: the offer button opens the
 * store listing of the pro package with ACTION_VIEW, and the home menu item goes back to the main
 * activity with CLEAR_TOP.
 */
package com.dradatro.android.pushup.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MenuItem;

import com.dradatro.android.pullup.pro.R;
import com.dradatro.android.pushup.fragments.GoProFragment;
import com.dradatro.android.pushup.util.IntentHelper;
import com.dradatro.android.pushup.util.ScreenTracker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class GoProActivityTest {

    @Test
    public void showsOfferTracksScreenAndOpensMarketAndMain() {
        GoProActivity activity = Robolectric.buildActivity(GoProActivity.class).setup().get();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof GoProFragment);
        // Only the newest tracked screen is checked, so screens tracked earlier in the run do not
        // matter.
        assertEquals("go_pro", ScreenTracker.getInstance().trackedScreens.get(ScreenTracker.getInstance().trackedScreens.size() - 1));

        activity.findViewById(R.id.go_pro_button).performClick();
        // getNextStartedActivity removes the intent it returns, so the later call sees only the
        // intent started from the home item.
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=com.dradatro.android.pushup.pro", market.getDataString());

        // android.R.id.home is the id of the action bar's up button.
        MenuItem home = new RoboMenuItem(android.R.id.home);
        activity.onOptionsItemSelected(home);
        Intent main = shadowOf(activity).getNextStartedActivity();
        assertNotNull(main);
        assertEquals(IntentHelper.getMainActivityIntent(activity).getComponent(), main.getComponent());
        // Masking tests only the CLEAR_TOP bit; any other flags on the intent are allowed.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }
}
