package app.ads;

import android.view.MotionEvent;
import android.view.View;

/**
 * Event representing information about a view touch.
 */
public class TouchEvent extends BaseEvent {
  /**
   * Both fields keep the exact references passed to the constructor.
   */
  public final View view;
  public final MotionEvent event;

  public TouchEvent(View view, MotionEvent event) {
    this.view = view;
    this.event = event;
  }
}
