/*
 * Builds a small rounded, partly transparent badge showing an icon that, on the first tap, widens
 * over 300 ms to reveal a single-line text label, then shrinks back 3000 ms after the widening
 * finishes. A tap while it is widened opens the click URL through LinkOpener. AdChoicesView only
 * wraps one badge, with the fixed label text "AdChoices". The touch handler and the delayed
 * collapse share the expanded flag, which decides whether a tap expands the badge or opens the
 * link. Both animations change width by rewriting layout params on each frame.
 */
package app.ads;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class AdChoicesView extends BaseAdView {
    private final AdChoicesBadge badge;

    /**
     * cornerRadii needs at least four entries, given in dp, one per corner; the badge scales them
     * by screen density.
     */
    public AdChoicesView(Context context, String clickUrl, String clickLabel, float[] cornerRadii) {
        super(context);
        this.badge = new AdChoicesBadge(context, "AdChoices", clickUrl, cornerRadii, clickLabel);
        this.addView(this.badge);
    }

    /**
     * During each animation the label's width is set to the badge's current width minus the
     * collapsed width captured at tap time, so the label only occupies the added space.
     */
    public static final class AdChoicesBadge extends RelativeLayout {
        private ImageView icon;
        TextView labelView;
        final String label;
        final String clickUrl;
        final String clickLabel;
        final DisplayMetrics metrics;
        /**
         * True from the moment a tap starts the widening until the delayed collapse begins; while
         * it is true, a tap opens the link instead of expanding again.
         */
        boolean expanded = false;

        public AdChoicesBadge(Context context, String text, String clickUrl, float[] topLeftCorner, String adChoicesClickLabel) {
            super(context);
            this.label = text;
            this.clickUrl = clickUrl;
            this.clickLabel = adChoicesClickLabel;
            this.metrics = context.getResources().getDisplayMetrics();
            GradientDrawable bgShape = new GradientDrawable();
            bgShape.setColor(-16777216);
            bgShape.setAlpha(178);
            // Each of the four entries is used as both the x and y radius of one corner, in
            // GradientDrawable's order: top-left, top-right, bottom-right, bottom-left. Each is
            // multiplied by density to turn dp into pixels; for example, 4 at density 2 gives an 8
            // px radius.
            bgShape.setCornerRadii(new float[] {
                    topLeftCorner[0] * metrics.density, topLeftCorner[0] * metrics.density,
                    topLeftCorner[1] * metrics.density, topLeftCorner[1] * metrics.density,
                    topLeftCorner[2] * metrics.density, topLeftCorner[2] * metrics.density,
                    topLeftCorner[3] * metrics.density, topLeftCorner[3] * metrics.density});

            // setBackground exists only from API 16; older releases need the deprecated
            // setBackgroundDrawable.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                this.setBackground(bgShape);
            } else {
                this.setBackgroundDrawable(bgShape);
            }

            this.setOnTouchListener(new OnTouchListener() {
                @Override public final boolean onTouch(View view, MotionEvent event) {
                    // Only the initial press is acted on and consumed; every other action returns
                    // false.
                    if (event.getAction() != MotionEvent.ACTION_DOWN) {
                        return false;
                    }
                    if (expanded) {
                        // A null or empty clickUrl makes a tap while widened do nothing, but the
                        // press is still consumed.
                        if (!TextUtils.isEmpty(clickUrl)) {
                            new EventTracker();
                            LinkOpener.open(getContext(), Uri.parse(clickUrl), clickLabel);
                        }
                    } else {
                        AdChoicesBadge badgeView = AdChoicesBadge.this;
                        Paint paint = new Paint();
                        paint.setTextSize(badgeView.labelView.getTextSize());
                        // The width before expansion becomes the collapse target. endWidth adds
                        // the label's text width, measured at the label's pixel text size, plus 4
                        // dp. For example, at density 2 with a 40 px badge and text measuring 80
                        // px, endWidth is 40 + round(80 + 8) = 128.
                        final int startWidth = badgeView.getWidth();
                        final int endWidth = Math.round(paint.measureText(badgeView.label)
                                + badgeView.metrics.density * 4.0F) + startWidth;
                        // Set before the animation starts, so a second press during the widening
                        // opens the link rather than starting another expansion.
                        badgeView.expanded = true;

                        Animation animation = new Animation() {
                            @Override protected final void applyTransformation(float interpolatedTime, Transformation t) {
                                // Linear in interpolatedTime: halfway through the example above,
                                // the badge is 84 px wide and the label 44 px.
                                int animWidth =
                                        (int) (startWidth + (endWidth - startWidth) * interpolatedTime);
                                badgeView.getLayoutParams().width = animWidth;
                                badgeView.requestLayout();
                                badgeView.labelView.getLayoutParams().width = animWidth - startWidth;
                                badgeView.labelView.requestLayout();
                            }

                            // Tells the framework that the animation changes the view's bounds,
                            // not just how it is drawn.
                            @Override public final boolean willChangeBounds() {
                                return true;
                            }
                        };
                        animation.setAnimationListener(new Animation.AnimationListener() {
                            @Override public final void onAnimationEnd(Animation animation) {
                                // The collapse is posted 3000 ms after the widening ends, on a
                                // Handler bound to the calling thread's looper.
                                new Handler().postDelayed(new Runnable() {
                                    @Override public final void run() {
                                        // The collapse is skipped if the flag is already cleared.
                                        // Clearing it here lets the next press expand again, even
                                        // while this shrink is still running.
                                        if (!expanded) {
                                            return;
                                        }
                                        expanded = false;
                                        Animation collapseAnimation = new Animation() {
                                            @Override protected final void applyTransformation(float interTime, Transformation t) {
                                                int animWidth =
                                                        (int) (endWidth + (startWidth - endWidth) * interTime);
                                                badgeView.getLayoutParams().width = animWidth;
                                                badgeView.requestLayout();
                                                badgeView.labelView.getLayoutParams().width = animWidth - startWidth;
                                                badgeView.labelView.requestLayout();
                                            }

                                            @Override public final boolean willChangeBounds() {
                                                return true;
                                            }
                                        };
                                        collapseAnimation.setDuration(300L);
                                        collapseAnimation.setFillAfter(true);
                                        badgeView.startAnimation(collapseAnimation);
                                    }
                                }, 3000L);
                            }

                            @Override public final void onAnimationRepeat(Animation animation) {}
                            @Override public final void onAnimationStart(Animation anim) {}
                        });
                        animation.setDuration(300L);
                        // Keeps the animation's end state applied after it finishes.
                        animation.setFillAfter(true);
                        badgeView.startAnimation(animation);
                    }
                    return true;
                }
            });

            Context iconContext = this.getContext();
            this.icon = new ImageView(iconContext);
            // The icon is 16 dp square, pinned left and vertically centred, with a 4 dp left
            // margin and 2 dp on the other sides.
            this.icon.setImageBitmap(ImageLoader.load(iconContext, IconAsset.IC_AD_CHOICES));
            this.addView(this.icon);
            RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(
                    Math.round(this.metrics.density * 16.0F),
                    Math.round(this.metrics.density * 16.0F));

            iconParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            iconParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
            iconParams.setMargins(Math.round(this.metrics.density * 4.0F),
                    Math.round(this.metrics.density * 2.0F),
                    Math.round(this.metrics.density * 2.0F),
                    Math.round(this.metrics.density * 2.0F));
            this.icon.setLayoutParams(iconParams);
            this.labelView = new TextView(this.getContext());
            this.addView(this.labelView);
            RelativeLayout.LayoutParams labelParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // The label starts at zero width, so only the icon shows. Its 20 dp left margin equals
            // the icon's 4 dp margin plus its 16 dp width, which places the text just right of the
            // icon.
            labelParams.width = 0;
            labelParams.leftMargin = (int) (this.metrics.density * 20.0F);
            labelParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            labelParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
            this.labelView.setLayoutParams(labelParams);
            this.labelView.setSingleLine();
            this.labelView.setText(this.label);
            // The one-argument setTextSize uses sp units; the expand step reads the resulting
            // pixel size back through getTextSize to measure the label.
            this.labelView.setTextSize(10.0F);
            this.labelView.setTextColor(-4341303);
            // A 20 dp minimum width keeps room for the icon and its left margin while collapsed.
            this.setMinimumWidth(Math.round(this.metrics.density * 20.0F));
            this.setMinimumHeight(Math.round(this.metrics.density * 18.0F));
        }
    }
}
