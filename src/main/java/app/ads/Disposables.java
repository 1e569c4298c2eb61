package app.ads;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * The subscriptions a screen holds, ended together.
 */
final class Disposables {

    private final CompositeDisposable disposables = new CompositeDisposable();

    void add(Disposable disposable) {
        disposables.add(disposable);
    }

    void dispose() {
        disposables.dispose();
    }
}
