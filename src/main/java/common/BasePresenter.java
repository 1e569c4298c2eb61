/*
 * Gives each presenter a view field backed by a proxy found by reflection. attachView and
 * detachView hand the real screen to that proxy or take it away.
 */
package common;

import com.dradatro.android.mvp.view.proxy.ViewProxy;

/**
 * Gives a presenter its view: the view proxy named after the view interface (its binary name plus
 * "ViewProxy"), which keeps the calls made while no screen is attached.
 */
public abstract class BasePresenter<V extends BaseView> {

    protected final V view;
    private final ViewProxy viewProxy;

    protected BasePresenter(Class<V> viewClass) {
        try {
            // E.g. the view interface a.MainView loads a.MainViewViewProxy. If that class or its
            // no-argument constructor is missing, construction fails with IllegalStateException.
            viewProxy = (ViewProxy) Class.forName(viewClass.getName() + "ViewProxy", true, viewClass.getClassLoader())
                    .getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no view proxy for " + viewClass.getName(), e);
        }
        view = viewClass.cast(viewProxy.getView());
    }

    public void attachView(V view) {
        viewProxy.attach(view);
    }

    public void detachView() {
        viewProxy.detach();
    }
}
