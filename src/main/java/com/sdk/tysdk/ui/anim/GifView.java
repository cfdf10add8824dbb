/*
 * Plays an animated GIF from a raw resource by drawing a Movie frame on each onDraw and requesting
 * the next draw while visible. Frames are chosen by elapsed time since the first draw, wrapped by
 * the movie's duration, and scaled to fit and centered in the view.
 */
package com.sdk.tysdk.ui.anim;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.view.View;

/**
 * 播放raw中的gif
 */
public class GifView extends View {

    private Movie mMovie;
    private long mStart;

    public GifView(Context context) {
        super(context);
        // Movie is drawn through a software layer rather than the hardware-accelerated path.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    public void setMovieResource(int resId) {
        mMovie = Movie.decodeStream(getResources().openRawResource(resId));
        // Resetting the start makes a newly set resource play from its first frame.
        mStart = 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until a decodable GIF with positive size is set.
        if (mMovie == null || mMovie.width() <= 0 || mMovie.height() <= 0) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        if (mStart == 0) {
            mStart = now;
        }
        // A zero duration, as for a single-frame GIF, is treated as 1000 ms so the modulo never
        // divides by zero.
        int duration = mMovie.duration() > 0 ? mMovie.duration() : 1000;
        mMovie.setTime((int) ((now - mStart) % duration));
        // Fit-inside scale preserving aspect ratio: a 100x50 movie in a 300x300 view gets min(3,
        // 6) = 3, drawn 300x150 and shifted down 75 px to center it.
        float scale = Math.min((float) getWidth() / mMovie.width(), (float) getHeight() / mMovie.height());
        canvas.save();
        canvas.translate((getWidth() - mMovie.width() * scale) / 2, (getHeight() - mMovie.height() * scale) / 2);
        canvas.scale(scale, scale);
        mMovie.draw(canvas, 0, 0);
        canvas.restore();
        // Invalidating from onDraw keeps animating; it stops while the view is invisible or gone.
        if (getVisibility() == VISIBLE) {
            invalidate();
        }
    }
}
