package com.evteria.sundry;

/**
 * @ClassName: AdListener
 * @Description: 广告监听器
 * 
 */
public interface AdListener {
	/**
	 * 加载广告失败
	 */
	public void onFailedToReceiveAd();
	/**
	 * 成功加载广告
	 */
	public void onReceiveAd();
}
