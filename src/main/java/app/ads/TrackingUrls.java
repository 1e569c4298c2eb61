/*
 * Groups a placement's tracking URLs from a JSON array into lists keyed by url type, and keeps
 * them alongside the placement id and its config.
 */
package app.ads;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public final class TrackingUrls {

  public final String placementId;
  public final JSONObject config;

  public final Map<UrlType, List<String>> urlsByType = new HashMap<UrlType, List<String>>();

  public TrackingUrls(String placementId, JSONObject config, @Nullable JSONArray trackingUrls) {
    this.placementId = placementId;
    this.config = config;

    // With no array, or an empty one, the map stays empty, so urlsByType.get returns null for
    // every type.
    if (trackingUrls == null || trackingUrls.length() == 0) {
      return;
    }

    // Initialize map of urls with empty buckets
    for (UrlType urlType : UrlType.values()) {
      // Otherwise every type gets a bucket, so the add below never reaches a missing list.
      this.urlsByType.put(urlType, new LinkedList<String>());
    }

    // Groups tracking urls by type
    for (int i = 0; i < trackingUrls.length(); i++) {
      try {
        JSONObject trackingUrlConfig = trackingUrls.getJSONObject(i);
        String trackingUrlType = trackingUrlConfig.getString("type");
        String trackingUrlUrl = trackingUrlConfig.getString("url");
        // Type names match regardless of case; an unknown name or a missing key throws, and the
        // catch below skips that entry.
        UrlType urlType = UrlType.valueOf(trackingUrlType.toUpperCase(Locale.US));

        if (urlType == null || TextUtils.isEmpty(trackingUrlUrl)) {
          continue;
        }
        urlsByType.get(urlType).add(trackingUrlUrl);
      } catch (Exception ignored) {
      }
    }
  }

}
