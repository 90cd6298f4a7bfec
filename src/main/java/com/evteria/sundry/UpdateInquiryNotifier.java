package com.evteria.sundry;

/**
 * 更新询问通知
 * 
 */
public interface UpdateInquiryNotifier {
    /**
     * 获取更新询问,成功后的回调
     * 
     * @param description 更新描述
     */
	public void getUpdateInquiry(String description,int type);
	
    /**
     * 获取更新询问,失败后的回调
     * 
     * @param error  错误描述
     */
	public void getUpdateInquiryFailed(String error);
	
	    /**
     * 获取计费询问,成功后的回调
     */
	public void getCostInquiry(String result,boolean success);
	
    /**
     * 获取计费询问,失败后的回调
     * 
     * @param result  错误描述
     */
	public void getCostInquiryFailed(String result,boolean success);
	
}
