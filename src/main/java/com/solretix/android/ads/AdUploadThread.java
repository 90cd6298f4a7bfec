/*
 * Background thread that builds the request arguments from AdView.appContext and posts them to a
 * fixed server endpoint; any exception is printed and dropped.
 */
package com.solretix.android.ads;

class AdUploadThread extends Thread {
	final AdView adView;

	AdUploadThread(AdView adView) {
		super();
		this.adView=adView;
	}

	/**
	 * @see Thread#run()
	 */
	@Override
	public void run() {
		String req = AdRequest.buildArgString(AdView.appContext);
		
		try {
			
			AdView.postRequest("http://www.adhost.example/adreq/adreq/upinfo.action", req);
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

}
