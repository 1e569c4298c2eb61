/*
 * Turns friends deep links, both https web links and package-scheme links, into an ordered list of
 * navigation steps and passes that list to the DeepLinkNavigator singleton. Each annotated method
 * reads the user_id query parameter and then calls openFriendsList or openSuggestions, or builds a
 * one-step list itself. Every route builds the friends screen through buildFriendsFragment, which
 * writes the user id and sync flag onto the handler's single configuration object.
 */
package com.dradatro.android.friends.deeplinking;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.dradatro.android.deeplinking.engine.data.DeepLinkScheme;
import com.dradatro.android.friends.FriendsConfiguration;

import java.util.ArrayList;
import java.util.List;

import shared.DeepLinkHandler;
import shared.DeepLinkHost;
import shared.DeepLinkNavigator;
import shared.DeepLinkPath;
import shared.DeepLinkQueryParam;
import shared.DeepLinkSchemeType;
import shared.FragmentNavigationStep;
import shared.FriendSuggestionsStep;
import shared.FriendsFragment;
import shared.NavigationStep;

public class FriendsDeepLinkHandler extends DeepLinkHandler {

    /**
     * One instance is reused for every link, and buildFriendsFragment overwrites its highlight and
     * sync fields on each call, so it holds the values set by the latest link.
     */
    private final FriendsConfiguration configuration;

    public FriendsDeepLinkHandler(@NonNull Context applicationContext, @NonNull FriendsConfiguration configuration, @Nullable NavigationStep<?>... fragments) {
        super(applicationContext, fragments);
        this.configuration = configuration;
    }

    /**
     * Builds the list in screen order with the friends screen last; for example
     * friends/requests?user_id=42 arrives here as ("42", true) and yields the constructor steps
     * followed by one FriendsFragment step that highlights 42 with sync on.
     */
    private void openFriendsList(String userId, boolean syncFriendsWhenShown) {
        List<NavigationStep> fragments = new ArrayList<>();
        fragments.add(buildFriendsFragment(userId, syncFriendsWhenShown));
        // steps passed in at construction go before the friends screen
        fragments.addAll(0, navigationSteps);

        DeepLinkNavigator.getInstance().navigate(fragments);
    }

    /**
     * Uses the same ordering as openFriendsList but puts a suggestions step on top of the friends
     * screen, and this route always passes false for sync.
     */
    private void openSuggestions(String userId) {
        List<NavigationStep> fragments = new ArrayList<>();
        fragments.add(buildFriendsFragment(userId, false));
        fragments.add(new FriendSuggestionsStep());
        // Inserting at index 0 puts the constructor steps ahead of both the friends step and the
        // suggestions step.
        fragments.addAll(0, navigationSteps);

        DeepLinkNavigator.getInstance().navigate(fragments);
    }

    /**
     * Mutates the shared configuration and stores it in the step's arguments under the key
     * friendsConfig; a null userId is stored as null.
     */
    private NavigationStep buildFriendsFragment(String userId, boolean syncFriendsWhenShown) {
        configuration.userIdToHighlight = userId;
        configuration.syncFriendsWhenShown = syncFriendsWhenShown;

        Bundle args = new Bundle();
        args.putParcelable("friendsConfig", configuration);

        return new FragmentNavigationStep(FriendsFragment.class, args);
    }

    /**
     * The web and package variants of each route call the same helper, so both open the same
     * screens.
     */
    @DeepLinkHost(value = "www.sportsapp.example")
    @DeepLinkPath(value = "friends")
    @DeepLinkSchemeType(value = DeepLinkScheme.HTTPS)
    public void friendsOverviewHttps(@DeepLinkQueryParam(value = "user_id") String userId) {
        openFriendsList(userId, false);
    }

    @DeepLinkHost(value = "friends")
    @DeepLinkSchemeType(value = DeepLinkScheme.PACKAGE)
    public void friendsOverview(@DeepLinkQueryParam(value = "user_id") String userId) {
        openFriendsList(userId, false);
    }

    /**
     * Inbox links skip the constructor steps and open only the friends screen, with sync off.
     */
    @DeepLinkHost(value = "notification-inbox/friends")
    @DeepLinkSchemeType(value = DeepLinkScheme.PACKAGE)
    public void friendsOverviewFromInbox(@DeepLinkQueryParam(value = "user_id") String userId) {
        List<NavigationStep> fragments = new ArrayList<>();
        fragments.add(buildFriendsFragment(userId, false));
        DeepLinkNavigator.getInstance().navigate(fragments);
    }

    @DeepLinkHost(value = "www.sportsapp.example")
    @DeepLinkPath(value = "friends/suggestions")
    @DeepLinkSchemeType(value = DeepLinkScheme.HTTPS)
    public void friendSuggestionsHttps(@DeepLinkQueryParam(value = "user_id") String userId) {
        openSuggestions(userId);
    }

    @DeepLinkHost(value = "friends")
    @DeepLinkPath(value = "suggestions")
    @DeepLinkSchemeType(value = DeepLinkScheme.PACKAGE)
    public void friendSuggestions(@DeepLinkQueryParam(value = "user_id") String userId) {
        openSuggestions(userId);
    }

    /**
     * Request links reuse the friends list route but pass true, which sets syncFriendsWhenShown.
     */
    @DeepLinkHost(value = "www.sportsapp.example")
    @DeepLinkPath(value = "friends/requests")
    @DeepLinkSchemeType(value = DeepLinkScheme.HTTPS)
    public void friendRequestsHttps(@DeepLinkQueryParam(value = "user_id") String userId) {
        openFriendsList(userId, true);
    }

    @DeepLinkHost(value = "friends")
    @DeepLinkPath(value = "requests")
    @DeepLinkSchemeType(value = DeepLinkScheme.PACKAGE)
    public void friendRequests(@DeepLinkQueryParam(value = "user_id") String userId) {
        openFriendsList(userId, true);
    }

    /**
     * Works like the inbox overview, but with sync turned on.
     */
    @DeepLinkHost(value = "notification-inbox/friends")
    @DeepLinkPath(value = "requests")
    @DeepLinkSchemeType(value = DeepLinkScheme.PACKAGE)
    public void friendRequestsFromInbox(@DeepLinkQueryParam(value = "user_id") String userId) {
        List<NavigationStep> fragments = new ArrayList<>();
        fragments.add(buildFriendsFragment(userId, true));
        DeepLinkNavigator.getInstance().navigate(fragments);
    }
}
