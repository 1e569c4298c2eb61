/*
 * Mutable holder that pairs an ad definition and an optional label with a position, starting at 0,
 * and a list of tracking-url groups, starting empty.
 */
package app.ads;

import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

public final class Placement {

  public AdDefinition definition;
  @Nullable
  public String label;

  public int position = 0;
  public List<TrackingUrls> items = new ArrayList<TrackingUrls>();

  public Placement(AdDefinition definition, @Nullable String label) {
    this.definition = definition;
    this.label = label;
  }

}
