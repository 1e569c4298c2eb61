/*
 * Lets a presenter call FindFriendsContract.View methods on a proxy that wraps each call in an
 * action object and passes it to the inherited dispatch. Each action holds the call's arguments,
 * and its execute casts the target to FindFriendsContract.View and makes the same call. The real
 * view must therefore implement that interface. Every action reports id 0 and is not discardable.
 */
package com.dradatro.android.friends.findfriends;

import com.dradatro.android.mvp.view.proxy.ViewProxy;

import java.util.List;

import shared.FriendItem;

public class FindFriendsContract$ViewViewProxy extends ViewProxy implements FindFriendsContract.View {

    /**
     * Returns the proxy itself rather than an underlying view.
     */
    @Override
    public final Object getView() {
        return this;
    }

    /**
     * Each override dispatches and returns at once; the matching view method runs only when an
     * action's execute is invoked.
     */
    @Override
    public final void showErrorMessage(int messageResId) {
        dispatch(new ErrorAction(messageResId));

    }

    /**
     * The list and the query are kept by reference and replayed unchanged.
     */
    @Override
    public final void showSuggestions(List<FriendItem> suggestions, String query) {
        dispatch(new SuggestionsAction(suggestions, query));

    }

    @Override
    public final void showLoading() {
        dispatch(new LoadingAction());

    }

    @Override
    public final void hideLoading() {
        dispatch(new HideLoadingAction());

    }

    @Override
    public final void showFriend(FriendItem friend) {
        dispatch(new FriendAction(friend));

    }

    @Override
    public final void showEmptyState() {
        dispatch(new EmptyAction());

    }

    @Override
    public final void showInfoMessage(int message) {
        dispatch(new MessageAction(message));

    }

    /**
     * Carries the string resource id given to showInfoMessage and replays it through execute.
     */
    static final class MessageAction implements ViewAction {

        private final int messageResId;
        /**
         * All seven action types in this proxy return id 0.
         */
        @Override
        public int getId() {
            return 0;
        }

        @Override
        public boolean isDiscardable() {
            return false;
        }

        MessageAction(int messageResId) {
            this.messageResId = messageResId;
        }

        /**
         * A target that is not a FindFriendsContract.View fails the cast with ClassCastException.
         */
        @Override
        public void execute(Object view) {
            ((FindFriendsContract.View) view).showInfoMessage(messageResId);
        }
    }

    /**
     * Actions without arguments, like this one, need only the cast and the call.
     */
    static final class EmptyAction implements ViewAction {

        @Override
        public int getId() {
            return 0;
        }

        @Override
        public boolean isDiscardable() {
            return false;
        }

        EmptyAction() {
        }

        @Override
        public void execute(Object view) {
            ((FindFriendsContract.View) view).showEmptyState();
        }
    }

    /**
     * Holds the FriendItem reference passed to showFriend; a null item is replayed as null.
     */
    static final class FriendAction implements ViewAction {

        private final FriendItem friend;
        @Override
        public int getId() {
            return 0;
        }

        @Override
        public boolean isDiscardable() {
            return false;
        }

        FriendAction(FriendItem friend) {
            this.friend = friend;
        }

        @Override
        public void execute(Object view) {
            ((FindFriendsContract.View) view).showFriend(friend);
        }
    }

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
            ((FindFriendsContract.View) view).hideLoading();
        }
    }

    /**
     * Replays showLoading and stores no state.
     */
    static final class LoadingAction implements ViewAction {

        @Override
        public int getId() {
            return 0;
        }

        @Override
        public boolean isDiscardable() {
            return false;
        }

        LoadingAction() {
        }

        @Override
        public void execute(Object view) {
            ((FindFriendsContract.View) view).showLoading();
        }
    }

    /**
     * Keeps both showSuggestions arguments in final fields.
     */
    static final class SuggestionsAction implements ViewAction {

        private final List<FriendItem> suggestions;

        private final String query;

        @Override
        public int getId() {
            return 0;
        }

        @Override
        public boolean isDiscardable() {
            return false;
        }

        SuggestionsAction(List<FriendItem> suggestions, String query) {
            this.suggestions = suggestions;
            this.query = query;
        }

        @Override
        public void execute(Object view) {
            ((FindFriendsContract.View) view).showSuggestions(suggestions, query);
        }
    }

    /**
     * Has the same shape as MessageAction but replays through showErrorMessage.
     */
    static final class ErrorAction implements ViewAction {

        private final int messageResId;

        @Override
        public int getId() {
            return 0;
        }

        @Override
        public boolean isDiscardable() {
            return false;
        }

        ErrorAction(int messageResId) {
            this.messageResId = messageResId;
        }

        @Override
        public void execute(Object view) {
            ((FindFriendsContract.View) view).showErrorMessage(messageResId);
        }
    }
}
