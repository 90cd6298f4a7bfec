/*
 * Process-wide holder for the SDK's handlers and request state, reached through getInstance. The
 * constructor creates msgHandler, which receives code 3 from the download task and code 5 from the
 * package receiver. handler is a separate client handler that can be set once and is the target of
 * sendHandlerMessage. registerBroadCast listens for package add and remove broadcasts and delivers
 * them on msgHandler's thread. installSources starts as an empty map.
 */
package com.evteria.sundry;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 消息管理
 * 
 */
public class MsgManager {

	AdRequestInfo requestInfo;
	Context context = null;
	private static MsgManager instance = null;
	private Handler handler = null;
	private String requestStr = "";
	Handler msgHandler = null;
	Map installSources = null;

	public MsgManager(Context context) {
		this.context = context;
		installSources = new HashMap<String, String>();
		initMsgHandler();
	}

	private void initMsgHandler() {
		msgHandler = new MsgManagerHandler(this);
	}

	/**
	 * 安装APK软件包
	 * 
	 * @param file
	 *            从服务器获取的APK文件
	 */
	final void installApk(File file) {
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);
		// Only names ending in "apk" start the installer; other files are silently ignored.
		// FLAG_ACTIVITY_NEW_TASK lets startActivity work from a non-Activity context.
		if (file.getName().endsWith("apk")) {
			Uri uri = Uri.fromFile(file);
			intent.setDataAndType(uri, "application/vnd.android.package-archive");
			context.startActivity(intent);
		}
	}

	/**
	 * get MsgManager Instance
	 * 
	 */
	public static MsgManager getInstance(Context context) {
		Log.d("evteria", "msgManager getInstance");
		// Not synchronized. The context passed by the first caller is kept, and later callers'
		// contexts are ignored.
		if (instance == null) {
			instance = new MsgManager(context);
		}
		return instance;
	}

	/**
	 * get Handler
	 * 
	 * @return Handler
	 */
	public Handler getHandler() {
		return handler;
	}

	/**
	 * get Msg Handler
	 * 
	 * @return Handler
	 */
	public Handler getMsgHandler() {
		return msgHandler;
	}

	public String getRequestStr() {
		return requestStr;
	}

	/*
	 * 动态注册广播接收器
	 */
	public void registerBroadCast(MyBroadCast broadCast) {
		// The filter's first action is the app's own package name. The "package" data scheme is
		// needed because package add and remove broadcasts carry a package: URI.
		IntentFilter intent = new IntentFilter(context.getPackageName());
		intent.addAction(Intent.ACTION_PACKAGE_ADDED);
		intent.addAction(Intent.ACTION_PACKAGE_REMOVED);
		intent.addDataScheme("package");
		if (broadCast != null) {
			// Passing msgHandler makes onReceive run on that handler's thread; a null receiver is
			// skipped.
			context.registerReceiver(broadCast, intent, null, msgHandler);
			Log.d("Adid", "registerBroadCast,Package=" + context.getPackageName());
		}
	}

	/**
	 * 向handle 发消息
	 * 
	 * @param msg
	 * @return void
	 */
	public void sendHandlerMessage(Message msg) {
		// Messages are dropped when no client handler has been set.
		if (msg != null && handler != null) {
			handler.sendMessage(msg);
			Log.d("zhidian", "MsgManager send Handler Message");
		}

	}

	/**
	 * set Handler
	 * 
	 * @param handler
	 *            Handler
	 */
	public void setHandler(Handler handler) {
		// Once a non-null handler is stored, later calls are ignored; passing null leaves the
		// field unset.
		if (this.handler == null) {
			this.handler = handler;
		}
	}

	public void setRequestInfo(AdRequestInfo requestInfo) {
		this.requestInfo = requestInfo;
	}

	public void setRequestStr(String requestStr) {
		// A null argument throws NullPointerException from trim.
		this.requestStr = requestStr.trim();
	}

}
