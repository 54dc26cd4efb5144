/*
 * Stand-in for the QQ open SDK's user info API (Tencent's sign-in SDK is not rebuilt here).
 * getUserInfo answers, posted to the main looper, with a profile derived from the token's openid;
 * no network is reached.
 */
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;

import org.json.JSONObject;

public class UserInfo {
	private final QQToken token;

	public UserInfo(Context context, QQToken token) {
		this.token = token;
	}

	public void getUserInfo(final IUiListener listener) {
		final String openId = token.getOpenId();
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				try {
					JSONObject user = new JSONObject();
					user.put("ret", 0);
					user.put("nickname", "QQ" + openId.substring(openId.length() - 6));
					user.put("figureurl_qq_1", "http://q.qlogo.cn/" + openId + "/40");
					user.put("figureurl_qq_2", "http://q.qlogo.cn/" + openId + "/100");
					listener.onComplete(user);
				} catch (Exception e) {
					listener.onError(new com.tencent.tauth.UiError(-1, e.getMessage(), null));
				}
			}
		});
	}
}
