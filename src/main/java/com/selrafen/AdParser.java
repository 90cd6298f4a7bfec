package com.selrafen;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The texts of the ad service. A head is "name=value" lines: adId, type, position, cacheName, url,
 * message. A body is one ad item a line: "title|description|link"; each item is a String[3].
 */
final class AdParser {

	static AdHead parseHead(String text){
		Map<String,String> fields=new HashMap<String,String>();
		for(String line:text.split("\r?\n")){
			int eq=line.indexOf('=');
			// Lines without '=', or starting with it, are ignored; a repeated name keeps its last
			// value; a value may itself hold '='.
			if(eq>0){
				fields.put(line.substring(0, eq).trim(), line.substring(eq+1).trim());
			}
		}
		try{
			AdHead head=new AdHead();
			// A missing or non-numeric adId or position makes the whole head null.
			head.adId=Integer.parseInt(fields.get("adId"));
			if(fields.containsKey("position")){
				head.position=Integer.parseInt(fields.get("position"));
			}
			if(fields.containsKey("type")){
				head.type=fields.get("type");
			}
			if(fields.containsKey("message")){
				head.message=fields.get("message");
			}
			head.cacheName=fields.get("cacheName");
			head.url=fields.get("url");
			return head;
		}catch(NumberFormatException e){
			AdUtil.logFailure("parseHead() -- "+text);
			return null;
		}
	}

	// null when a line is no item
	static List parseBody(String text){
		List list=new ArrayList();
		for(String line:text.split("\r?\n")){
			if(line.trim().equals("")){
				continue;
			}
			// The limit keeps '|' inside the link: "a|b|x?p=1|2" gives link "x?p=1|2".
			String[] item=line.split("\\|", 3);
			if(item.length<2){
				AdUtil.logFailure("parseBody() -- "+line);
				// One bad line voids the whole body.
				return null;
			}
			list.add(new String[]{item[0],item[1],item.length>2?item[2]:""});
		}
		return list;
	}
}
