package com.dalmevan.comics;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

public class MyImageView extends ImageView {
	Context context;
	GestureDetector detector;
	private boolean zoomInState = false;
	private float firstX, firstY;
	private float secondX, secondY;
	private float startX, startY;
	private float endX, endY;
	private int lenX, lenY;
	private int top, left, right, bottom;
	private int viewWidth, viewHeight;
	private int bmWidth, bmHeight;
	private boolean oneTime = false;
	private int clickCount = 0;
	private long startTime, endTime;
	private static final int INTERVAL = 300;

	public MyImageView(Context context) {
		super(context);
		this.context = context;
		detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener());
		detector.setOnDoubleTapListener(new onMyDoubleTapListener());
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only single-finger touches drag; multi-touch goes to the gesture detector alone.
		if (event.getPointerCount() == 1) {
			dragPic(event);
		}

		// The detector sees every event so double taps are still recognised during a drag.
		detector.onTouchEvent(event);
		// Returning true keeps ACTION_MOVE events coming after ACTION_DOWN.
		return true;
	}

	/**
	 * Moves the view only while zoomed in, so a drag on the fitted picture does nothing.
	 */
	public void dragPic(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startX = event.getX();
			startY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (zoomInState) {
				endX = event.getRawX();
				endY = event.getRawY();

				// startX/startY are view-relative from ACTION_DOWN while endX/endY are raw screen
				// coordinates, so the offset becomes the view's new left/top and the grabbed point
				// stays under the finger.
				lenX = (int) (endX - startX);
				// The fixed 50 is subtracted from the raw Y before the offset is taken.
				lenY = (int) (endY - 50 - startY);
				this.layout(lenX, lenY, lenX + getWidth(), lenY + getHeight());
			}
			break;
		}
	}

	public void zoomPicByMulti(MotionEvent event) {

	}

	/**
	 * Toggles between the view size and the bitmap's own size. Both come from onDraw,
	 * so calling this before the first draw uses zeros.
	 */
	public void zoomPic() {
		if (zoomInState) {
			this.setScaleType(ScaleType.FIT_XY);
			this.setFrame(0, 0, viewWidth, viewHeight);
			zoomInState = false;
		} else {
			this.setScaleType(ScaleType.FIT_XY);
			this.setFrame(0, 0, bmWidth, bmHeight);
			zoomInState = true;
		}
	}

	public boolean isZoomInState() {
		return zoomInState;
	}

	public void setZoomInState(boolean zoomInState) {
		this.zoomInState = zoomInState;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The view's size is read once, on the first draw, before any zoom. The bitmap's size is read
		// on every draw, so a later picture of another size zooms to its own size. The drawable must
		// be a BitmapDrawable or the cast throws.
		if (!oneTime) {
			viewHeight = this.getHeight();
			viewWidth = this.getWidth();
			oneTime = true;
		}
		bmHeight = ((BitmapDrawable) this.getDrawable()).getBitmap()
				.getHeight();
		bmWidth = ((BitmapDrawable) this.getDrawable()).getBitmap()
				.getWidth();
	}

	public class onMyDoubleTapListener implements GestureDetector.OnDoubleTapListener {

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			return false;
		}

		@Override
		public boolean onDoubleTap(MotionEvent e) {
			// Double tap toggles zoom. Returning false leaves the event unconsumed.
			zoomPic();
			return false;
		}

		@Override
		public boolean onDoubleTapEvent(MotionEvent e) {
			return false;
		}

	}

}
