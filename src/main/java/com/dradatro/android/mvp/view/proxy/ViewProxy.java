/*
 * Routes presenter actions to whatever view is attached. dispatch runs each action at once or
 * keeps it, and attach replays the kept actions in order.
 */
package com.dradatro.android.mvp.view.proxy;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Stands between a presenter and its view: an action runs at once on the attached view; while no
 * view is attached, actions are kept and replayed on attach. A kept one-time action is replayed
 * only once; the others are replayed on every later attach as well.
 */
public abstract class ViewProxy {

    public interface ViewAction {

        void execute(Object view);

        int getActionType();

        boolean isOneTimeAction();
    }

    private final List<ViewAction> pending = new ArrayList<>();
    private Object attachedView;

    /**
     * The object the presenter talks to as its view.
     */
    public abstract Object getView();

    public void attach(Object view) {
        attachedView = view;
        for (Iterator<ViewAction> it = pending.iterator(); it.hasNext(); ) {
            ViewAction action = it.next();
            if (action.isOneTimeAction()) {
                // The action is removed before it executes, so a one-time action runs only once
                // even if a later attach follows.
                it.remove();
            }
            action.execute(view);
        }
    }

    public void detach() {
        attachedView = null;
    }

    protected void dispatch(ViewAction action) {
        if (attachedView != null) {
            // Actions run on an attached view are never kept, so they are not replayed after a
            // detach and a new attach.
            action.execute(attachedView);
        } else {
            pending.add(action);
        }
    }
}
