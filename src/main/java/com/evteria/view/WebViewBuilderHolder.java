package com.evteria.view;

/**
 * Holds a final reference to one web view dialog builder.
 */
class WebViewBuilderHolder{
	
	final WebViewDialogBuilder builder;
	
	WebViewBuilderHolder(WebViewDialogBuilder builder){
		this.builder = builder;
	}
}
