/*
 * Shows ad markup in a web view and reports load, click, impression and error events to an
 * AdListener. load takes the ad definition and the JSON data from its argument map and validates
 * the data. It then builds the web view with a navigation listener and an impression tracker, and
 * loads the markup. An action started by a navigation is kept with its time until state 0 arrives,
 * when it is logged once.
 */
package app.ads;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import java.util.Map;

import org.json.JSONObject;

public class WebViewAdView extends AdViewBase {

  static final String tag = WebViewAdView.class.getSimpleName();

  Context context;
  AdListener listener;
  private Map<String, Object> params;

  AdEvents.Action lastAction;
  long lastActionTime;
  ImpressionTracker impressionTracker;

  private AdWebView webView;

  @Override
  public final void load(final Context context, final AdListener listener, Map<String, Object> args) {
    this.context = context;
    this.listener = listener;
    this.params = args;

    // The caller must supply an AdDefinition under "definition" and a JSONObject under "data"; the
    // definition's size and config are used below.
    AdDefinition ad = (AdDefinition) this.params.get("definition");

    // Clears any action left from an earlier load, so it cannot be logged against this ad.
    this.lastActionTime = 0;
    this.lastAction = null;

    final AdData adData = AdData.fromJson((JSONObject) this.params.get("data"));
    // Invalid data reports an error and returns before this call creates a web view.
    if (AdValidator.isInvalid(this.context, adData)) {
      AdListener errorListener = this.listener;
      com.facebook.ads.u2cb error = com.facebook.ads.u2cb.ˊ;
      errorListener.onAdError(WebViewAdView.this);
      return;
    }

    this.webView = new AdWebView(
      this.context,
      new AdWebView.Listener() {
        @Override
	public final void onNavigate(String url, Map<String, String> param) {
	  Uri uri = Uri.parse(url);
	  if ("fbad".equals(uri.getScheme()) && UriHandler.isAdAuthority(uri.getAuthority())) {
	    if (WebViewAdView.this.listener != null) {
	      WebViewAdView.this.listener.onAdClicked();
	    }
  	  }

          Action action = UriHandler.getAction(WebViewAdView.this.context, adData.clickUrl, uri, param);
	  if (action != null) {
	    try {
	      // The action and its time are stored before execute, so they are kept even if execute
	      // throws.
	      WebViewAdView.this.lastAction = action.getEvent();
	      WebViewAdView.this.lastActionTime = System.currentTimeMillis();

	      action.execute();
	    } catch (Exception e) {
	      Log.e(WebViewAdView.tag, "Error executing action", e);
            }
	  }
        }

        @Override
        public final void onStateChanged(int newState) {
          // Logs the pending action only once: both fields are cleared after logging, so repeated
          // state 0 reports add nothing until a new action arrives.
          if (newState == 0 &&
	      WebViewAdView.this.lastActionTime > 0 &&
	      WebViewAdView.this.lastAction != null) {

            EventLogger.log(AdEvents.create(
              WebViewAdView.this.lastActionTime,
	      WebViewAdView.this.lastAction,
	      adData.adId));

	    WebViewAdView.this.lastActionTime = 0;
	    WebViewAdView.this.lastAction = null;
          }
        }

        @Override
        public final void onPageStarted() {
          if (WebViewAdView.this.impressionTracker != null) {
            WebViewAdView.this.impressionTracker.start();
          }
        }

        @Override
        public final void onReady() {
          WebViewAdView.this.impressionTracker.onReady();
        }
      },
      ad.config
    );

    int width = ad.width;
    int height = ad.height;

    this.webView.settings.width = width;
    this.webView.settings.height = height;

    ActionCallback callback = new ActionCallback() {
      @Override
      public final void onAction() {
        if (WebViewAdView.this.listener != null) {
	  WebViewAdView.this.listener.onAdImpression();
      	}
      }
    };

    this.impressionTracker = new ImpressionTracker(this.context, this.webView, this.webView.settings, callback);
    this.impressionTracker.data = adData;

    String locale = com.facebook.ads.if_.ˋ();
    String origin = TextUtils.isEmpty(locale) ? "https://www.facebook.com/" : String.format("https://www.%s.facebook.com", locale);

    this.webView.loadDataWithBaseURL(origin, adData.markup, "text/html", "utf-8", null);

    if (this.listener != null) {
      this.listener.onAdLoaded(WebViewAdView.this, this.webView);
    }

  }

  @Override
  public final void destroy() {
    if (this.webView != null) {
      AdWebView view = this.webView;
      // Loading a blank page before the cache is cleared and the view destroyed stops the current
      // content first.
      view.loadUrl("about:blank");
      view.clearCache(true);
      view.destroy();

      this.webView = null;
    }
  }

}
