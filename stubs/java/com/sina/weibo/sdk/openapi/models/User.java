/*
 * Stand-in for the Weibo SDK's user model (Weibo's sign-in SDK is not rebuilt here).
 */
package com.sina.weibo.sdk.openapi.models;

import org.json.JSONObject;

public class User {
	public String idstr;
	public String screen_name;
	public String profile_image_url;

	/** null when the text is not a user */
	public static User parse(String json) {
		try {
			JSONObject object = new JSONObject(json);
			User user = new User();
			user.idstr = object.getString("idstr");
			user.screen_name = object.optString("screen_name");
			user.profile_image_url = object.optString("profile_image_url");
			return user;
		} catch (Exception e) {
			return null;
		}
	}
}
