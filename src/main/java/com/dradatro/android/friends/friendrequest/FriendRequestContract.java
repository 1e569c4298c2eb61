/*
 * Declares the friend-request MVP contract. Its view lists sent and received requests, reports a
 * failed request and toggles loading. Its presenter base loads, accepts, declines and refreshes
 * requests.
 */
package com.dradatro.android.friends.friendrequest;

import java.util.List;

import shared.BasePresenter;
import shared.BaseView;
import shared.FriendItem;
import shared.FriendshipRequest;

public interface FriendRequestContract {
    /**
     * Extends BaseView directly, not BaseFriendsView.
     */
    interface View extends BaseView {

        void showSentRequests(List<? extends FriendItem> requests);

        void showReceivedRequests(List<? extends FriendItem> requests);

        void showRequestError(FriendshipRequest requestFailedEvent);

        void showLoading();
        void hideLoading();
    }

    abstract class Presenter extends BasePresenter<View>{

        public Presenter() {
            // Hands View.class to BasePresenter as the view type.
            super(View.class);
        }

        public abstract void loadRequests();

        public abstract void acceptRequest(FriendshipRequest receivedFriendshipRequest);

        public abstract void declineRequest(FriendshipRequest receivedFriendshipRequest);

        public abstract void refresh();

    }
}
