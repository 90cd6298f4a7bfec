/*
 * White layout that stacks a title image at the top, a button image at the bottom and an item list
 * between them, using images loaded as class resources. Back slides the layout out and, 1.5 s
 * later, sends message 1 to the supplied handler.
 */
package com.evteria.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.evteria.anim.AnimationFactory;
import com.evteria.util.EvteRiaUtil;

import java.util.ArrayList;

public class SlideDialogLayout extends RelativeLayout {
	private int screenWidth;
	private int screenHeight;
	private ArrayList items;
	private ListView listView;
	/**
	 * Each getX drawable loader overwrites these with its own image size, so they hold the size of
	 * whichever image was decoded last.
	 */
	private int bitmapWidth, bitmapHeight;
	private ImageView titleView;
	ImageView buttonView;
	private LayoutParams params;
	private SlideListAdapter adapter;
	Context context;
	Handler handler;

	public SlideDialogLayout(Context context, ArrayList items, Handler handler) {
		super(context);
		this.handler = handler;
		this.context = context;
		this.items = items;
		// Must run first: it creates the views and reads the screen size used below.
		initVar();
		this.setBackgroundColor(Color.WHITE);
		titleView.setImageDrawable(getTitle());
		// Scales the title height to the screen width: a 480x80 image on a 720 px screen gives 80
		// * 1.5 + 1 = 121 px. This relies on getTitle having just set the bitmap size.
		params = new LayoutParams(LayoutParams.FILL_PARENT, (int) (bitmapHeight
				* ((float) screenWidth / bitmapWidth)) + 1);
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		titleView.setId(1);
		this.addView(titleView, params);

		buttonView.setImageDrawable(getButton());
		buttonView.setOnTouchListener(new SlideTouchListener(
				this));
		params = new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		buttonView.setLayoutParams(params);
		buttonView.setId(2);
		buttonView.setBackgroundColor(Color.WHITE);
		buttonView.setScaleType(ImageView.ScaleType.FIT_XY);
		buttonView.setOnClickListener(new SlideButtonClickListener(
				this));
		this.addView(buttonView);
		params = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		// The list sits between the title and button, which is why they have the ids 1 and 2.
		params.addRule(RelativeLayout.ABOVE, buttonView.getId());
		params.addRule(RelativeLayout.BELOW, titleView.getId());
		listView.setLayoutParams(params);
		listView.setId(3);
		this.addView(listView);
		adapter = new SlideListAdapter(context, items);
		listView.setAdapter(adapter);
	}

	/**
	 * Consumes every key event, so no key reaches children; the slide-out fires on back's
	 * ACTION_DOWN only, not again on key-up.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				this.startAnimation(AnimationFactory
						.createSlideOut(EvteRiaUtil.screenDm(context).heightPixels));
				handler.sendEmptyMessageDelayed(1, 1500);
			}
		}
		return true;
	}

	/**
	 * Loads an image stored beside this class on the classpath and records its size.
	 */
	public Drawable getPressedButton() {
		Bitmap tempBitmap = BitmapFactory.decodeStream(getClass()
				.getResourceAsStream("button1.png"));
		bitmapWidth = tempBitmap.getWidth();
		bitmapHeight = tempBitmap.getHeight();
		return new BitmapDrawable(tempBitmap);
	}

	public Drawable getButton() {
		Bitmap tempBitmap = BitmapFactory.decodeStream(getClass()
				.getResourceAsStream("button0.png"));
		bitmapWidth = tempBitmap.getWidth();
		bitmapHeight = tempBitmap.getHeight();
		return new BitmapDrawable(tempBitmap);
	}

	public Drawable getTitle() {
		//titleView
		Bitmap tempBitmap = BitmapFactory.decodeStream(getClass()
				.getResourceAsStream("title1.png"));
		bitmapWidth = tempBitmap.getWidth();
		bitmapHeight = tempBitmap.getHeight();
		return new BitmapDrawable(tempBitmap);
	}

	/**
	 * Creates the three child views and caches the screen size in pixels.
	 */
	public void initVar() {
		titleView = new ImageView(context);
		listView = new ListView(context);
		buttonView = new ImageView(context);
		screenWidth = EvteRiaUtil.screenDm(context).widthPixels;
		screenHeight = EvteRiaUtil.screenDm(context).heightPixels;
	}

}
