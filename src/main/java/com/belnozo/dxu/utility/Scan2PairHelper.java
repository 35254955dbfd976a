/*
 * Turns text from scanned codes into configuration objects. getWifiConfiguration and
 * getCompleteConfig decode JSON with Gson and return null on parse failure or when required parts
 * are missing. toConfigXml turns attributes into a configuration XML string. getPartData splits a
 * "pid,letters,payload" string into a PartData.
 */
package com.belnozo.dxu.utility;

import com.belnozo.dxu.model.JsonAttribute;
import com.belnozo.dxu.model.PartData;
import com.belnozo.dxusdk.model.ConfigData;
import com.google.gson.Gson;

public class Scan2PairHelper {
	
	public static ConfigData getWifiConfiguration(String json) {
		ConfigData data =  null;
		try {
			data = new Gson().fromJson(json, ConfigData.class);
			// Without wifi, dxu must be present; with wifi, wifi.sec must be set. For example,
			// {"wifi":{}} is rejected and gives null.
			if(data == null || (data.wifi == null ? data.dxu == null : data.wifi.sec == null))
				data = null;
		}catch (Exception e) {
			data = null;
		}
		return data;
	}
	
	public static JsonAttribute[] getCompleteConfig(String json) {
		JsonAttribute[] attributes =  null;
		try {
			// For "_,<xml>", one attribute is built whose val is the text after the prefix and
			// whose typ is null; toConfigXml then returns that text verbatim. A null json throws
			// here, and the catch turns it into null.
			if(json.startsWith("_,")) {
				String xml = json.substring(2);
				attributes = new JsonAttribute[] { new JsonAttribute() };
				attributes[0].val = xml;
			}else {
				attributes = new Gson().fromJson(json, JsonAttribute[].class);
				if(attributes == null || attributes.length <= 0)
					attributes = null;
			}
		}catch (Exception e) {
			attributes = null;
		}
		return attributes;
	}
	
	public static String toConfigXml(JsonAttribute[] attributes) {
		try	{
			// A single attribute without typ is treated as ready-made XML and returned as is.
			if(attributes != null && attributes.length == 1 && attributes[0].typ == null)
				return attributes[0].val;
			if(attributes != null && attributes.length > 0) {
				StringBuffer buffer = new StringBuffer();
				buffer.append("<configuration><values>");
				for (JsonAttribute jsonAttribute : attributes) {
					// Entries typed "array" are skipped. For example, typ "string", Id 5, val
					// "a&b" becomes <string ref="5" value="a&amp;b" />, and a null val becomes the
					// text "null" through String.valueOf.
					if(!StringUtils.equals(jsonAttribute.typ, "array"))
						buffer.append("<"+jsonAttribute.typ+" ref=\""+escapeXmlAttr(String.valueOf(jsonAttribute.Id))+"\" value=\""+escapeXmlAttr(String.valueOf(jsonAttribute.val))+"\" />");
				}
				buffer.append("</values></configuration>");
				return buffer.toString();
			}
		}catch (Exception e) {
		}
		// Null or empty input, or any exception, yields null.
		return null;
	}
	
	private static String escapeXmlAttr(String s) {
		// & is replaced first so the ampersands of entities added later are not escaped again.
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&apos;");
	}
	
	public static PartData getPartData(String str) {
		PartData data = null;
		try{
			String splits[] = str.split(",");
			if(splits != null && splits.length >= 3) {
				int pid = Integer.parseInt(splits[0]);
				int slno = getSlnoFromIdentifier(splits[1]);
				// idx points just past the second comma, so the payload keeps any commas of its
				// own: "7,b,x,y" gives pid 7, slno 2, payload "x,y".
				int idx = str.indexOf(",", str.indexOf(",")+1)+1;
				String payload = str.substring(idx);
				data = new PartData(slno, pid, payload);
			}
		} catch (Exception e) {
			Logger.logError(e);
		}
		return data;
	}

	private static int getSlnoFromIdentifier(String id){
		if(id.length()<2)
		{
			// Maps a lower-case letter to 1 through 26, for example 'c' to 3.
			return ((int)id.charAt(0))-96; //(int)'a' == 97, so (chr-'a')+1 == (chr-96)
		}
		else
		{
			// The first letter's value is multiplied by 26 and added to the value of the rest, for
			// example "ab" gives 26*1+2 = 28.
			return ((26*getSlnoFromIdentifier(id.substring(0,1))) + getSlnoFromIdentifier(id.substring(1, id.length())));
		}
	}

	
}
