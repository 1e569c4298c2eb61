/*
 * Store that does nothing: start and stop are no-ops, and it always reports itself inactive.
 */
package app.ads;

import android.content.Context;

import java.util.List;

public final class NullListener implements Store {
  Context context;

  public NullListener(Context context) {
    this.context = context;
  }

  @Override
  public final void onStop(Object listener) {

  }

  @Override
  public final void onStart(Object listener) {

  }

  /**
   * Returns null rather than an empty list, so callers must check for null.
   */
  @Override
  public final List getItems(Object listener) {
    return null;
  }

  @Override
  public final boolean isActive() {
    return false;
  }
}
