package com.solretix.android.ads;

public class AdRecord {
	public String title;
	public String description;
	public int styleId;
	public int adType;
	public String imageUrl;
	final AdConfig owner;
	
	public AdRecord(AdConfig owner) {
		this.owner = owner;
	}
}
