/*
 * Parses a response made of a JSON array of objects. For each element whose code is "10000", it
 * parses the info string as a JSON object and reads its status as an int. The result is a map with
 * responseStatus (default -1) and responseJson (default null).
 */
package com.ralvavel.netframework.utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonUtilResolver {

	public static Map<String, Object> resolveResponse(String responseJsonStr) {
		Map<String, Object> responseMap = new HashMap<String, Object>();
		int responseStatus = -1;
		JSONObject responseJson = null;
		try {
			JSONArray jsonArray = new JSONArray(responseJsonStr);
			// If several elements have code 10000, the last one overwrites the earlier results.
			for (int j = 0; j < jsonArray.length(); j++) {
				JSONObject jsonObject = (JSONObject) jsonArray.opt(j);
				if (jsonObject.getString("code").equals("10000")) {
					String info = jsonObject.getString("info");
					responseJson = new JSONObject(info);
					responseStatus = Integer.parseInt(responseJson.getString("status"));
				} 
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			// Only the status is reset here. A responseJson parsed before the failure, such as one
			// whose status is not numeric, is still returned.
			responseStatus = -1;
		} 
		responseMap.put("responseStatus", responseStatus);
		responseMap.put("responseJson", responseJson);
		return responseMap;
	}
	
}
