package com.selrafen;

/** Told how HttpUtil.PostDataWithListener ended. */
public interface PostDataListener {
	void onSuccess(String pkgName,String adId,String downloadUri);
	void onError();
}
