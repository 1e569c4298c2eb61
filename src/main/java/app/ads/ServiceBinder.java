/*
 * A Binder that holds the service instance passed to its constructor.
 */
package app.ads;

import android.app.Service;
import android.os.Binder;

public final class ServiceBinder<T extends Service> extends Binder {
    private T service;

    public ServiceBinder(T service) {
        this.service = service;
    }
}
