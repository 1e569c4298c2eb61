/*
 * Provides a full-screen overlay with one circular child. The constructor adds the oval view
 * invisible and zero-sized. positionRevealView later sizes it from its parent and a centre point,
 * and callers change its scale to grow or shrink the circle over the content.
 */
package app.ads;

import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A layout over the screen holding a circle (revealView) that is scaled to reveal or hide a
 * colour over everything below it.
 */
public class RevealLayout extends FrameLayout {

    int color;
    final ShapeDrawable revealDrawable = new ShapeDrawable(new OvalShape());
    final View revealView;

    public RevealLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        revealView = new View(context);
        revealView.setBackground(revealDrawable);
        revealView.setVisibility(View.INVISIBLE);
        addView(revealView, new LayoutParams(0, 0));
    }

    /**
     * Makes the reveal view a circle centred on (centerX, centerY) that covers the whole parent
     * at scale 1, and sets its scale.
     */
    static void positionRevealView(View revealView, int centerX, int centerY, float scale) {
        View parent = (View) revealView.getParent();
        // The radius reaches the farthest corner. For a centre of (100, 300) in a 400×500 parent,
        // hypot(300, 300) ≈ 424.3, rounded up to 425.
        int radius = (int) Math.ceil(Math.hypot(Math.max(centerX, parent.getWidth() - centerX),
                Math.max(centerY, parent.getHeight() - centerY)));
        ViewGroup.LayoutParams params = revealView.getLayoutParams();
        params.width = 2 * radius;
        params.height = 2 * radius;
        revealView.setLayoutParams(params);
        // Translation puts the circle's centre on the point. The default pivot is the view's
        // centre, so scaling keeps the circle centred there.
        revealView.setTranslationX(centerX - radius);
        revealView.setTranslationY(centerY - radius);
        revealView.setScaleX(scale);
        revealView.setScaleY(scale);
    }
}
