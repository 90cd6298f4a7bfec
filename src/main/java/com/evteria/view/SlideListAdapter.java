package com.evteria.view;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.evteria.sundry.ResponseBean;

import java.util.ArrayList;

/**
 * One SlideListViewItem row an ad: icon, title, size (message2) and text. A tap on a row does the
 * ad's action.
 */
class SlideListAdapter extends BaseAdapter {
	private final Context context;
	/**
	 * Every item must be a ResponseBean, or getView throws ClassCastException.
	 */
	private final ArrayList items;

	SlideListAdapter(Context context, ArrayList items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ResponseBean bean = (ResponseBean) items.get(position);
		// Each call builds a new row and decodes the picture again; convertView is not reused.
		SlideListViewItem item = new SlideListViewItem(context);
		byte[] data = bean.getPicdata();
		if (data != null) {
			item.getIconView().setImageBitmap(BitmapFactory.decodeByteArray(data, 0, data.length));
		}
		item.getTitleText().setText(bean.getTitle());
		item.getSizeText().setText(bean.getMessage2());
		item.getContentText().setText(bean.getMessage());
		item.setWebSite(bean.getWebsite());
		item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// bean is final and captured for each row, so a tap acts on that row's own ad.
				ClickEventListener.openAd(context, bean);
			}
		});
		return item;
	}
}
