/*
 * Fetches one ad in request mode 2 and publishes its head and parsed body list in AdViewFull's
 * static fields. It then reports 200 to the static handler when the list is non-empty and 300
 * otherwise. It keeps its own last position under the lastpositionfull preference, separate from
 * the banner queue's key.
 */
package com.selrafen;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.io.InputStream;
import java.util.ArrayList;

final public class FullAdThread extends Thread{
	public static Handler handler;
	public static ParamProvider paramProvider;
	public static Context context;

	
	private static void requestAdFromServer(){
		AdHead adHead = null;
		String adBodyStr="";
		// The list is reset first so any failed step leaves it empty and the size check below
		// yields 300.
		AdViewFull.adList=new ArrayList();
		
		AdUtil.logDebug("requestHead...");
		
		double[] parm = paramProvider.getParams();
		
		AdRequest request = new AdRequest();
		request.setAdSpace(AdConfig.adSpace);
		request.setAdUrl(AdConstants.AD_URL);
		request.setTime(AdConfig.time);
		request.resetRetryCount();
		request.setPkgName(AdConfig.pkgName);
		request.setImei(AdConfig.imei);
		request.setAdStatus(AdConfig.adStatus);
		request.setNetType(AdConfig.netType);
		request.setOsType((byte)parm[0]);
		request.setLatitude(parm[1]);
		request.setLongitude(parm[2]);
		request.setLastAdPosition(Integer.parseInt(AdUtil.getPreference(context,"lastpositionfull")));
		request.setRequestMode();
		InputStream input = HttpUtil.PostData(AdConstants.AD_URL,
				AdUtil.buildRequestParams(request));
		if(input==null){
			AdUtil.logDebug("Enqueue requestHeadfull...null");
		}
		else{
			String adHeadStr=AdUtil.streamToString(input);
			adHead=AdParser.parseHead(adHeadStr);
			// The head is published before the body is fetched, so AdViewFull.adHead is set even
			// when the body download fails.
			AdViewFull.adHead=adHead;
			AdUtil.logDebug("Enqueue adHead:"+adHead.toString());
			
			InputStream ism=HttpUtil.getStream(adHead.getUrl().trim());
			if(ism!=null){
				adBodyStr=AdUtil.streamToString(ism);
				AdViewFull.adList=AdParser.parseBody(adBodyStr);
			}else{
				AdUtil.logDebug("requestBody...null");
			}
		}
		// Success depends only on the parsed list, and the position is saved only in that case.
		if(AdViewFull.adList.size()>0){
			AdUtil.recordAdId(adHead.getAdId());
			AdUtil.setPreference(context,"lastpositionfull",String.valueOf(adHead.getPosition()));
			sendMessage(200);
		}
		else{
			sendMessage(300);
		}
	}
	
	private static void sendMessage(int what){
		Message msg=handler.obtainMessage(what);
		handler.sendMessage(msg);
		AdUtil.logDebug("sendMessage..."+String.valueOf(what));
	}
	
	@Override
	public void run(){
		try{
			if(AdViewFull.adList.size()>0){
				requestAdFromServer();
			}
			else{
				requestAdFromServer();
			}
			
		}catch(Exception e){
			// Any exception, such as a parse failure or a non-numeric stored position, is reported
			// as 300.
			sendMessage(300);
		}
	}
}
