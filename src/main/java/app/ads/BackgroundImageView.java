/*
 * Sets the MATRIX scale type and, each time the frame is set, builds a matrix that scales the
 * drawable to cover the view and centres it horizontally.
 */
package app.ads;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * A background image that fills the view and is cropped at the bottom and sides, never at the
 * top. The crop is worked out again on each layout.
 */
public class BackgroundImageView extends AppCompatImageView {

    public BackgroundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    @Override
    protected boolean setFrame(int left, int top, int right, int bottom) {
        Drawable drawable = getDrawable();
        // Drawables without a size (shapes) are stretched over the view by ImageView itself.
        if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            // The larger ratio makes the image cover the view in both directions. Example: a
            // 1080x1920 view and a 1000x2000 image give max(1.08, 0.96) = 1.08, so the image
            // becomes 1080x2160 and its lower 240 px fall outside the view.
            float scale = Math.max((right - left) / (float) drawable.getIntrinsicWidth(),
                    (bottom - top) / (float) drawable.getIntrinsicHeight());
            Matrix matrix = new Matrix();
            matrix.setScale(scale, scale);
            // Only x is shifted, by half the overflow; with y left at 0 the top edge always stays
            // in place.
            matrix.postTranslate(((right - left) - drawable.getIntrinsicWidth() * scale) / 2f, 0);
            setImageMatrix(matrix);
        }
        return super.setFrame(left, top, right, bottom);
    }
}
