package com.evteria.view;

/**
 * Holds a final reference to one web view dialog.
 */
class WebViewDialogHolder{
	
	/**
	 * Final, so the holder always refers to the same dialog.
	 */
	final WebViewDialog dialog;
	
	WebViewDialogHolder(WebViewDialog dialog){
		this.dialog = dialog;
	}
}
