/*
 * Stand-in for the Weibo SDK's users API (Weibo's sign-in SDK is not rebuilt here).
 * show answers, posted to the main looper, with the profile of the given uid; no network is
 * reached.
 */
package com.sina.weibo.sdk.openapi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

import org.json.JSONObject;

public class UsersAPI {
	private final Oauth2AccessToken accessToken;

	public UsersAPI(Context context, String appKey, Oauth2AccessToken accessToken) {
		this.accessToken = accessToken;
	}

	public void show(final long uid, final RequestListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (!accessToken.isSessionValid()) {
					listener.onWeiboException(new WeiboException("invalid access token"));
					return;
				}
				try {
					JSONObject user = new JSONObject();
					user.put("idstr", String.valueOf(uid));
					user.put("screen_name", "wb" + uid % 1000000);
					user.put("profile_image_url", "http://tp.sinaimg.cn/" + uid + "/50/1");
					listener.onComplete(user.toString());
				} catch (Exception e) {
					listener.onWeiboException(new WeiboException(e.getMessage()));
				}
			}
		});
	}
}
