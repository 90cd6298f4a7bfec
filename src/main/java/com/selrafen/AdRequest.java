/*
 * Holds the fields of one ad request, filled in by the fetch threads and handed to
 * AdUtil.buildRequestParams.
 */
package com.selrafen;

public final class AdRequest {
	private int adSpace;
	
	private long time;
	
	/**
	 * Starts at 0 and is only ever set back to 0 by resetRetryCount().
	 */
	private byte retryCount=0;
	/**
	 * Has no setter, so every request carries the default user agent.
	 */
	private String userAgent=AdConstants.DEFAULT_USER_AGENT;
	private String pkgName;
	private String imei;
	/**
	 * This -1 default, like the one for lastAdPosition, remains when its setter is not called.
	 */
	private byte adStatus=-1;
	// position of the last shown ad
	private int lastAdPosition=-1;
	private String adUrl;
	/**
	 * Stays 1 unless setRequestMode() is called, which switches it to 2; FullAdThread calls it,
	 * AdFetchThread does not.
	 */
	private byte requestMode=1;
	/**
	 * AdFetchThread fills osType by casting the provider's double to a byte, dropping any
	 * fraction.
	 */
	private byte netType,osType;
	private double longitude,latitude;
	
	public final String getAdUrl() {
		return adUrl;
	}
	public final void setAdStatus(byte s) {
		this.adStatus = s;
	}
	public final void setLatitude(double d) {
		this.latitude = d;
	}
	public final void setAdSpace(int i) {
		this.adSpace = i;
	}
	public final void setTime(long t) {
		this.time = t;
	}
	public final void setAdUrl(String s) {
		this.adUrl = s;
	}
	public final void resetRetryCount() {
		this.retryCount = 0;
	}
	public final void setNetType(byte s) {
		this.netType = s;
	}
	public final void setLongitude(double d) {
		this.longitude = d;
	}
	public final void setLastAdPosition(int i) {
		this.lastAdPosition = i;
	}
	public final void setRequestMode() {
		this.requestMode = 2;
	}
	
	public final void setOsType(byte i) {
		this.osType = i;
	}
	public final void setPkgName(String s) {
		this.pkgName = s;
	}
	public final void setImei(String s) {
		this.imei = s;
	}
	
	public final int getAdSpace() {
		return adSpace;
	}
	public final long getTime() {
		return this.time;
	}
	public final byte getRetryCount() {
		return retryCount;
	}
	public final String getPkgName() {
		return this.pkgName;
	}
	public final String getImei() {
		return this.imei;
	}
	public final byte getAdStatus() {
		return this.adStatus;
	}
	public final String getUserAgent() {
		return this.userAgent;
	}
	public final byte getNetType() {
		return this.netType;
	}
	public final byte getOsType() {
		return this.osType;
	}
	public final double getLatitude() {
		return this.latitude;
	}
	public final double getLongitude() {
		return this.longitude;
	}
	public final int getLastAdPosition() {
		return this.lastAdPosition;
	}
	public final byte getRequestMode() {
		return this.requestMode;
	}
	
	
	
	
	
}
