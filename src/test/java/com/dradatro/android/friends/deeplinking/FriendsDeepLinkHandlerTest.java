/*
 * Opens friends deep links through FriendsDeepLinkHandler against a running StubServer and checks
 * three results: the fragment back stack of a Robolectric activity, the FriendsConfiguration the
 * handler fills in, and the rows the friends screen on top renders from the server's answer. Every
 * test feeds its URI through open(), which also drains the main looper, so navigation and
 * rendering are finished before the asserts run. User 1 (Anna) is signed in, so FriendsHandler's
 * data gives the friends Ben and Cleo and the suggestions Dan and Eva. The user id in the link
 * picks the row that gets the star, and showAgainAsUser() shows whether the screen fetches again
 * when it is shown.
 */
package com.dradatro.android.friends.deeplinking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dradatro.android.common.ServerConfig;
import com.dradatro.android.friends.FriendsConfiguration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.ads.GoogleSignInManager;
import at.dradatro.server.stub.StubServer;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import shared.FragmentNavigationStep;

@RunWith(RobolectricTestRunner.class)
public class FriendsDeepLinkHandlerTest {

    /**
     * Serves the friends data; it is started fresh before each test and stopped after it.
     */
    private StubServer stub;
    /**
     * Shared with the handler, which writes into it; the tests read userIdToHighlight and
     * syncFriendsWhenShown straight from it.
     */
    private final FriendsConfiguration config = new FriendsConfiguration();
    private FriendsDeepLinkHandler handler;
    /**
     * The activity whose fragment manager steps() and rows() inspect; one test swaps it for an
     * activity that is only created.
     */
    private ActivityController<FragmentActivity> controller;
    private String packageName;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, so no fixed port has to be available.
        stub = StubServer.startAll(0);
        // Points the app's requests at this server; it is set before any link can trigger a fetch.
        ServerConfig.baseUrl.set(stub.url());
        GoogleSignInManager.getInstance().userId.set(1L);
        // Trampoline runs IO work on the calling thread, so a fetch finishes inside open() and not
        // on a pool thread that idling the looper would not wait for.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        packageName = RuntimeEnvironment.getApplication().getPackageName();
        // The construction step is a plain Fragment, which becomes the bottom back-stack entry for
        // links that are not inbox links.
        handler = new FriendsDeepLinkHandler(RuntimeEnvironment.getApplication(), config, new FragmentNavigationStep(Fragment.class, null));
        // setup() creates, starts and resumes the activity, so a link can navigate at once.
        controller = Robolectric.buildActivity(FragmentActivity.class).setup();
    }

    @After
    public void tearDown() {
        stub.stop();
        // Restores the real IO scheduler so other tests are not left running synchronously.
        RxJavaPlugins.reset();
    }

    private void open(String uri) {
        handler.handle(Uri.parse(uri));
        // Idling runs the navigation and fragment transactions posted to the main looper before
        // the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Back-stack entries, bottom first. */
    private String steps() {
        FragmentManager manager = controller.get().getSupportFragmentManager();
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < manager.getBackStackEntryCount(); i++) {
            // Each entry name is expected to be a fully qualified class name; the regex keeps only
            // what follows the last dot, so android.support.v4.app.Fragment becomes Fragment.
            names.append(i > 0 ? "," : "").append(manager.getBackStackEntryAt(i).getName().replaceAll(".*\\.", ""));
        }
        return names.toString();
    }

    /** The rows the friends screen on top shows. */
    private String rows() {
        Fragment top = controller.get().getSupportFragmentManager().findFragmentById(android.R.id.content);
        // Expects the top fragment's root view to have a ViewGroup as its first child, with one
        // TextView per row, header rows included.
        ViewGroup list = (ViewGroup) ((ViewGroup) top.getView()).getChildAt(0);
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.append(i > 0 ? "|" : "").append(((TextView) list.getChildAt(i)).getText());
        }
        return rows.toString();
    }

    private void showAgainAsUser(long userId) {
        GoogleSignInManager.getInstance().userId.set(userId);
        // Pausing and resuming runs the screen's on-show logic again under the new user id.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void httpsFriendsLinkShowsFriendsFromServerAfterConstructionSteps() {
        open("https://www.sportsapp.example/friends?user_id=2");

        // Two entries: the construction step given to the constructor, then the friends screen.
        assertEquals("Fragment,FriendsFragment", steps());
        assertEquals("2", config.userIdToHighlight);
        assertFalse(config.syncFriendsWhenShown);
        // User 1's friends; the star marks Ben, id 2 from the link.
        assertEquals("Friends|★ Ben|Cleo", rows());
        showAgainAsUser(4L);
        // syncFriendsWhenShown is false, so switching to user 4 leaves the first fetch on screen.
        assertEquals("Friends|★ Ben|Cleo", rows());
    }

    @Test
    public void packageSchemeRequestsLinkFetchesAgainWhenShown() {
        open(packageName + "://friends/requests?user_id=3");

        assertEquals("Fragment,FriendsFragment", steps());
        assertEquals("3", config.userIdToHighlight);
        assertTrue(config.syncFriendsWhenShown);
        assertEquals("Friends|Ben|★ Cleo", rows());
        showAgainAsUser(4L);
        // Fetched again for user 4, whose friends in FriendsHandler are 2 (Ben) and 6 (Finn);
        // Cleo, id 3, is gone, so no row has a star.
        assertEquals("Friends|Ben|Finn", rows());
    }

    @Test
    public void suggestionsLinkOpensSuggestionsOnTheFriendsScreen() {
        open("https://www.sportsapp.example/friends/suggestions?user_id=5");

        assertEquals("Fragment,FriendsFragment", steps());
        assertFalse(config.syncFriendsWhenShown);
        // Suggestions for user 1 are friends of Ben and Cleo who are neither Anna nor her friends:
        // Dan through Ben and Eva through Cleo; Eva, id 5, gets the star.
        assertEquals("Friends|Ben|Cleo|Suggestions|Dan|★ Eva", rows());
    }

    @Test
    public void linkHandedOverBeforeTheScreenResumesOpensWhenItDoes() {
        controller.pause();
        // The old activity is paused and the new one is only created, so no resumed activity
        // exists yet and the link has to wait.
        controller = Robolectric.buildActivity(FragmentActivity.class).create();
        open(packageName + "://friends/suggestions?user_id=3");
        assertEquals("", steps());

        controller.start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Fragment,FriendsFragment", steps());
        // Cleo, id 3, is starred among the friends; the suggestions list has no star.
        assertEquals("Friends|Ben|★ Cleo|Suggestions|Dan|Eva", rows());
    }

    @Test
    public void inboxLinksLeaveOutConstructionSteps() {
        open(packageName + "://notification-inbox/friends?user_id=2");
        // No construction step: an inbox link pushes only the friends screen.
        assertEquals("FriendsFragment", steps());
        assertFalse(config.syncFriendsWhenShown);

        open(packageName + "://notification-inbox/friends/requests?user_id=3");
        // A second inbox link stacks another friends screen on the first rather than replacing it.
        assertEquals("FriendsFragment,FriendsFragment", steps());
        assertEquals("3", config.userIdToHighlight);
        assertTrue(config.syncFriendsWhenShown);
    }

    @Test
    public void uriThatNoMethodMatchesDoesNothing() {
        open(packageName + "://friends/unknown?user_id=2");
        open("http://www.sportsapp.example/friends?user_id=2");
        open("https://friends?user_id=2");

        assertEquals("", steps());
        // No link was handled, so the configuration keeps its initial null.
        assertNull(config.userIdToHighlight);
    }
}
