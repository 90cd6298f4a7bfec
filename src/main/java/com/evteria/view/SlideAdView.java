/*
 * RelativeLayout that adds an image view and starts a SlideAdLoader, which reports to a
 * SlideAdViewHandler bound to this view.
 */
package com.evteria.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evteria.sundry.SlideAdLoader;
import com.smaato.SOMA.R;

import java.util.ArrayList;

public class SlideAdView extends RelativeLayout {

	private SlideAdLoader loader;
	Handler handler;
	ArrayList adList;
	ImageView imageView;
	Context context;
	
	public SlideAdView(Context context) {
		super(context);
		this.context = context;
		handler = new SlideAdViewHandler(this); 
		
		loader = new SlideAdLoader(handler,context);
		imageView = new ImageView(context);
		imageView.setImageResource(R.string.Keyword);
		imageView.setVisibility(View.VISIBLE);
		this.addView(imageView);
		loader.start();
	}

	/**
	 * Layout-inflation constructor: it creates no handler, loader or image view and starts
	 * nothing.
	 */
	public SlideAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

}
