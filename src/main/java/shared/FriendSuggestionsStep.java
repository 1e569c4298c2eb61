/*
 * Expects the previous step to have opened a FriendsFragment, switches on its suggestions and
 * hands the same fragment on.
 */
package shared;

import android.support.v4.app.FragmentActivity;

/** Opens the friend suggestions on the friends screen that the step before it opened. */
public class FriendSuggestionsStep implements NavigationStep<FriendsFragment> {

    @Override
    public FriendsFragment navigate(FragmentActivity activity, Object previous) {
        // A previous value of another type fails here with a ClassCastException; null fails on the
        // next line.
        FriendsFragment friends = (FriendsFragment) previous;
        friends.showSuggestions();
        return friends;
    }
}
