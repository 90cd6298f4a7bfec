package com.solretix.android.gif;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.View;

/**
 * Shows picture bytes: a GIF plays through android.graphics.Movie, looping; other images (and a
 * GIF that Movie cannot read) are shown as one bitmap. The picture is scaled to the size given by
 * setShowDimension, else drawn at its own size.
 */
public class GifView extends View {
	private Movie movie;
	private Bitmap bitmap;
	private long movieStart;
	private int showWidth;
	private int showHeight;

	public GifView(Context context) {
		super(context);
		// Movie draws only on a software canvas.
		setLayerType(LAYER_TYPE_SOFTWARE, null);
	}

	public void setGifData(byte[] data) {
		// Clearing first means null data leaves the view empty, and the previous bitmap is
		// recycled before the new one is made.
		release();
		if (data == null) {
			return;
		}
		// Only bytes that start with the "GIF" signature are tried as a Movie. Other bytes, and a
		// GIF for which Movie returns null, go to BitmapFactory below.
		if (data.length > 3 && data[0] == 'G' && data[1] == 'I' && data[2] == 'F') {
			movie = Movie.decodeByteArray(data, 0, data.length);
		}
		if (movie == null) {
			bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
		}
		// A zero start makes onDraw take its first frame's time as the start, so a new GIF plays
		// from its beginning.
		movieStart = 0;
		requestLayout();
		invalidate();
	}

	public void setShowDimension(int width, int height) {
		showWidth = width;
		showHeight = height;
		requestLayout();
	}

	/** Stops the animation and frees the picture; nothing is drawn afterwards. */
	public void release() {
		movie = null;
		if (bitmap != null) {
			bitmap.recycle();
			bitmap = null;
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = showWidth;
		int height = showHeight;
		// If either shown size is zero or negative, both fall back to the picture's own size. With
		// no picture this gives 0 by 0.
		if (width <= 0 || height <= 0) {
			width = movie != null ? movie.width() : bitmap != null ? bitmap.getWidth() : 0;
			height = movie != null ? movie.height() : bitmap != null ? bitmap.getHeight() : 0;
		}
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (movie != null && movie.width() > 0 && movie.height() > 0) {
			long now = SystemClock.uptimeMillis();
			if (movieStart == 0) {
				movieStart = now;
			}
			int duration = movie.duration();
			// Frame time within the loop: 2500 ms after the start, with a 1000 ms duration, gives
			// 500. A zero duration shows the first frame and schedules no redraw.
			movie.setTime(duration > 0 ? (int) ((now - movieStart) % duration) : 0);
			canvas.save();
			// Stretches the movie to the view. A 100x50 movie in a 200x200 view scales by 2 and 4.
			canvas.scale((float) getWidth() / movie.width(), (float) getHeight() / movie.height());
			movie.draw(canvas, 0, 0);
			canvas.restore();
			if (duration > 0) {
				// A redraw every 40 ms, about 25 frames a second.
				postInvalidateDelayed(40);
			}
		} else if (bitmap != null && !bitmap.isRecycled()) {
			canvas.drawBitmap(bitmap, null, new Rect(0, 0, getWidth(), getHeight()), null);
		}
	}
}
