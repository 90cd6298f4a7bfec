/*
 * Static HTTP helpers, each returning the response body as an InputStream, or null after logging
 * when the status is not 200 or an exception occurs. getStream performs a GET through
 * HttpURLConnection. The three POST methods use Apache DefaultHttpClient with a 30 s connect and
 * 60 s socket timeout. They differ in how the body is built and whether a listener is notified,
 * and callers must treat null as failure.
 */
package com.selrafen;

import android.util.Log;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public final class HttpUtil {
	private static String logTag="net";
	
	/**
	 * Returns the connection's own stream on 200; the connection is not closed here, so the caller
	 * reads from it directly.
	 */
	public static InputStream getStream(String reqUrl){
		AdUtil.logDebug("requestBody..."+reqUrl);
		InputStream iStream=null;
		try {	
			URL url=null;
			// only the last path segment is URL-encoded
			String encodeUrl =reqUrl.substring(0, reqUrl.lastIndexOf("/"))+"/"+URLEncoder.encode(reqUrl.substring(reqUrl.lastIndexOf("/")+1));
			url = new URL(encodeUrl);
			java.net.URLConnection conn = url.openConnection();
			conn.setConnectTimeout(30000);
			conn.setReadTimeout(60000);
			HttpURLConnection httpURLConnection = (HttpURLConnection)conn;
			// getResponseCode() opens the connection and blocks for up to the connect and read
			// timeouts.
			int code = httpURLConnection.getResponseCode();
			if (code == HttpURLConnection.HTTP_OK){
				iStream=httpURLConnection.getInputStream();
			}
			else
				AdUtil.logFailure(String.valueOf(code));
		} catch (Exception e) {
			e.printStackTrace();
			AdUtil.logFailure(String.valueOf(e.getMessage()));
		}
		
		return iStream;
	}
	
	/**
	 * vars is sent as an already-encoded form string; when it is null the POST goes out with no
	 * body.
	 */
	public static InputStream PostData(String url,String vars){
		
		InputStream iStream=null;
		
		AdUtil.logInfo(logTag, "PostData(String url,String vars) ");
		AdUtil.logInfo(logTag, "PostData(String url,String vars) "+"-- the url is:"+url);
		
		HttpParams httpParameters = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters, 30000);
		HttpConnectionParams.setSoTimeout(httpParameters, 60000);
		
		try {
			HttpClient httpClient=new DefaultHttpClient(httpParameters);
			HttpPost httpRequest=new HttpPost(url);
			if(vars!=null){
				StringEntity se=new StringEntity(vars,"UTF-8");
				httpRequest.setEntity(se);
				httpRequest.setHeader("Content-Type","application/x-www-form-urlencoded");
			}
			
			HttpResponse httpResponse=httpClient.execute(httpRequest);
			// The status is logged before the check, so a non-200 code appears in both the info
			// and failure logs.
			int StatusCode=httpResponse.getStatusLine().getStatusCode();
			AdUtil.logInfo(logTag, "PostData(String url,String vars) "+" StatusCode :"+StatusCode);
			if(httpResponse.getStatusLine().getStatusCode()==HttpStatus.SC_OK){
				// BufferedHttpEntity reads the whole body into memory, so the returned stream
				// stays readable after the connection manager is shut down on the next line.
				iStream=new BufferedHttpEntity(httpResponse.getEntity()).getContent();
				
				httpClient.getConnectionManager().shutdown();
				
				AdUtil.logInfo(logTag, "PostData(String url,String vars) "+" -- request success !!!!");
			}
			else{
				AdUtil.logFailure(String.valueOf((httpResponse.getStatusLine().getStatusCode())));
				httpClient.getConnectionManager().shutdown();
			}
		} catch (Exception e) {
			
			AdUtil.logError(logTag, "PostData(String url,String vars) "+"-- request is error !!!!!");
			e.printStackTrace();
			AdUtil.logFailure(String.valueOf(e.getMessage()));
		}
		
		return iStream;
	}
	/**
	 * Sends the same POST as PostData, but on 200 it calls onSuccess with the pkgName, adid and
	 * downloaduri entries of map, and on any exception it calls onError; a non-200 status notifies
	 * neither.
	 */
	public static InputStream PostDataWithListener(String url,String vars,Map map,PostDataListener listener){
		AdUtil.logInfo(logTag, "PostData(String url,Map vars,PostDataListener listener) ");
		AdUtil.logInfo(logTag, "PostData(String url,Map vars,PostDataListener listener) "+" -- the url is:"+url);
		InputStream iStream=null;
		
		HttpParams httpParameters = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters, 30000);
		HttpConnectionParams.setSoTimeout(httpParameters, 60000);
		
		try{
			HttpClient httpClient=new DefaultHttpClient(httpParameters);
			HttpPost httpRequest=new HttpPost(url);
			if(vars!=null){
				StringEntity se=new StringEntity(vars,"UTF-8");
				httpRequest.setEntity(se);
				httpRequest.setHeader("Content-Type","application/x-www-form-urlencoded");
			}
			
			HttpResponse httpResponse=httpClient.execute(httpRequest);
			
			if(httpResponse.getStatusLine().getStatusCode()==HttpStatus.SC_OK){
				AdUtil.logInfo(logTag, "PostData(String url,Map vars,PostDataListener listener) "+" -- request success !!!!");
				iStream=new BufferedHttpEntity(httpResponse.getEntity()).getContent();
				
				httpClient.getConnectionManager().shutdown();  
				// With a listener, map must be non-null: a null map throws before onSuccess runs,
				// and the catch then reports onError.
				if(listener!=null)
					listener.onSuccess((String)map.get("pkgName"), (String)map.get("adid"), (String)map.get("downloaduri"));
			}
			else{
				AdUtil.logFailure(String.valueOf((httpResponse.getStatusLine().getStatusCode())));
				httpClient.getConnectionManager().shutdown();
			}
		}catch(Exception e){
			AdUtil.logError(logTag, "request error !!!!!");
			e.printStackTrace();
			AdUtil.logFailure(String.valueOf(e.getMessage()));
			if(listener!=null)
				listener.onError();			
		}
		
		return iStream;
	}
	
	/**
	 * Sends the map entries as a UTF-8 url-encoded form; keys and values must be Strings or the
	 * casts throw and null is returned. A null map posts an empty request.
	 */
	public static InputStream PostFormData(String url,Map vars){
		AdUtil.logInfo(logTag, "PostData(String url,Map vars) ");
		AdUtil.logInfo(logTag, "PostData(String url,Map vars) "+" -- the url is:"+url);
		InputStream iStream=null;
		
		HttpParams httpParameters = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters, 30000);
		HttpConnectionParams.setSoTimeout(httpParameters, 60000);
		
		try{
			HttpClient httpClient=new DefaultHttpClient(httpParameters);
			HttpPost httpRequest=new HttpPost(url);	
			List params=new ArrayList();
			if(vars!=null){
				Set s=vars.keySet();
				Iterator it=s.iterator();
				while(it.hasNext()){
					String key=(String)it.next();
					
					params.add(new BasicNameValuePair(key, (String)vars.get(key)));	
					// Every entry is logged except one whose key trims to key.
					if(!key.trim().equals("key"))
					Log.i("adsdk", key+" | "+vars.get(key));
				}
				// Logs the local send time just before the request is executed.
				long t=System.currentTimeMillis();
				Date date=new Date(t);
				SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
				Log.i("adsdk", "rq:"+format.format(date));
				httpRequest.setEntity(new UrlEncodedFormEntity(params,"UTF-8"));
			}
			HttpResponse httpResponse=httpClient.execute(httpRequest);
			
			if(httpResponse.getStatusLine().getStatusCode()==HttpStatus.SC_OK){
				AdUtil.logStatus(logTag, "PostData(String url,Map vars) "+" -- request success !!!!");
				iStream=new BufferedHttpEntity(httpResponse.getEntity()).getContent();
				httpClient.getConnectionManager().shutdown();
			}
			else{
				AdUtil.logFailure(String.valueOf((httpResponse.getStatusLine().getStatusCode())));
				httpClient.getConnectionManager().shutdown();
				iStream=null;
			}
		}catch(Exception e){
			AdUtil.logError(logTag, "request error !!!!!");
			e.printStackTrace();
			AdUtil.logFailure(String.valueOf(e.getMessage()));			
		}
		
		return iStream;
	}
}
