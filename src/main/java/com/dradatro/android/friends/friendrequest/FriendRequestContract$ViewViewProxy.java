/*
 * Proxy for FriendRequestContract.View that wraps each of the five view calls in an action holding
 * its arguments and hands it to the inherited dispatch. An action's execute casts the target to
 * FriendRequestContract.View and repeats the call, so the proxy's own methods never call a real
 * view. Every action reports id 0 and is not discardable.
 */
package com.dradatro.android.friends.friendrequest;

import com.dradatro.android.mvp.view.proxy.ViewProxy;

import java.util.List;

import shared.FriendItem;
import shared.FriendshipRequest;

public class FriendRequestContract$ViewViewProxy extends ViewProxy implements FriendRequestContract.View {

    /**
     * getView hands back the proxy, not an underlying view.
     */
    @Override
    public final Object getView() {
        return this;
    }

    @Override
    public final void showLoading() {
        dispatch(new ShowLoadingAction());

    }

    @Override
    public final void hideLoading() {
        dispatch(new HideLoadingAction());

    }

    /**
     * The list keeps the wildcard type from the view interface, so a list of any FriendItem
     * subtype is stored and passed on as given.
     */
    @Override
    public final void showSentRequests(List<? extends FriendItem> sentRequests) {
        dispatch(new SentRequestsAction(sentRequests));

    }

    @Override
    public final void showReceivedRequests(List<? extends FriendItem> receivedRequests) {
        dispatch(new ReceivedRequestsAction(receivedRequests));

    }

    /**
     * The failed request object is stored as is and given back to showRequestError.
     */
    @Override
    public final void showRequestError(FriendshipRequest requestFailedEvent) {
        dispatch(new RequestErrorAction(requestFailedEvent));

    }

    /**
     * Received and sent requests are separate action types with the same structure.
     */
    static final class ReceivedRequestsAction implements ViewAction {

        private final List<? extends FriendItem> receivedRequests;

        @Override
        public int getId() {
            return 0;
        }

        @Override
        public boolean isDiscardable() {
            return false;
        }

        ReceivedRequestsAction(List<? extends FriendItem> receivedRequests) {
            this.receivedRequests = receivedRequests;
        }

        @Override
        public void execute(Object view) {
            ((FriendRequestContract.View) view).showReceivedRequests(receivedRequests);
        }
    }

    /**
     * Holds the FriendshipRequest passed to showRequestError; null is replayed as null.
     */
    static final class RequestErrorAction implements ViewAction {

        private final FriendshipRequest requestFailedEvent;

        @Override
        public int getId() {
            return 0;
        }

        @Override
        public boolean isDiscardable() {
            return false;
        }

        RequestErrorAction(FriendshipRequest requestFailedEvent) {
            this.requestFailedEvent = requestFailedEvent;
        }

        /**
         * Casting fails with ClassCastException if the target is not a FriendRequestContract.View.
         */
        @Override
        public void execute(Object view) {
            ((FriendRequestContract.View) view).showRequestError(requestFailedEvent);
        }
    }

    /**
     * Stateless action that replays hideLoading.
     */
    static final class HideLoadingAction implements ViewAction {

        @Override
        public int getId() {
            return 0;
        }

        @Override
        public boolean isDiscardable() {
            return false;
        }

        HideLoadingAction() {
        }

        @Override
        public void execute(Object view) {
            ((FriendRequestContract.View) view).hideLoading();
        }
    }

    /**
     * Keeps the sentRequests list reference and passes it to showSentRequests.
     */
    static final class SentRequestsAction implements ViewAction {

        private final List<? extends FriendItem> sentRequests;

        @Override
        public int getId() {
            return 0;
        }

        @Override
        public boolean isDiscardable() {
            return false;
        }

        SentRequestsAction(List<? extends FriendItem> sentRequests) {
            this.sentRequests = sentRequests;
        }

        @Override
        public void execute(Object view) {
            ((FriendRequestContract.View) view).showSentRequests(sentRequests);
        }
    }

    /**
     * Stateless counterpart of HideLoadingAction that replays showLoading.
     */
    static final class ShowLoadingAction implements ViewAction {

        @Override
        public int getId() {
            return 0;
        }

        @Override
        public boolean isDiscardable() {
            return false;
        }

        ShowLoadingAction() {
        }

        @Override
        public void execute(Object view) {
            ((FriendRequestContract.View) view).showLoading();
        }
    }
}
