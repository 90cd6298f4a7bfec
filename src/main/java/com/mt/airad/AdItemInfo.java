/*
 * Holds one ad's click link, image link, title and size, plus its owning AdModel.
 */
package com.mt.airad;

public class AdItemInfo {
	public String clickUrl;
	public String imageUrl;
	public String title;
	public int height;
	public int width;
	final AdModel parent;
	
	public AdItemInfo(AdModel parent) {
		this.parent = parent;
	}
}
