/*
 * Runs one ad fetch on a background thread and reports the outcome to a static Handler as a
 * message code. When AdQueue already holds three or more items, it reports 200 without using the
 * network. Otherwise it POSTs the request fields, parses the returned head, loads the ad body from
 * the file cache or the head's URL, parses it and enqueues head and body together. Failures are
 * reported as 300, and a head id of -2 as 400 carrying the head's message. The static handler,
 * paramProvider and context must be assigned before start(), since every path uses them.
 */
package com.selrafen;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.InputStream;
import java.util.List;

final public class AdFetchThread extends Thread {
	private static String logTag="requestfreshad";
	public static Handler handler;
	public static ParamProvider paramProvider;
	public static Context context;
	
	private static void sendMessage(Message message){
		AdUtil.logInfo(logTag, "sendMessage(int what) "+"-- the what is:"+message.what);
		handler.sendMessage(message);	
	}
	
	/**
	 * True only while run() executes; the finally block clears it even when the fetch throws.
	 */
	public static boolean running=false;
	private final int limit=100;

	private static void requestAdFromServer(){
		AdUtil.logInfo(logTag, "requestAdFromServer() -- ");
		AdHead adHead = null;
		String adBodyStr="";
		
		AdUtil.logInfo(logTag, "requestAdFromServer() -- "+"requestHead...");
		AdUtil.logInfo(logTag, "getParamters()");
		// Index 0 is sent as the OS type (truncated to a byte), 1 as latitude and 2 as longitude,
		// so the provider must return at least three values.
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
		// A stored value that is not a decimal integer makes parseInt throw, which run() turns
		// into message 300.
		request.setLastAdPosition(Integer.parseInt(AdUtil.getPreference(context,"lastposition")));
		InputStream input = HttpUtil.PostData(AdConstants.AD_URL,
				AdUtil.buildRequestParams(request));
		if(input==null){
			AdUtil.logStatus(logTag, "requestAdFromServer() -- "+"Enqueue requestHead...null");
		}
		else{
			AdUtil.logStatus(logTag, "requestAdFromServer() -- "+"Enqueue requestHead success !!");
			String adHeadStr=AdUtil.streamToString(input);
			AdHead parsedHead=AdParser.parseHead(adHeadStr);
			// a negative ad id is not used as an ad; -2 stops the request
			if(parsedHead!=null&&parsedHead.getAdId()<0){
				AdUtil.logWarn(logTag, "requestAdFromServer() -- "+"adHead.getAdId():"+parsedHead.getAdId());
				// Any other negative id leaves adHead null, so no body is loaded and the method
				// ends with message 300.
				AdUtil.recordAdId(parsedHead.getAdId());
				if(parsedHead.getAdId()==-2){
					Message msg=new Message();
					msg.what=400;
					msg.obj=parsedHead.getMessage();
					sendMessage(msg);
					return;
				}
			}
			else{
				adHead=parsedHead;
			}
		}
		if(adHead!=null){
			adHead.setUrl(AdUtil.parseAdUrl(adHead.getUrl()));
			adHead.setExtra("");
			
			// The cache is looked up by the head's cache name; on a hit the body is read from that
			// file instead of being downloaded.
			File cacheFile=AdFileCache.find(String.valueOf(adHead.getCacheName()));
			// 再把广告数据取出来(即AdBody)
			if(cacheFile!=null){
				adBodyStr=AdUtil.readFile(context, cacheFile.getName());
				cacheFile.setLastModified(System.currentTimeMillis());//读取后就将更改日期设置为当前日期
				AdUtil.logInfo(logTag, "requestAdFromServer() -- "+" ad from log file..."+adHead.getAdId());
			}
			else{
				InputStream ism=HttpUtil.getStream(adHead.getUrl().trim());
				if(ism!=null){
					adBodyStr=AdUtil.streamToString(ism);
					// 写进缓存
					adHead.prepareCache();
					// The name is read after prepareCache(), so the file is stored under whatever
					// name that call leaves, plus the .ad suffix.
					String fileName=adHead.getCacheName()+".ad";
					AdFileCache.prepare(fileName);
					AdUtil.writeFile(context, fileName, adBodyStr);
					AdUtil.logInfo(logTag, "requestAdFromServer() -- "+" ad from server..."+adHead.getAdId());
				}
				else{
					AdUtil.logInfo(logTag, "requestAdFromServer() -- "+" requestBody...null");
				}
			}
		}
		
		// adBodyStr only becomes non-blank inside the adHead != null branch, so adHead is non-null
		// below; a blank body from any failed step ends in 300.
		if(!adBodyStr.trim().equals("")){
			AdUtil.logInfo(logTag, "requestAdFromServer() -- "+" adBodyStr is not null !");
			
			// The position is stored before the body is parsed, so it is kept even when parsing
			// fails below.
			AdUtil.setPreference(context,"lastposition",String.valueOf(adHead.getPosition()));
			
			// A head of type def (any case) is not queued while other ads are waiting; it is still
			// reported as 200 and its id recorded.
			if(adHead.getType().equalsIgnoreCase("def")&&AdQueue.length()>0){
				sendMessage(handler.obtainMessage(200));
				AdUtil.recordAdId(adHead.getAdId());
			}
			else{
				List list=AdParser.parseBody(adBodyStr);
				if(list!=null){
					AdQueue.enqueue(new QueueItem(adHead, list));
					AdUtil.logInfo(logTag, "requestAdFromServer() -- "+" Enqueue..."+String.valueOf(adHead.getAdId())+".."+String.valueOf(AdQueue.length()));
					sendMessage(handler.obtainMessage(200));
					AdUtil.recordAdId(adHead.getAdId());
				}
				else{
					AdUtil.logStatus(logTag, "requestAdFromServer() -- "+" the request is failed!!");
					sendMessage(handler.obtainMessage(300));
				}
			}
		}
		else{
			AdUtil.logStatus(logTag, "requestAdFromServer() -- "+" the adBodyStr is null ! the request is failed");
			sendMessage(handler.obtainMessage(300));
		}
	}
	
	@Override
	public void run(){
		running=true;
		AdUtil.logInfo(logTag, "run() "+"aqueue.length"+AdQueue.length());
		try{
			// Three queued items is the threshold: with 0, 1 or 2 a new ad is requested, with 3 or
			// more only 200 is sent.
			if(AdQueue.length()<3){
				AdUtil.logInfo(logTag, "run() "+"-- aqueue.getLength() < aqueue.LENGTH");
				requestAdFromServer();
			}
			else{
				AdUtil.logInfo(logTag, "run() "+"-- this will send success message");
				sendMessage(handler.obtainMessage(200));
			}
		}catch(Exception e){
			sendMessage(handler.obtainMessage(300));
		}
		finally{
			running=false;
		}

	}	
	

}
