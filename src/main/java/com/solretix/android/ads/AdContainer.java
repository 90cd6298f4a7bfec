/*
 * Builds and drives one ad banner as a RelativeLayout. bindAd adds an optional animated icon, and,
 * unless the style type is "2", two text lines and an optional right-aligned image. onSizeChanged
 * paints three gradient bitmaps sized to the view (normal, pressed, focused), and setPressed and
 * onFocusChanged swap between them. Touch, trackball and key input all go through setPressed and
 * handleClick, which either sends the ad's action at once or animates the image away and posts a
 * DataLoadThread. The clicked flag blocks repeat clicks until AdIconShowThread clears it, and
 * recycleResources frees the bitmaps.
 */
package com.solretix.android.ads;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solretix.android.gif.GifView;

/**
 * <p/>This class represents the actual ad banner displayed on the screen.  It
 * takes care of all the animations, interaction and cleanup. </p>
 * 这类表现广告真正显示的屏幕，它负责所有的动画、交互及清理
 */
class AdContainer extends RelativeLayout implements Animation.AnimationListener,
		NetworkListener {
	/**
	 * 以下变量在构造函数中初始化
	 */
	AdData ad;
	/**
	 * Handler passed to ad.sendAction when a click lands on a banner that has neither an image nor
	 * an icon.
	 */
	Handler clickHandler;
	/**
	 * 以下变量在内部设置
	 */
	protected TextView bottomText;
	protected TextView topText;
	protected TextView extraText;
	protected ImageView imageView;
	protected GifView gifView;
	/**
	 * Set by the first handled click and cleared by AdIconShowThread; while it is true,
	 * handleClick ignores clicks and setPressed will not enter the pressed state.
	 */
	boolean clicked;

	/**
	 * Bitmap decoded from the ad's image bytes and shown in imageView; recycled and nulled by
	 * recycleResources.
	 */
	private Bitmap iconBitmap;
	/**
	 * These three are null until the first non-zero size reaches onSizeChanged, or if bitmap
	 * allocation failed there.
	 */
	private BitmapDrawable normalBackground;
	private BitmapDrawable focusBackground;
	private BitmapDrawable pressedBackground;
	/**
	 * Background that was in place when the pressed state began; it is put back when the press
	 * ends.
	 */
	private Drawable savedBackground;
	/**
	 * Alpha for the base fill of all three backgrounds; a new value is only seen when
	 * onSizeChanged next rebuilds them.
	 */
	private int alpha = 200;
	/**
	 * Fill colour of the normal background, stored by the overridden setBackgroundColor.
	 */
	private int backgroundColor = 0;
	/**
	 * -1 is 0xFFFFFFFF, opaque white.
	 */
	private int textColor = -1;
	private static final Typeface boldTypeface = Typeface.create(
			Typeface.SANS_SERIF, Typeface.BOLD);
	private static final Typeface normalTypeface = Typeface.create(
			Typeface.SANS_SERIF, Typeface.NORMAL);
	/**
	 * Margin around the icon, in pixels; also used by onSizeChanged when it estimates the width
	 * left for the bottom text.
	 */
	private int padding;

	/**
	 * Creates the container for the given ad.
	 */
	public AdContainer(AdData ad, Context context, Handler handler) {
		super(context);
		this.setClickHandler(handler);
		// bindAd does not read its attrs or defStyle arguments, so null and 0 are passed.
		bindAd(ad, context, null, 0);
	}

	/**
	 * Same gradient without the border; may return null when the bitmap cannot be allocated.
	 */
	private BitmapDrawable createBackground(Rect rect, int color,
			int backgroundAlpha, int bottomColor) {
		return createBorderedBackground(rect, color, backgroundAlpha,
				bottomColor, false);
	}

	/**
	 * Creates a BitmapDrawable that's a gradient, optionally with a border.
	 * 创建一个位图实例，用作具有渐变效果的背景，可选边缘效果
	 */
	private BitmapDrawable createBorderedBackground(Rect rect, int color,
			int backgroundAlpha, int bottomColor, boolean drawBorder) {
		BitmapDrawable drawable = null;
		// Any Throwable, including OutOfMemoryError or a zero-sized rect, yields null. Callers
		// then install a null background.
		try {
			Bitmap bitmap = Bitmap.createBitmap(rect.width(), rect.height(),
					Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			drawGradientBackground(canvas, rect, color, backgroundAlpha,
					bottomColor);

			if (drawBorder) {
				drawBorder(canvas, rect);
			}
			drawable = new BitmapDrawable(bitmap);
		} catch (Throwable bitmapOutOfMemoryError) {
			// Bitmaps tend to take a lot of memory.  May not be able to allocate
			// the bitmap.
		}
		return drawable;
	}

	/**
	 * Draws a blue border around the ad.
	 * 在广告背景周围绘制一个蓝色边界
	 */
	private static void drawBorder(Canvas canvas, Rect rect) {
		Paint borderPaint = new Paint();
		borderPaint.setAntiAlias(true);
		borderPaint.setColor(0xFF00CCFF);
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setStrokeWidth(3.0f);
		PathEffect cornerEffect = new CornerPathEffect(3);
		borderPaint.setPathEffect(cornerEffect);

		Path borderPath = new Path();
		RectF rectF = new RectF(rect);
		borderPath.addRoundRect(rectF, 3, 3, Path.Direction.CW);
		canvas.drawPath(borderPath, borderPaint);
	}

	/**
	 * Draws a background that is color with a gradient of bottomColor at the
	 * bottom of the ad.
	 * 为广告背景绘制底部渐变效果
	 */
	private static void drawGradientBackground(Canvas canvas, Rect rect,
			int color, int backgroundAlpha, int bottomColor) {
		// Fills the whole rect with color at backgroundAlpha, then draws the bottom shading over
		// it.
		AdLogger.debug("BannerSdk", "backgroundAlpha== " + backgroundAlpha);
		Paint backgroundPaint = new Paint();
		backgroundPaint.setColor(color);
		backgroundPaint.setAlpha(backgroundAlpha);
		backgroundPaint.setAntiAlias(true);
		canvas.drawRect(rect, backgroundPaint);

		int red = Color.red(bottomColor);
		int green = Color.green(bottomColor);
		int blue = Color.blue(bottomColor);
		// bottomColor's RGB at alpha 127, about half opacity, as the gradient's starting colour.
		int transparent = Color.argb(127, red, green, blue);
		int[] colors = new int[] { transparent, bottomColor };

		// Draw a line at the bottom
		GradientDrawable gradient = new GradientDrawable(
				GradientDrawable.Orientation.TOP_BOTTOM, colors);
		// The gradient covers the top 60% and a solid band of bottomColor the rest. For example, a
		// rect of height 75 gives bottom = 45, so the gradient spans y 0 to 45 and the band spans
		// 45 to 75.
		int bottom = (int) (rect.height() * .6);
		bottom += rect.top;
		gradient.setBounds(rect.left, rect.top, rect.right, bottom);
		gradient.draw(canvas);
		Rect newRect = new Rect(rect.left, bottom, rect.right, rect.bottom);
		Paint rectPaint = new Paint();
		rectPaint.setColor(bottomColor);
		canvas.drawRect(newRect, rectPaint);
	}

	/**
	 * Recycles the supplied Drawable, if it's not null and its backing Bitmap.
	 * 回收可绘制的广告图片资源，如果它不为空且它支持位图
	 */
	private void recycleDrawable(BitmapDrawable drawable) {
		if (drawable != null) {
			Bitmap bitmap = drawable.getBitmap();
			if (bitmap != null) {
				bitmap.recycle();
			}
		}
	}

	/**
	 * Sets up the ad container.
	 * 布置广告容器
	 */
	private void bindAd(AdData ad, Context context, AttributeSet attrs,
			int defStyle) {
		this.ad = ad;
		// Registers this container for onNetworkActivityStart and onNetworkActivityEnd.
		ad.setListener(this);

		// Backgrounds are cleared here and rebuilt in onSizeChanged for the new layout.
		normalBackground = null;
		pressedBackground = null;
		focusBackground = null;

		this.clicked = false;
		if (ad != null) {
			// Set this as focusable.
			this.setFocusable(true);
			this.setClickable(true);

			// Set up the ad icon if necessary.//设置广告图标
			byte[] iconData = null;
			// Icon bytes are fetched only when iconUrl is non-null, non-empty and not the literal
			// text "null".
			if (ad.iconUrl != null && !"".equals(ad.iconUrl)
					&& !"null".equals(ad.iconUrl)) {
				iconData = ad.getIconBytes();
			}

			// Default margin of 8 raw pixels, used when no icon is shown.
			padding = 8;
			// Banner height of 50dp in pixels; at density 1.5 this is 75.
			final int defaultHeight = (int) (50 * context.getResources()
					.getDisplayMetrics().density);
			// Vertical inset for both text lines: (50dp − 27dp) / 5. At density 1.5: (75 − 40) / 5
			// = 7.
			final int textPadding = (defaultHeight - (int) (27 * context.getResources()
					.getDisplayMetrics().density)) / 5;
			// The context must be an Activity; any other Context throws ClassCastException on this
			// cast.
			DisplayMetrics dm = new DisplayMetrics();
			((Activity) context).getWindowManager().getDefaultDisplay()
					.getMetrics(dm);

			if (iconData != null) {
				AdLogger.debug("BannerSdk", "AdContainer ad.iconURL == " + ad.iconUrl);
				int width;
				int height;
				// Style "2" makes the icon a full 320dp by 50dp banner, and the block below then
				// adds no text or image. Other styles use a 40dp square icon.
				if ("2".equals(ad.getStyleTypeId())) {
					width = (int) (320 * context.getResources()
							.getDisplayMetrics().density);
					height = defaultHeight;
				} else {
					width = (int) (40 * context.getResources()
						.getDisplayMetrics().density);
					height = (int) (40 * context.getResources()
							.getDisplayMetrics().density);
				}
				// Centres the icon vertically. At density 1.5 a 60px icon gives (75 − 60) / 2 = 7,
				// and style "2" gives 0.
				padding = (defaultHeight - height) / 2;
				gifView = new GifView(context);
				gifView.setGifData(iconData);
				RelativeLayout.LayoutParams imageLayout = new RelativeLayout.LayoutParams(
						width, height);
				imageLayout.setMargins(padding, padding, padding, padding);
				gifView.setLayoutParams(imageLayout);
				// Id 1 is the anchor that the text views' RIGHT_OF rules point to.
				gifView.setId(1);
				gifView.setShowDimension(width,height);
				addView(gifView);
			}
			
			if(!"2".equals(ad.getStyleTypeId())) {
				// Set up the main text field.
				topText = new TextView(context);
				topText.setText(ad.getTitle());
				topText.setTypeface(boldTypeface);
				topText.setTextColor(textColor);
				topText.setTextSize(15.0f);
				topText.setId(2);
				topText.setGravity(Gravity.TOP | Gravity.LEFT);
				RelativeLayout.LayoutParams topLayout = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.FILL_PARENT,
						RelativeLayout.LayoutParams.FILL_PARENT);
				// Text starts right of the icon only when an icon was added; otherwise it starts
				// at the left edge.
				if(iconData != null) {
					topLayout.addRule(RelativeLayout.RIGHT_OF,1);
				}
				topLayout.setMargins(
						(int) (2 * context.getResources().getDisplayMetrics().density),
						textPadding, 0, 0);
				topLayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				topLayout.addRule(RelativeLayout.CENTER_HORIZONTAL);
				topText.setLayoutParams(topLayout);
				addView(topText);
				
				// Smaller single scrolling line. Its 65dp right margin keeps it clear of the
				// 65dp-wide image placed at the right.
				bottomText = new TextView(context);
				bottomText.setText(ad.getExplainText());
				bottomText.setTypeface(boldTypeface);
				bottomText.setTextColor(textColor);
				bottomText.setTextSize(12.0f);
				bottomText.setId(2);
				bottomText.setGravity(Gravity.BOTTOM | Gravity.LEFT);
				bottomText.setHorizontallyScrolling(true);
				RelativeLayout.LayoutParams bottomLayout = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.FILL_PARENT,
						RelativeLayout.LayoutParams.FILL_PARENT);
				if(iconData != null) {
					bottomLayout.addRule(RelativeLayout.RIGHT_OF,1);
				}
					bottomLayout.setMargins(
						(int) (2 * context.getResources().getDisplayMetrics().density),
						0, (int) (65 * context.getResources().getDisplayMetrics().density), textPadding);
				bottomLayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				bottomLayout.addRule(RelativeLayout.CENTER_HORIZONTAL);	
				bottomText.setLayoutParams(bottomLayout);
				
				addView(bottomText);
				
				imageView = null;
				// The image is a 65dp by 50dp view aligned to the right edge, scaled to fit its
				// end.
				byte[] imageByte = ad.getImageBytes();
				if (imageByte != null) {
					iconBitmap = BitmapFactory.decodeByteArray(imageByte, 0,
							imageByte.length);
					imageView = new ImageView(context);
					imageView.setImageBitmap(iconBitmap);
					imageView.setScaleType(ImageView.ScaleType.FIT_END);
					RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
							(int) (65 * context.getResources().getDisplayMetrics().density),
							(int) (50 * context.getResources().getDisplayMetrics().density));
					layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 1);
					imageView.setLayoutParams(layoutParams);
					addView(imageView);
				}
			}

		}
		// Both text lines are forced to white, replacing whatever textColor held. The transparent
		// background colour only shows once onSizeChanged builds normalBackground.
		setTextColor(0xFFFFFFFF);
		setBackgroundColor(0x00000000);
	}

	/**
	 * The ad associated with this ad container.
	 *
	 * @return The ad, or null if there is none.
	 * ad值为空或不存在
	 */
	protected AdData getAd() {
		return ad;
	}

	/**
	 * Sets the text color.  The default color is white.
	 * 设置文本颜色，默认白色
	 */
	public void setTextColor(int color) {
		// Alpha is forced to opaque, so 0x336699 becomes 0xFF336699. Only the top and bottom lines
		// are updated here; postInvalidate may be called from any thread.
		textColor = 0xFF000000 | color;
		if (bottomText != null) {
			bottomText.setTextColor(textColor);
		}
		if (topText != null) {
			topText.setTextColor(textColor);
		}
		postInvalidate();
	}

	/**
	 * @param handler The clickHandler to set.
	 * 设置处理类
	 */
	protected void setClickHandler(Handler handler) {
		clickHandler = handler;
	}

	/**
	 * Releases the icon view and recycles the image bitmap and each prebuilt background. Each
	 * field is nulled first, so later focus changes install null rather than a recycled drawable.
	 */
	void recycleResources() {
		BitmapDrawable nextBackground;

		if (ad != null) {
		}
		if (gifView != null) {
			gifView.release();
		}
		if (iconBitmap != null) {
			iconBitmap.recycle();
			iconBitmap = null;
		}
		if (normalBackground != null) {
			nextBackground = normalBackground;
			normalBackground = null;
			recycleDrawable(nextBackground);
		}
		if (pressedBackground != null) {
			nextBackground = pressedBackground;
			pressedBackground = null;
			recycleDrawable(nextBackground);
		}
		if (focusBackground != null) {
			nextBackground = focusBackground;
			focusBackground = null;
			recycleDrawable(nextBackground);
		}
	}

	/**
	 * Only stored; the backgrounds pick it up on the next onSizeChanged.
	 */
	public void setBackgroundAlpha(int alpha1) {
		AdLogger.debug("BannerSdk", "backgroundAlpha AdContainer== " + alpha1);
		alpha = alpha1;
	}

	@Override
	public void onNetworkActivityEnd() {
		AdLogger.debug("NetActivity", "onNetworkActivityEnd()");
		// The Thread objects are used only as Runnables posted to this view's queue, so their
		// run() executes on the UI thread and the threads are never started.
		this.post(new AdIconShowThread(this));
	}

	@Override
	public void onNetworkActivityStart() {
		AdLogger.debug("NetActivity", "onNetworkActivityStart()");
		this.post(new AdIconIdleThread(this));
	}

	/**
	 * @see android.view.View#dispatchTouchEvent(MotionEvent)
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Tracks a press: down presses, and a move outside the view's bounds unpresses while
		// moving back in presses again. Up clicks only if the press is still held, and cancel
		// unpresses. For example, dragging to x = -3 and lifting gives no click. The event always
		// continues to the superclass.
		int action = event.getAction();
		if (Log.isLoggable("BannerSdk", Log.VERBOSE)) {
			Log.v("BannerSdk", "dispatchTouchEvent: action=" + action + " x="
					+ event.getX() + " y=" + event.getY());
		}
		if (action == MotionEvent.ACTION_DOWN) {
			this.setPressed(true);
		} else if (action == MotionEvent.ACTION_MOVE) {
			float x = event.getX();
			float y = event.getY();
			int left = 0;
			int top = 0;
			int right = this.getWidth();
			int bottom = this.getHeight();
			if (x < left || x > right || y < top || y > bottom) {
				this.setPressed(false);
			} else {
				this.setPressed(true);
			}
		} else if (action == MotionEvent.ACTION_UP) {
			AdLogger.verbose("BannerSdk", "dispatchTouchEvent:" + this.isPressed());
			if (this.isPressed()) {
				this.handleClick();
			}
			this.setPressed(false);
		} else if (action == MotionEvent.ACTION_CANCEL) {
			this.setPressed(false);
		}
		return super.dispatchTouchEvent(event);
	}

	/**
	 * @see android.view.View#dispatchTrackballEvent(MotionEvent)
	 */
	@Override
	public boolean dispatchTrackballEvent(MotionEvent event) {
		if (Log.isLoggable("BannerSdk", Log.VERBOSE)) {
			Log.v("BannerSdk", "dispatchTrackballEvent: action=" + event.getAction());
		}
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			this.setPressed(true);
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			// hasFocus is true when this view or one of its children holds focus; without it,
			// trackball release does not click.
			if (hasFocus()) {
				this.handleClick();
			}
			this.setPressed(false);
		}
		return super.onTrackballEvent(event);
	}

	/**
	 * Acts only when an ad is bound and the view is pressed, and only once until clicked is
	 * cleared. The press is dropped first so the pressed background goes away.
	 */
	protected void handleClick() {
		AdLogger.verbose("BannerSdk", "click() :" + ad);
		if (ad != null && this.isPressed()) {
			this.setPressed(false);
			if (!clicked) {
				clicked = true;
				// With no image or icon there is nothing to animate, so the ad's action is sent
				// immediately.
				if (imageView == null && gifView == null) {
					ad.sendAction(clickHandler);
				} else {
					// 点击时的动画
					AnimationSet animationSet = new AnimationSet(true);
					// The pivot is the centre of the view being animated; before layout its size
					// is 0 and the pivot is its corner.
					float cx = 0;
					float cy = 0;

					if (imageView != null) {
						cx = imageView.getWidth() / 2.0f;
						cy = imageView.getHeight() / 2.0f;
					} else if (gifView != null) {
						cx = gifView.getWidth() / 2.0f;
						cy = gifView.getHeight() / 2.0f;
					}

					// Scale up the image
					ScaleAnimation a1 = new ScaleAnimation(1.0f, 1.2f, 1.0f, 1.2f, cx, cy);
					a1.setDuration(200);
					animationSet.addAnimation(a1);

					// And out
					ScaleAnimation a2 = new ScaleAnimation(1.2f, .001f, 1.2f, .001f, cx, cy);
					a2.setDuration(299);
					a2.setStartOffset(200);
					a2.setAnimationListener(this);
					animationSet.addAnimation(a2);

					// Posted at 500ms, just after the 499ms animation ends, so the data load
					// follows the visible effect.
					this.postDelayed(new DataLoadThread(this), 500);
					if (imageView != null) {
						imageView.startAnimation(animationSet);
					} else if (gifView != null) {
						gifView.startAnimation(animationSet);
					}
				}
			}
		}
	}

	@Override
	public void onAnimationEnd(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	/**
	 * @see RelativeLayout#onFocusChanged(boolean, int, Rect)
	 */
	@Override
	protected void onFocusChanged(boolean focused, int direction,
			Rect previouslyFocusedRect) {
		// Before the first layout both backgrounds are null, so a focus change clears the view's
		// background.
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		if (focused) {
			this.setBackgroundDrawable(focusBackground);
		} else {
			this.setBackgroundDrawable(normalBackground);
		}
	}

	/**
	 * @see RelativeLayout#onKeyDown(int, KeyEvent)
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (Log.isLoggable("BannerSdk", Log.VERBOSE)) {
			Log.v("BannerSdk", "onKeyDown: keyCode=" + keyCode);
		}
		// Enter and D-pad centre press the banner on key down.
		if (keyCode == KeyEvent.KEYCODE_ENTER
				|| keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
			this.setPressed(true);
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * @see RelativeLayout#onKeyUp(int, KeyEvent)
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (Log.isLoggable("BannerSdk", Log.VERBOSE)) {
			Log.v("BannerSdk", "onKeyUp: keyCode=" + keyCode);
		}
		if (keyCode == KeyEvent.KEYCODE_ENTER
				|| keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
			// handleClick acts only if the press from onKeyDown is still held; any key release
			// then ends the press.
			this.handleClick();
		}
		this.setPressed(false);
		return super.onKeyUp(keyCode, event);
	}

	/**
	 * @see RelativeLayout#onSizeChanged(int, int, int, int)
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Runs only when both extraText and bottomText exist; extraText's visibility is read first
		// and restored at the end.
		if (extraText != null && bottomText != null) {
			int oldVis = extraText.getVisibility();
			// Each width band sets bottomText to 15sp; above 128px, extraText is also set to 12sp.
			if (w > 0) { 
				if (w <= 128) {
					bottomText.setTextSize(15.0f);
				} else if (w <= 176) {
					bottomText.setTextSize(15.0f);
					extraText.setTextSize(12.0f);
				} else {
					bottomText.setTextSize(15.0f);
					extraText.setTextSize(12.0f);
				}
			}
			if (oldVis == View.VISIBLE) {
				Typeface tf = bottomText.getTypeface();

				String sText = ad.getExplainText();
				if (sText != null) {
					Paint textPaint = new Paint();
					textPaint.setTypeface(tf);
					textPaint.setTextSize(bottomText.getTextSize());
					float textLength = textPaint.measureText(sText);
					// Width left for the explain text: w less padding on both sides, less the
					// image and one more padding. For example, w = 480, padding = 8 and an image
					// 97px wide give 480 − 16 − 105 = 359.
					float fw = w - padding * 2;
					if (imageView != null) {
						fw = fw - (imageView.getWidth() + padding);
					}
					if (textLength > fw) {
					}
				}
			}
			extraText.setVisibility(oldVis);
		}
		// The three backgrounds are rebuilt for every non-zero size, and normal is installed even
		// if the view is focused or pressed. 0xCCFFFF has no alpha byte, so its alpha is 0: the
		// normal and focused gradients fade from half-opaque to clear, and their lower band draws
		// nothing.
		if (w != 0 && h != 0) { // ignore those times when we're asked for a size of 0
			Rect rect = new Rect(0, 0, w, h);
			normalBackground = createBackground(rect, backgroundColor, alpha,0xCCFFFF);
			pressedBackground = createBackground(rect, 0xFF00CCFF, alpha,0xFF00CCFF);
			focusBackground = createBorderedBackground(rect, 0xFF00CCFF, alpha,0xCCFFFF, true);
			this.setBackgroundDrawable(normalBackground);
		}
	}

	/**
	 * Sets the background color used for the normal background of the ad.
	 * 设置该广告背景色彩
	 */
	@Override
	public void setBackgroundColor(int color) {
		// The superclass is not called, so the view keeps its prebuilt drawable; the colour is
		// used when onSizeChanged next runs.
		backgroundColor = color;
	}

	/**
	 * @see android.view.View#setPressed(boolean)
	 */
	@Override
	public void setPressed(boolean p) {
		AdLogger.debug("BannerSdk", "setPressed==  " + p + "isPressed()==  " + isPressed());
		// Acts only on a real change of state, and refuses to become pressed while clicked is set.
		// Release still works while clicked, so a pressed banner can always return to normal.
		if (!(p && clicked) && this.isPressed() != p) {
			Drawable newBackground = normalBackground;
			int newTextColor = textColor;
			// Pressing saves the current background and turns bottomText and extraText black;
			// topText keeps its colour. Releasing restores the saved background and textColor.
			if (p) {
				savedBackground = this.getBackground();
				newBackground = pressedBackground;
				newTextColor = 0xFF000000;
			} else {
				newBackground = savedBackground;
			}
			this.setBackgroundDrawable(newBackground);
			if (bottomText != null) {
				bottomText.setTextColor(newTextColor);
			}
			if (extraText != null) {
				extraText.setTextColor(newTextColor);
			}
			super.setPressed(p);
			this.invalidate();
		}
	}
}
