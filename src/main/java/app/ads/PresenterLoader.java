/*
 * Keeps one presenter alive across activity re-creation by parking it in a support Loader.
 * onCreateLoader asks the Callback for a presenter only when the LoaderManager has no loader for
 * the id yet. The Holder hands that presenter out, and onLoadFinished passes it to
 * Callback.attachPresenter, which is how each activity instance gets it. Host holds the activity
 * whose LoaderManager owns the loader.
 */
package app.ads;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

/**
 * Keeps a screen's presenter in a support Loader, so the same presenter outlives configuration
 * changes. The Callback creates the presenter once and gets it attached each time a new activity
 * instance starts.
 */
final class PresenterLoader<P> implements LoaderManager.LoaderCallbacks<P> {

    interface Callback {
        Object createPresenter();

        void attachPresenter(Object presenter);
    }

    final Host host;
    private final Callback callback;

    PresenterLoader(FragmentActivity activity, Callback callback) {
        this.host = new Host(activity);
        this.callback = callback;
    }

    @SuppressWarnings("unchecked")
    @Override
    public Loader<P> onCreateLoader(int id, Bundle args) {
        // Callback returns Object, so the cast to P is unchecked and cannot fail here; a presenter
        // of the wrong type fails later, where it is used as P.
        return new Holder<>(host.activity, (P) callback.createPresenter());
    }

    @Override
    public void onLoadFinished(Loader<P> loader, P presenter) {
        // Every presenter the Holder delivers reaches the Callback here; this class keeps no
        // reference to it.
        callback.attachPresenter(presenter);
    }

    @Override
    public void onLoaderReset(Loader<P> loader) {
    }

    /** The activity whose LoaderManager holds the loader. */
    static final class Host {

        final FragmentActivity activity;

        Host(FragmentActivity activity) {
            this.activity = activity;
        }

        LoaderManager getLoaderManager() {
            return LoaderManager.getInstance(activity);
        }
    }

    /**
     * Delivers its presenter once; a new activity instance's observer receives the delivered
     * presenter from the LoaderManager again.
     */
    static final class Holder<P> extends Loader<P> {

        private final P presenter;
        private boolean delivered;

        Holder(Context context, P presenter) {
            super(context);
            this.presenter = presenter;
        }

        @Override
        protected void onStartLoading() {
            // The flag stops a second start of the same Holder from delivering again. It is never
            // cleared, so one Holder delivers at most once.
            if (!delivered) {
                delivered = true;
                deliverResult(presenter);
            }
        }
    }
}
