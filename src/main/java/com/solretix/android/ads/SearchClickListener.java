/*
 * Runs a search with the current text of the shared AdViewFactory.searchBox, using the context
 * captured at construction.
 */
package com.solretix.android.ads;

import android.content.Context;
import android.view.View;

final class SearchClickListener implements View.OnClickListener {
	final Context context;

	SearchClickListener(Context context) {
		this.context = context;
	}

	@Override
	public void onClick(View v) {
		AdActionUtil.search(context, AdViewFactory.searchBox.getText().toString());
	}
}
