package com.evteria.sundry;

/**
 * 更新询问通知
 * 
 */
public interface UpdateInquiryNotifier {
    /**
     * 获取更新询问,成功后的回调
     * 
     * @param string 更新描述
     */
	public void getUpdateInquiry(String string,int i);
	
    /**
     * 获取更新询问,失败后的回调
     * 
     * @param string  错误描述
     */
	public void getUpdateInquiryFailed(String string);
	
	    /**
     * 获取计费询问,成功后的回调
     */
	public void getCostInquiry(String string,boolean b);
	
    /**
     * 获取计费询问,失败后的回调
     * 
     * @param string  错误描述
     */
	public void getCostInquiryFailed(String string,boolean b);
	
}
