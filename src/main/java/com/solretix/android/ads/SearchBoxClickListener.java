/*
 * Puts a fixed text into the shared AdViewFactory.searchBox on each click.
 */
package com.solretix.android.ads;

import android.view.View;

final class SearchBoxClickListener implements View.OnClickListener{
	@Override
	public void onClick(View v) {
		AdViewFactory.searchBox.setText("星原下载");
		
	}
}
