package app.ads;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

/**
 * Handler which does not allow fail anything in case of exception inside.
 *
 */
public final class CatchingHandler extends Handler {

  public CatchingHandler(HandlerThread handlerThread) {
    super(handlerThread.getLooper());
  }

  @Override
  public final void dispatchMessage(Message msg) {
    // Any Exception from a message is logged and dropped so the looper keeps running. Errors still
    // propagate.
    try {
      super.dispatchMessage(msg);
    } catch (Exception e) {
      AdLog.log(LogCategory.CONCURRENCY, "Exception occurred in handler: %s", e);
    }
  }
}
