/*
 * Stand-in for the QQ open SDK's entry (Tencent's sign-in SDK is not rebuilt here).
 * login answers as QQ would for a user who signs in, after the auth screen returns (posted to the
 * main looper): the openid and token are derived from the app id and the package, and no network
 * is reached. Since login answers without an auth screen, no activity result ever carries a
 * pending QQ answer: onActivityResultData and handleLoginData find none. shareToQQ answers as QQ
 * does for a user who sends the share, once the bundle holds a title and a target URL.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {
	private final Context context;
	private final QQToken token;

	private Tencent(String appId, Context context) {
		this.context = context;
		this.token = new QQToken(appId);
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent(appId, context);
	}

	public void login(Activity activity, String scope, final IUiListener listener) {
		final String seed = token.getAppId() + "/" + context.getPackageName();
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				try {
					JSONObject values = new JSONObject();
					values.put("ret", 0);
					values.put("openid", String.format("%032X", (long) seed.hashCode() & 0xffffffffL));
					values.put("access_token", Integer.toHexString(("token" + seed).hashCode()));
					values.put("expires_in", "7776000");
					listener.onComplete(values);
				} catch (JSONException e) {
					listener.onError(new UiError(-1, e.getMessage(), null));
				}
			}
		});
	}

	public void setOpenId(String openId) {
		token.setOpenId(openId);
	}

	public void setAccessToken(String accessToken, String expiresIn) {
		token.setAccessToken(accessToken);
	}

	public QQToken getQQToken() {
		return token;
	}

	public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
		return false;
	}

	public void handleLoginData(Intent data, IUiListener listener) {
	}

	public void shareToQQ(Activity activity, final Bundle params, final IUiListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (params.getString("title", "").isEmpty() || params.getString("targetUrl", "").isEmpty()) {
					listener.onError(new UiError(-6, "title and targetUrl are needed", null));
					return;
				}
				try {
					listener.onComplete(new JSONObject().put("ret", 0));
				} catch (JSONException e) {
					listener.onError(new UiError(-1, e.getMessage(), null));
				}
			}
		});
	}
}
