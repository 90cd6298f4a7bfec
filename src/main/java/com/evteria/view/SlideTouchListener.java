package com.evteria.view;

import android.view.MotionEvent;
import android.view.View;

/**
 * Shows the close button pressed while it is touched. The touch is not consumed, so the click
 * still comes.
 */
class SlideTouchListener implements View.OnTouchListener {
	private final SlideDialogLayout layout;

	SlideTouchListener(SlideDialogLayout layout) {
		this.layout = layout;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			layout.buttonView.setImageDrawable(layout.getPressedButton());
			break;
		// Cancel restores the normal image too, so an interrupted touch never leaves the button
		// pressed.
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			layout.buttonView.setImageDrawable(layout.getButton());
			break;
		default:
			break;
		}
		// Returning false leaves the touch unconsumed, so the view's click listener still fires.
		return false;
	}
}
