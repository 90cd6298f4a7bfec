/*
 * Picks a carrier WAP gateway for non-wifi connections and rewrites a URL to go through it. It
 * returns the gateway URL plus the original host, or null for a direct connection.
 */
package com.solretix.android.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ProxyResolver {
	
	public static String[] resolveProxy(Context context,String originalUrl) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Any failure, such as no active network or null extra info, is swallowed and means no
		// proxy.
		try {
			NetworkInfo network = connectivityManager.getActiveNetworkInfo();
			if( !"wifi".equals(network.getTypeName().toLowerCase())){
				String type = network.getExtraInfo().toLowerCase(); // "cmwap","cmnet","uniwap","uninet","ctwap","ctnet"
				if( "cmwap".equalsIgnoreCase(type) || "uniwap".equalsIgnoreCase(type) ){
					return buildProxyUrl(originalUrl, "10.0.0.172:80");
				}
				else if( "ctwap".equalsIgnoreCase(type) ){
					return buildProxyUrl(originalUrl, "10.0.0.200:80");
				}
			}
		} catch (Exception e) { 
		}
		
		return null;
	}
		
	public static String[] buildProxyUrl(String originalUrl,String proxyAddress){
		int hostIndexStart = originalUrl.indexOf("//") + 2;
		int hostIndexEnd = originalUrl.indexOf('/',hostIndexStart);
		if (hostIndexEnd != -1) {
				return new String[]{ originalUrl.substring(0, hostIndexStart) + proxyAddress + originalUrl.substring(hostIndexEnd),originalUrl.substring(hostIndexStart, hostIndexEnd)
				};
			}
			
			return null;
	}
}
