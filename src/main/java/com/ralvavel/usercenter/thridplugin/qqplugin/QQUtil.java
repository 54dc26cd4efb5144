/*
 * Process-wide holder of a single Tencent instance used for login, token setup, profile reads and
 * sharing. The expected order is login first, then passing the completed JSON to
 * initOpenidAndToken. Only after that should getUserInfoMessage be called, since it reads its
 * token from the same instance.
 */
package com.ralvavel.usercenter.thridplugin.qqplugin;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.ralvavel.usercenter.PlatmInfo;
import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 持有一个Tencent实例：QQ登录、保存openid和token、读取QQ资料、分享到QQ
 */
public class QQUtil {

	private static QQUtil instance;
	private final Tencent mTencent;

	private QQUtil(Context context) {
		// Only the application context is kept, so the singleton does not hold the first caller's
		// Activity.
		mTencent = Tencent.createInstance(PlatmInfo.QQ_APP_ID, context.getApplicationContext());
	}

	/**
	 * Once the instance exists, the context passed by later calls is ignored.
	 */
	public static synchronized QQUtil getInstance(Context context) {
		if (instance == null) {
			instance = new QQUtil(context);
		}
		return instance;
	}

	public Tencent getTencent() {
		return mTencent;
	}

	public void qqLogin(Activity activity, IUiListener listener) {
		mTencent.login(activity, "all", listener);
	}

	/** 登录回调里的 openid、access_token、expires_in */
	public void initOpenidAndToken(JSONObject values) {
		try {
			mTencent.setOpenId(values.getString("openid"));
			mTencent.setAccessToken(values.getString("access_token"), values.getString("expires_in"));
		} catch (JSONException e) {
			// A missing key is only logged, and keys set before it stay set; e.g. openid alone is
			// stored when access_token is absent.
			e.printStackTrace();
		}
	}

	public void shareToQq(Activity activity, Bundle params, IUiListener listener) {
		mTencent.shareToQQ(activity, params, listener);
	}

	public void getUserInfoMessage(Context context, IUiListener listener) {
		new UserInfo(context, mTencent.getQQToken()).getUserInfo(listener);
	}
}
