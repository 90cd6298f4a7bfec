package com.selrafen;

/** The head of one ad as GetAd2 answers it (see AdParser). */
public final class AdHead {
	int adId;
	String type="";
	/**
	 * -1 when the head gives no position.
	 */
	int position=-1;
	String cacheName;
	String url;
	String message="";
	String extra="";

	public final int getAdId() {
		return adId;
	}
	public final String getType() {
		return type;
	}
	public final int getPosition() {
		return position;
	}
	public final String getCacheName() {
		return cacheName;
	}
	public final String getUrl() {
		return url;
	}
	public final void setUrl(String s) {
		this.url = s;
	}
	public final String getMessage() {
		return message;
	}
	public final void setExtra(String s) {
		this.extra = s;
	}
	// a head that names no cache file is cached under its id and position
	public final void prepareCache() {
		if(cacheName==null||cacheName.trim().equals("")){
			// adId 12 at position 3 gives "ad12_3"; without a position, "ad12_-1".
			cacheName="ad"+adId+"_"+position;
		}
	}
	@Override
	public String toString() {
		return "adId="+adId+" type="+type+" position="+position+" cacheName="+cacheName+" url="+url+" message="+message;
	}
}
