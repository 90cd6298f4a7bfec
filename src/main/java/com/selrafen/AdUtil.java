package com.selrafen;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.widget.RelativeLayout;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLEncoder;

final class AdUtil {
	private static String logTag="adsdk";
	private static String prefsName="adsdk";

	static void logInfo(String tag,String msg){
		Log.i(tag, msg);
	}
	static void logStatus(String tag,String msg){
		Log.v(tag, msg);
	}
	static void logWarn(String tag,String msg){
		Log.w(tag, msg);
	}
	static void logError(String tag,String msg){
		Log.e(tag, msg);
	}
	static void logDebug(String msg){
		Log.d(logTag, msg);
	}
	static void logFailure(String msg){
		Log.e(logTag, "failure: "+msg);
	}

	// an absent key gives "-1", the position before the first ad
	static String getPreference(Context context,String key){
		return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getString(key, "-1");
	}
	static void setPreference(Context context,String key,String value){
		// commit() writes synchronously on the calling thread.
		context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}

	static void recordAdId(int id){
		logInfo(logTag, "recordAdId() -- "+id);
	}

	static String buildRequestParams(AdRequest r){
		// Parameters go out in this fixed order; a null value is sent empty, e.g.
		// "adSpace=5&time=30&retryCount=0&userAgent=&...".
		Object[] pairs={"adSpace",r.getAdSpace(),"time",r.getTime(),"retryCount",r.getRetryCount(),
				"userAgent",r.getUserAgent(),"pkgName",r.getPkgName(),"imei",r.getImei(),"adStatus",r.getAdStatus(),
				"lastAdPosition",r.getLastAdPosition(),"adUrl",r.getAdUrl(),"requestMode",r.getRequestMode(),
				"netType",r.getNetType(),"osType",r.getOsType(),"latitude",r.getLatitude(),"longitude",r.getLongitude()};
		StringBuilder sb=new StringBuilder();
		try{
			for(int i=0;i<pairs.length;i+=2){
				String value=pairs[i+1]==null?"":String.valueOf(pairs[i+1]);
				sb.append(i==0?"":"&").append(pairs[i]).append('=').append(URLEncoder.encode(value,"UTF-8"));
			}
		}catch(Exception e){
			logFailure(String.valueOf(e));
		}
		return sb.toString();
	}

	// the whole stream as UTF-8 text; "" when it can't be read
	static String streamToString(InputStream in){
		ByteArrayOutputStream out=new ByteArrayOutputStream();
		try{
			byte[] buffer=new byte[4096];
			for(int n;(n=in.read(buffer))>0;){
				out.write(buffer, 0, n);
			}
			in.close();
			return out.toString("UTF-8");
		}catch(Exception e){
			logFailure(String.valueOf(e));
			return "";
		}
	}

	// a body URL relative to the ad service is resolved against it
	static String parseAdUrl(String url){
		try{
			return new URL(new URL(AdConstants.AD_URL), url.trim()).toString();
		}catch(Exception e){
			logFailure(String.valueOf(e));
			// A null url also ends up here and is returned as null.
			return url;
		}
	}

	static String readFile(Context context,String fileName){
		try{
			// A missing file is logged and read as "".
			return streamToString(context.openFileInput(fileName));
		}catch(Exception e){
			logFailure(String.valueOf(e));
			return "";
		}
	}
	static void writeFile(Context context,String fileName,String content){
		try{
			// MODE_PRIVATE replaces any existing file; failures are only logged.
			OutputStream out=context.openFileOutput(fileName, Context.MODE_PRIVATE);
			out.write(content.getBytes("UTF-8"));
			out.close();
		}catch(Exception e){
			logFailure(String.valueOf(e));
		}
	}

	static RelativeLayout.LayoutParams createLayoutParams(int width,int height){
		return new RelativeLayout.LayoutParams(width, height);
	}
	static Drawable createGradient(int[] colors){
		return new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
	}
}
