/*
 * Item source that each listener starts, stops and reads its own items from.
 */
package app.ads;

import java.util.List;

/**
 * A source of items that a listener starts and stops watching.
 */
public interface Store {

    void onStart(Object listener);

    void onStop(Object listener);

    List getItems(Object listener);

    boolean isActive();
}
