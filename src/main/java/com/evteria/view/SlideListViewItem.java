/*
 * List row for the slide dialog: a 50 dip square icon on the left, and to its right a vertical
 * container with a title-and-size row taking one third of the height and content text taking two
 * thirds. Everything sits in an inner layout with 12 dip margins, and getters expose the views so
 * an adapter can fill them.
 */
package com.evteria.view;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evteria.util.EvteRiaUtil;

public class SlideListViewItem extends RelativeLayout {

	/**
	 * These ids let RIGHT_OF and the other relative rules find the icon and text views.
	 */
	public static final int ICONVIEW_ID = 0x01;
	private ImageView iconView;
	public static final int TITLEVIEW_ID = 0x02;
	private TextView titleText;
	public static final int SIZEVIEW_ID = 0x03;
	private TextView sizeText;
	public static final int CONTENTVIEW_ID = 0x04;
	private TextView contentText;
	private LinearLayout textContainer;
	private RelativeLayout root;
	private int itemSize;

	private LayoutParams params;
	private String webSite;

	public SlideListViewItem(Context context) {
		super(context);
		initViews(context);
		// Same 50 dip size that initViews already computed.
		itemSize = EvteRiaUtil.dip2px(context, 50);
		params = new LayoutParams(itemSize, itemSize);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		params.bottomMargin = 4;
		params.topMargin = 5;
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, iconView.getId());
		iconView.setLayoutParams(params);
		root.addView(iconView);

		LinearLayout titleContainer = new LinearLayout(context);
		titleContainer.setOrientation(LinearLayout.HORIZONTAL);
		// Integer division: at 1.5 density, 50 dip is 75 px, giving a 25 px title row and 75 / 3 *
		// 2 = 50 px of content.
		params = new LayoutParams(LayoutParams.WRAP_CONTENT, itemSize / 3);
		titleText.setLayoutParams(params);
		// Fixed text stays until a caller replaces it through getTitleText.
		titleText.setText("这是测试");
		titleContainer.addView(titleText); // add title
		params = new LayoutParams(LayoutParams.WRAP_CONTENT, itemSize / 3);
		sizeText.setLayoutParams(params);
		titleContainer.addView(sizeText); // add size
		
		params = new LayoutParams(LayoutParams.FILL_PARENT, itemSize/3);
		titleContainer.setLayoutParams(params);
		textContainer.addView(titleContainer); // add title,size to container

		params = new LayoutParams(LayoutParams.FILL_PARENT, itemSize / 3 * 2);
		contentText.setLayoutParams(params);
		textContainer.addView(contentText); // add content to container

		params = new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		// Depends on the icon id set in initViews; without an id the rule has no anchor.
		params.addRule(RelativeLayout.RIGHT_OF, iconView.getId());
		textContainer.setLayoutParams(params);
		root.addView(textContainer); // add container to root

		// add root to this
		params = new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		// 12 dip, converted to the pixels that the margins take.
		int margin = EvteRiaUtil.dip2px(context, 12); 
		params.setMargins(margin, margin, margin, margin);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		root.setLayoutParams(params);
		this.addView(root);

	}

	/**
	 * Must run before the constructor lays out views; it creates them and assigns the ids the
	 * layout rules use.
	 */
	private void initViews(Context context) {
		itemSize = EvteRiaUtil.dip2px(context, 50);

		// textContainer
		textContainer = new LinearLayout(context);
		textContainer.setOrientation(LinearLayout.VERTICAL);

		iconView = new ImageView(context);
		iconView.setId(ICONVIEW_ID);

		titleText = new TextView(context);
		titleText.setId(TITLEVIEW_ID);

		contentText = new TextView(context);
		contentText.setId(CONTENTVIEW_ID);

		sizeText = new TextView(context);
		sizeText.setId(SIZEVIEW_ID);

		root = new RelativeLayout(context);

	}

	public TextView getContentText() {
		return contentText;
	}

	public ImageView getIconView() {
		return iconView;
	}

	public TextView getSizeText() {
		return sizeText;
	}

	public TextView getTitleText() {
		return titleText;
	}

	/**
	 * Stored for callers; nothing in this class reads it.
	 */
	public String getWebSite() {
		return webSite;
	}

	public void setWebSite(String webSite) {
		this.webSite = webSite;
	}
}
