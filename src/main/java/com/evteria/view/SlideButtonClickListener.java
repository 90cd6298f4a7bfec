package com.evteria.view;

import android.view.View;

import com.evteria.anim.AnimationFactory;
import com.evteria.util.EvteRiaUtil;

/**
 * The close button does what Back does: the sheet slides out and the dialog closes after it.
 */
class SlideButtonClickListener implements View.OnClickListener {
	private final SlideDialogLayout layout;

	SlideButtonClickListener(SlideDialogLayout layout) {
		this.layout = layout;
	}

	@Override
	public void onClick(View v) {
		// The sheet slides out by the full screen height.
		layout.startAnimation(AnimationFactory
				.createSlideOut(EvteRiaUtil.screenDm(layout.context).heightPixels));
		// Message 1 reaches the layout's handler after 1500 ms, so the slide-out has that long to
		// run before the dialog closes.
		layout.handler.sendEmptyMessageDelayed(1, 1500);
	}
}
