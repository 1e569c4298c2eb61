/*
 * Plays one video through MediaPlayer onto this TextureView and crops it to fill the view.
 * setDataSource replaces any player and prepares it asynchronously. The player and the surface may
 * arrive in either order, so whichever comes second connects them. applyScale reruns on
 * preparation, on video size changes and on view or texture size changes. Errors release the
 * player and hand the Listener the fallback image resource.
 */
package app.ads;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.TypedArray;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import com.dradatro.android.common.util.log.Logger;

import java.io.IOException;

/**
 * Plays a video through a MediaPlayer on a TextureView, scaled to the view. When the player has
 * prepared the video the Listener starts it; when the video cannot be played the Listener gets
 * the fallbackImage to show instead.
 */
public class ScalableVideoView extends TextureView implements TextureView.SurfaceTextureListener {

    interface Listener {
        void startVideoLoop();

        void onVideoPrepareFailed(int drawableResId);
    }

    enum ScaleType {
        /** Fills the view, keeping the video's aspect ratio; the overflow is cut off. */
        CENTER_CROP
    }

    /**
     * Null before setDataSource and after any release. start, pause and setLooping use it without
     * a check.
     */
    MediaPlayer mediaPlayer;

    private final int fallbackImage;
    private Listener listener;
    private ScaleType scaleType = ScaleType.CENTER_CROP;
    private Surface surface;

    public ScalableVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ScalableVideoView);
        // The value is 0 when the attribute is missing, and that 0 is still passed to
        // onVideoPrepareFailed.
        fallbackImage = a.getResourceId(R.styleable.ScalableVideoView_fallbackImage, 0);
        a.recycle();
        setSurfaceTextureListener(this);
    }

    void setListener(Listener listener) {
        this.listener = listener;
    }

    void setScaleType(ScaleType scaleType) {
        this.scaleType = scaleType;
        applyScale();
    }

    /**
     * Starts preparing the video; the Listener hears when it is ready or cannot be played.
     *
     * @throws IOException when the file cannot be read
     */
    void setDataSource(AssetFileDescriptor descriptor) throws IOException {
        // Drops any previous player first, so each view holds at most one MediaPlayer.
        release();
        MediaPlayer player = new MediaPlayer();
        mediaPlayer = player;
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                applyScale();
                // The listener must be set before preparation ends, since it is called without a
                // check.
                listener.startVideoLoop();
            }
        });
        player.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                applyScale();
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Logger.tag("ScalableVideoView").w("video error " + what + "/" + extra);
                failed();
                // Returning true tells MediaPlayer the error is handled, so its completion
                // listener is not called.
                return true;
            }
        });
        if (surface != null) {
            player.setSurface(surface);
        }
        // An IOException from setDataSource reaches the caller; failed() is not called for it.
        try {
            // The descriptor's offset and length select the video inside a larger file, as for an
            // asset packed in the APK.
            player.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
            player.prepareAsync();
        } catch (IllegalArgumentException | IllegalStateException e) {
            // The player does not take this file as a video.
            Logger.tag("ScalableVideoView").w(e, "video not playable");
            failed();
        }
    }

    void start() {
        mediaPlayer.start();
    }

    void pause() {
        mediaPlayer.pause();
    }

    void setLooping(boolean looping) {
        mediaPlayer.setLooping(looping);
    }

    private void failed() {
        release();
        listener.onVideoPrepareFailed(fallbackImage);
    }

    private void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    private void applyScale() {
        // Until both the video and the view have sizes, as before preparation or layout, the
        // transform is left unchanged.
        if (mediaPlayer == null || mediaPlayer.getVideoWidth() == 0 || mediaPlayer.getVideoHeight() == 0
                || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        float viewWidth = getWidth();
        float viewHeight = getHeight();
        // The TextureView stretches the video to the view; this undoes the stretch and scales it
        // up until both sides are covered (CENTER_CROP, the only scale type).
        float scale = Math.max(viewWidth / mediaPlayer.getVideoWidth(), viewHeight / mediaPlayer.getVideoHeight());
        Matrix matrix = new Matrix();
        // Example: a 1920×1080 video in a 1080×1920 view gives scale max(0.5625, 1.778) = 1.778.
        // The matrix is then (3.16, 1.0) around the centre: the height fits and the width
        // overflows.
        matrix.setScale(mediaPlayer.getVideoWidth() * scale / viewWidth, mediaPlayer.getVideoHeight() * scale / viewHeight,
                viewWidth / 2f, viewHeight / 2f);
        setTransform(matrix);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        applyScale();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Frees the player when the view leaves the window; a later setDataSource creates a new
        // one.
        release();
        super.onDetachedFromWindow();
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        surface = new Surface(texture);
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(surface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
        applyScale();
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(null);
        }
        // The player loses its surface before the Surface is released. Returning true lets the
        // TextureView release the SurfaceTexture.
        surface.release();
        surface = null;
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}
