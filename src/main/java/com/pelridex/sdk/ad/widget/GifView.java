/*
 * Animates a Movie by redrawing itself every frame, and falls back to ImageView's own drawing when
 * movie is null or its duration, width or height is not positive. Time counts from the first
 * animated draw, loops over the movie's duration, and each frame is scaled to fit the view without
 * distortion.
 */
package com.pelridex.sdk.ad.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 播放GIF动图(movie), 非动图时作普通图片显示(bitmap)
 */
public class GifView extends ImageView {
    public Movie movie;
    public Bitmap bitmap;
    /**
     * Uptime of the first animated draw; 0 means playback has not started yet.
     */
    private long movieStart;

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (movie == null || movie.duration() <= 0 || movie.width() <= 0 || movie.height() <= 0) {
            super.onDraw(canvas);
            return;
        }
        long now = SystemClock.uptimeMillis();
        if (movieStart == 0) {
            movieStart = now;
        }
        // Elapsed time modulo duration loops playback, e.g. 2500 ms into a 1000 ms movie shows the
        // frame at 500 ms.
        movie.setTime((int) ((now - movieStart) % movie.duration()));
        // The smaller ratio keeps the whole frame inside the view, e.g. a 300x200 view and a
        // 100x100 movie give scale 2.
        float scale = Math.min(getWidth() / (float) movie.width(), getHeight() / (float) movie.height());
        canvas.save();
        canvas.scale(scale, scale);
        movie.draw(canvas, 0, 0);
        canvas.restore();
        // Requests the next draw, which keeps the animation running.
        invalidate();
    }
}
