/*
 * Shows a comic as a run of drawable resources in a zoomable MyImageView, turned with back and
 * next buttons, and remembers the page across runs. onCreate wires the buttons, reads the saved
 * page number from shared preferences and loads that page's bitmap. setPrevPic and setNextPic move
 * the drawable id and the page number together, and onDestroy writes both back. init,
 * showCostDialog and setIconBackground build a layout in code, a cost dialog and density-scaled
 * icons from resources and from fields such as currencyName and balance.
 */
package com.dalmevan.comics;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.admogo.AdMogoManager;

public class OtakuComicActivity extends Activity {
	MyImageView comicImageView;
	private SharedPreferences spref = null;
	/**
	 * Once onCreate runs, position holds a drawable resource id and pageNum holds the 1-based page
	 * it stands for; every change to one is matched by the other.
	 */
	private int position = 1;
	private int pageNum = 1;
	private static final String PREF_POSITION = "position";
	private static final int NEED_COST_AT_PAGE_NUMBER = 15;
	private static final int COST_FOR_PASS = 70;
	private static final int MOGO = 2;
	private static final int APPTEXT = 1;
	private static final int ICON_SIZE_FOR_HDPI = 60;
	private static final int ID_BTN1 = 1;
	private static final int ID_BTN2 = 2;
	ImageButton backBtn;
	ImageButton nextBtn;
	ImageButton supportUsBtn;
	/**
	 * Starts at -1, and showCostDialog prints it as it stands until something sets it.
	 */
	private int balance = -1;
	private String currencyName = "";
	private String error = "网络故障，请检查网络，稍后重试";
	Dialog dialog = null;
	FrameLayout frame = null;
	RelativeLayout picLayout = null;
	RelativeLayout adLayout = null;
	TextView appText = null;
	LinearLayout imgLayout = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		// 前翻页
		backBtn = (ImageButton) findViewById(R.id.backBtn);
		// 后翻页
		nextBtn = (ImageButton) findViewById(R.id.nextBtn);

		// Returns false so the touch still reaches the click listener once the press animation has
		// started.
		backBtn.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				showTouchAnimation(v, event);
				return false;
			}
		});

		// Each tap shows the zoom hint toast again, then turns back one page.
		backBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Toast.makeText(getApplicationContext(), "双击图片，放大观看", Toast.LENGTH_LONG)
						.show();
				setPrevPic(v);
			}
		});

		nextBtn.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				showTouchAnimation(v, event);
				return false;
			}
		});

		nextBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Toast.makeText(getApplicationContext(), "双击图片，放大观看", Toast.LENGTH_LONG)
						.show();
				setNextPic(v);
			}
		});

		imgLayout = (LinearLayout) findViewById(R.id.imageViewLayout);
		comicImageView = new MyImageView(this);

		spref = getSharedPreferences(PREF_POSITION, Context.MODE_PRIVATE);
		// The page drawables are assumed to have consecutive ids starting at a1, so a saved page 3
		// gives a1 + 2.
		position = R.drawable.a1 + spref.getInt("pageNum", 1) - 1;
		pageNum = spref.getInt("pageNum", 1);

		// position holds a drawable resource id, not a page index. It is worked out from the saved
		// page number, as a saved id can name another drawable after a new build. A first run falls
		// back to R.drawable.a1 and page 1.
		Bitmap imageBm = ((BitmapDrawable) getResources().getDrawable(position))
				.getBitmap();
		comicImageView.setImageBitmap(imageBm);
		comicImageView.setScaleType(ImageView.ScaleType.FIT_XY);
		// The image view fills this container, and MyImageView records its size on the first draw,
		// so this is the size a zoom returns to.
		imgLayout.addView(comicImageView, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		Toast.makeText(this, "双击图片，放大观看", Toast.LENGTH_LONG).show();

	}

	/**
	 * Builds a screen in code in place of R.layout.main. A frame holds two layers: a picture layer
	 * with a title bar and an image container under it, and an overlay layer with back and next
	 * buttons. It replaces backBtn, nextBtn and imgLayout with new views and makes the frame the
	 * content view.
	 */
	public void init() {
		frame = new FrameLayout(this);
		picLayout = new RelativeLayout(this);
		ViewGroup.LayoutParams picllp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
		frame.addView(picLayout, picllp);

		appText = new TextView(this);
		// The id lets imgllp's BELOW rule place the image container under the title bar.
		appText.setId(APPTEXT);
		appText.setBackgroundColor(getResources().getColor(R.color.gray));
		appText.setPadding(8, 0, 0, 0);
		appText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		appText.setText(getResources().getString(R.string.app_name));
		appText.setTextColor(getResources().getColor(R.color.indigo));
		android.widget.RelativeLayout.LayoutParams appTextllp = new android.widget.RelativeLayout.LayoutParams(
				android.widget.RelativeLayout.LayoutParams.FILL_PARENT, 45);
		appTextllp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		picLayout.addView(appText, appTextllp);

		imgLayout = new LinearLayout(this);
		android.widget.RelativeLayout.LayoutParams imgllp = new android.widget.RelativeLayout.LayoutParams(
				android.widget.RelativeLayout.LayoutParams.FILL_PARENT,
				android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT);
		imgllp.addRule(RelativeLayout.BELOW, APPTEXT);
		picLayout.addView(imgLayout, imgllp);

		adLayout = new RelativeLayout(this);
		android.widget.RelativeLayout.LayoutParams adllp = new android.widget.RelativeLayout.LayoutParams(
				android.widget.RelativeLayout.LayoutParams.FILL_PARENT,
				android.widget.RelativeLayout.LayoutParams.FILL_PARENT);
		frame.addView(adLayout, adllp);

		backBtn = new ImageButton(this);
		backBtn.setImageDrawable(getResources().getDrawable(R.drawable.back));
		backBtn.setBackgroundColor(Color.TRANSPARENT);
		android.widget.RelativeLayout.LayoutParams backBtnllp = new android.widget.RelativeLayout.LayoutParams(
				android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT,
				android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Both buttons sit above the view with id MOGO; the rules below pin them to the left and
		// right edges.
		backBtnllp.addRule(RelativeLayout.ABOVE, MOGO);
		backBtnllp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		adLayout.addView(backBtn, backBtnllp);

		nextBtn = new ImageButton(this);
		nextBtn.setImageDrawable(getResources().getDrawable(R.drawable.next));
		nextBtn.setBackgroundColor(Color.TRANSPARENT);
		android.widget.RelativeLayout.LayoutParams nextBtnllp = new android.widget.RelativeLayout.LayoutParams(
				android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT,
				android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT);
		nextBtnllp.addRule(RelativeLayout.ABOVE, MOGO);
		nextBtnllp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		adLayout.addView(nextBtn, nextBtnllp);

		setContentView(frame);
	}

	/**
	 * On press, fades to 60% alpha and shakes the view sideways. On release, fades it back.
	 */
	public void showTouchAnimation(View v, MotionEvent event) {

		int action = event.getAction();

		if (action == MotionEvent.ACTION_DOWN) {

			AnimationSet animationSet = new AnimationSet(false);

			AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.6f);
			alphaAnimation.setDuration(100);
			alphaAnimation.setFillAfter(true);
			animationSet.addAnimation(alphaAnimation);
			Animation ani = new TranslateAnimation(0.0f, 10.0f, 0.0f, 0.0f);
			ani.setAnimationListener(null);
			ani.setDuration(300);
			// A CycleInterpolator of 2 moves the view 10 px right and back twice within 300 ms and
			// ends at rest. Its fillAfter is false, so no offset remains, while the set's
			// fillAfter keeps the 0.6 alpha until release.
			ani.setInterpolator(new CycleInterpolator(2f));
			ani.setFillAfter(false);
			animationSet.addAnimation(ani);

			animationSet.setFillAfter(true);
			v.startAnimation(animationSet);

		} else if (action == MotionEvent.ACTION_UP) {

			// Fades from 0.6 back to full opacity over 100 ms. The set's fillAfter keeps the view
			// at 1.0 afterwards.
			AnimationSet animationSet = new AnimationSet(true);
			AlphaAnimation alphaAnimation = new AlphaAnimation(0.6f, 1.0f);
			alphaAnimation.setDuration(100);
			animationSet.setFillAfter(true);
			animationSet.addAnimation(alphaAnimation);

			v.startAnimation(animationSet);
		}
	}

	public void setPrevPic(View view) {
		// a1 is page 1, so no step is taken below it.
		if (position <= R.drawable.a1) {
			Toast.makeText(getApplicationContext(), "已经到达第一页",
					Toast.LENGTH_SHORT).show();
		} else {
			position--;
			pageNum--;
			comicImageView.setImageBitmap(((BitmapDrawable) getResources()
					.getDrawable(position)).getBitmap());
			// If the view is zoomed, zoomPic toggles it back to the view size, so the new page
			// starts fitted.
			if (comicImageView.isZoomInState())
				comicImageView.zoomPic();
		}
	}

	public void setNextPic(View view) {
		// a1 + 24 is page 25, the last page this bound allows.
		if (position >= R.drawable.a1 + 24) {
			Toast.makeText(getApplicationContext(), "已经到达最后一页",
					Toast.LENGTH_SHORT).show();
		} else {
			pageNum++;
			position++;
			comicImageView.setImageBitmap(((BitmapDrawable) getResources()
					.getDrawable(position)).getBitmap());
			if (comicImageView.isZoomInState())
				comicImageView.zoomPic();
		}

	}

	/**
	 * Returns the stored dialog, or a new one that is not stored here. showCostDialog saves the
	 * result in the field, so the cancel listener acts on the dialog that is showing.
	 */
	public Dialog getDialog() {
		Dialog dialog = this.dialog;
		if (dialog == null) {
			dialog = new Dialog(this);
		}
		return dialog;
	}

	public void showCostDialog() {
		dialog = getDialog();
		// Setting the content again inflates a fresh layout, so the text views added below go into
		// empty containers on each call.
		dialog.setContentView(R.layout.dialog);
		String dialogTitleStr = getResources().getString(R.string.dialog_title);
		dialogTitleStr = String.format(dialogTitleStr, currencyName);
		dialog.setTitle(dialogTitleStr);
		LinearLayout ll = (LinearLayout) dialog.findViewById(R.id.textLayout);
		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		TextView contentText = new TextView(this);
		String dialogContentStr = getResources().getString(
				R.string.dialog_content);
		// The format arguments must match the placeholders in the dialog_content string in order:
		// the currency name twice, the cost, then the currency name again.
		dialogContentStr = String.format(dialogContentStr, currencyName,
				currencyName, COST_FOR_PASS, currencyName);
		contentText.setText(dialogContentStr);
		contentText.setTextSize(15);
		contentText.setTextColor(getResources().getColor(R.color.black));
		ll.addView(contentText, llp);
		TextView costText = new TextView(this);
		String dialogCostStr = getResources().getString(R.string.dialog_point);
		// Fills the currency name, the current balance (-1 if never set), the cost and the
		// currency name again.
		dialogCostStr = String.format(dialogCostStr, currencyName, balance,
				COST_FOR_PASS, currencyName);
		costText.setText(dialogCostStr);
		costText.setTextSize(15);
		costText.setTextColor(getResources().getColor(R.color.black));
		ll.addView(costText, llp);
		TextView noticeText = new TextView(this);
		String dialogNoticeStr = getResources().getString(
				R.string.dialog_notice);
		dialogNoticeStr = String.format(dialogNoticeStr, currencyName,
				currencyName, currencyName);
		noticeText.setText(dialogNoticeStr);
		noticeText.setTextSize(15);
		noticeText.setTextColor(getResources().getColor(R.color.black));
		ll.addView(noticeText, llp);

		RelativeLayout rll = (RelativeLayout) dialog.findViewById(R.id.btnLayout);
		Button getPointsBtn = new Button(this);
		String getPointsStr = getResources()
				.getString(R.string.get_points_text);
		getPointsStr = String.format(getPointsStr, currencyName);
		getPointsBtn.setText(getPointsStr);
		getPointsBtn.setTextColor(getResources().getColor(R.color.blue));
		getPointsBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		// Ids for the two buttons, so cancelBtn's RIGHT_OF rule can find getPointsBtn in the
		// relative layout.
		getPointsBtn.setId(ID_BTN1);
		Button cancelBtn = new Button(this);
		cancelBtn.setText(R.string.cancel);
		cancelBtn.setTextColor(getResources().getColor(R.color.blue));
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
		cancelBtn.setId(ID_BTN2);
		RelativeLayout.LayoutParams rllp1 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		rllp1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		rll.addView(getPointsBtn, rllp1);
		RelativeLayout.LayoutParams rllp2 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Places cancel to the right of the get-points button, which is pinned to the left edge.
		rllp2.addRule(RelativeLayout.RIGHT_OF, ID_BTN1);
		rll.addView(cancelBtn, rllp2);

		dialog.show();
	}

	/**
	 * Scales a square icon from its size at high density to this screen and sets it as the button
	 * image. iconSize = sizeForHdpi * densityDpi / 240 in integer math, so 60 at 160 dpi gives 40
	 * and at 320 dpi gives 80.
	 */
	public void setIconBackground(int sizeForHdpi, View view, int resId) {
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int iconSize = sizeForHdpi * dm.densityDpi / DisplayMetrics.DENSITY_HIGH;
		Canvas cv = new Canvas();
		Bitmap bmFrame;
		bmFrame = Bitmap.createBitmap(iconSize, iconSize,
				Bitmap.Config.ARGB_8888);
		cv.setBitmap(bmFrame);
		Bitmap backBitmap = ((BitmapDrawable) getResources().getDrawable(resId))
				.getBitmap();
		// Draws the whole source bitmap into the square, so a non-square image is stretched to
		// fit.
		cv.drawBitmap(backBitmap, new Rect(0, 0, backBitmap.getWidth(),
				backBitmap.getHeight()), new Rect(0, 0, iconSize, iconSize),
				null);
		((ImageButton) view).setImageBitmap(bmFrame);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Saves the drawable id under the key "position", in a preferences file also named
		// "position". onCreate reads back only pageNum and works out the id again. commit writes
		// at once, before the rest of the teardown.
		SharedPreferences.Editor ed = spref.edit();
		ed.putInt(PREF_POSITION, position);
		ed.putInt("pageNum", pageNum);
		ed.commit();
		AdMogoManager.clear();
		super.onDestroy();
	}

}
