/*
 * Declares the find-friends MVP contract. It has a view that shows search suggestions, single
 * friends, loading, empty and message states, and a repository for user search and friendship
 * requests. It also has a presenter base bound to that view.
 */
package com.dradatro.android.friends.findfriends;

import android.support.annotation.StringRes;

import com.dradatro.android.friends.BaseFriendsView;
import com.dradatro.android.friends.model.data.Friend;
import com.dradatro.android.network.social.data.friendship.FriendshipStructure;
import com.dradatro.android.network.users.data.usersearch.UserSearchStructure;

import java.util.List;

import shared.AsyncResult;
import shared.BasePresenter;
import shared.FriendItem;

public interface FindFriendsContract {

    interface View extends BaseFriendsView {

        void showErrorMessage(@StringRes int messageResId);

        void showSuggestions(List<FriendItem> suggestions, String query);

        void showLoading();

        void hideLoading();

        void showFriend(FriendItem friend);

        void showEmptyState();

        void showInfoMessage(@StringRes int message);
    }

    /**
     * Both network calls return AsyncResult wrappers rather than the results themselves.
     */
    interface Repository {

        String getQuery();

        AsyncResult<UserSearchStructure> searchUsers(String query);

        AsyncResult<FriendshipStructure> requestFriendship(Friend friend);
    }

    abstract class Presenter extends BasePresenter<View> {

        /**
         * Passes View.class to BasePresenter as the view type.
         */
        public Presenter() {
            super(View.class);
        }

        public abstract void sendFriendRequest(Friend friend);

        /**
         * onQueryChanged and onSearch both take the query text; the contract leaves the difference
         * between them to implementations.
         */
        public abstract void onQueryChanged(String query);

        public abstract void onSearch(String query);

    }
}
