/*
 * Builds a clickable ad banner holding an optional bold marquee title and an optional smaller
 * description, each added only when its text is not blank. Clicks on the banner are forwarded to
 * the AdListener with the view id, and a touch swaps in a green gradient background until release
 * or cancel.
 */
package com.selrafen;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.text.method.SingleLineTransformationMethod;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class AdLayout extends RelativeLayout implements View.OnClickListener{
	private Context context;
	private TextView titleView;
	private TextView descView;
	private AdListener listener;
	private int nextId;
	private final int baseId=8192;
	private int titleId;
	private int descId;
	private final float titleSize=15;
	
	public final void setListener(AdListener l) {
		this.listener = l;
	}
	public AdLayout(Context c,String title,String desc) {
		super(c);
		this.setOnClickListener(this);
		context=c;
		
		this.setPadding(0, 0, 0, 0);
		
		RelativeLayout.LayoutParams layout=null;
		
		// Child ids count up from baseId: with both texts the title gets 8193 and the description
		// 8194; with only a description it gets 8193.
		nextId=baseId;
		
		//标题栏
		if(!title.trim().equals("")){
			titleView=new TextView(context);
			titleId=++nextId;
			titleView.setId(titleId);
			titleView.setTextColor(AdConstants.TEXT_COLOR);
			titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleSize);
			
			Typeface myTypeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD); 
			titleView.setTypeface(myTypeface);
			//滚动字幕    
			titleView.setTransformationMethod(SingleLineTransformationMethod.getInstance());  
			titleView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
			titleView.setHorizontallyScrolling(true); 
	        // A marquee only scrolls while its view has focus, hence the focus settings and
	        // requestFocus().
	        titleView.setFocusable(true);   
	        titleView.setFocusableInTouchMode(true);   
	        titleView.setMarqueeRepeatLimit(-1);   
	        titleView.requestFocus();  
			
			layout=AdUtil.createLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			// Without a description the title may wrap and is centered vertically; with one it
			// stays single-line so the description fits below it.
			if(desc.trim().equals("")){
				titleView.setSingleLine(false);    
				layout.addRule(RelativeLayout.CENTER_VERTICAL);
			}else{
				titleView.setSingleLine(true); 
			}
			titleView.setText(title);
			
			this.addView(titleView, layout);
		}
		
		//描述
		if(!desc.trim().equals("")){
			descView=new TextView(context);
			descId=++nextId;
			descView.setId(descId);
			// The description is 4sp smaller than the title, so 11sp.
			descView.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleSize-4);
			descView.setTextColor(AdConstants.TEXT_COLOR);
			descView.setEllipsize(TextUtils.TruncateAt.END);
			
			layout=AdUtil.createLayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			//若标题栏没有则让ad描述文字垂直居中
			if(title.trim().equals("")){
				layout.addRule(RelativeLayout.CENTER_VERTICAL);
			}else{
				layout.addRule(RelativeLayout.BELOW, titleId);
			}
			
			descView.setText(desc);
			
			this.addView(descView, layout);
			
		}
		

	}
	@Override
	public void onClick(View v) {
		if(listener!=null){
			// The click listener is registered on this layout, so the id passed is the layout's
			// own id, not a child's.
			listener.OnClickAd(v.getId());
		}
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if(event.getAction()==MotionEvent.ACTION_DOWN){
			int startColor,endColor;
			startColor=Color.rgb(155, 225, 35);
			endColor=Color.rgb(75, 120, 15);
			this.setBackgroundDrawable(AdUtil.createGradient(new int[]{startColor,endColor}));
		}
		else if(event.getAction()==MotionEvent.ACTION_UP||event.getAction()==MotionEvent.ACTION_CANCEL){
			this.setBackgroundColor(Color.TRANSPARENT);
		}
		// Returning the superclass result keeps normal click handling, so onClick still fires
		// after the highlight.
		return super.onTouchEvent(event);
	}

}
