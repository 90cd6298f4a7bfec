package com.solretix.android.ads;

/**
 * One ad as AdJsonParser reads it, named by the JSON keys: the head's appid and the body's values.
 */
class AdInfo {
	private String appId;
	private String id;
	private String styleTypeId;
	private String styleTitle;
	private String clickeffectTypePic;
	private String styleText;
	private String stylePicUrl;
	private String clickeffectTypeId;
	private String clickeffectContent;
	private String randomCode;

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getStyleTypeId() {
		return styleTypeId;
	}

	public void setStyleTypeId(String styleTypeId) {
		this.styleTypeId = styleTypeId;
	}

	public String getStyleTitle() {
		return styleTitle;
	}

	public void setStyleTitle(String styleTitle) {
		this.styleTitle = styleTitle;
	}

	public String getClickeffectTypePic() {
		return clickeffectTypePic;
	}

	public void setClickeffectTypePic(String clickeffectTypePic) {
		this.clickeffectTypePic = clickeffectTypePic;
	}

	public String getStyleText() {
		return styleText;
	}

	public void setStyleText(String styleText) {
		this.styleText = styleText;
	}

	public String getStylePicUrl() {
		return stylePicUrl;
	}

	public void setStylePicUrl(String stylePicUrl) {
		this.stylePicUrl = stylePicUrl;
	}

	public String getClickeffectTypeId() {
		return clickeffectTypeId;
	}

	public void setClickeffectTypeId(String clickeffectTypeId) {
		this.clickeffectTypeId = clickeffectTypeId;
	}

	public String getClickeffectContent() {
		return clickeffectContent;
	}

	public void setClickeffectContent(String clickeffectContent) {
		this.clickeffectContent = clickeffectContent;
	}

	public String getRandomCode() {
		return randomCode;
	}

	public void setRandomCode(String randomCode) {
		this.randomCode = randomCode;
	}
}
