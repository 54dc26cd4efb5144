/*
 * Runs the QQ login flow in two chained steps. Login returns the open id and token, which are
 * stored on the Tencent instance. A user-info request then supplies the profile, and the two are
 * combined into the JSON described above. Errors and cancels from either step go through the
 * shared UiListener base to the same StateListener. The context must be an Activity because login
 * casts it.
 */
package com.ralvavel.usercenter.thridplugin.qqplugin;

import android.app.Activity;
import android.content.Context;

import com.ralvavel.usercenter.PlatmInfo;
import com.ralvavel.usercenter.thridplugin.wbplugin.listener.StateListener;
import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * QQ授权登录，成功时回调 {"user_data":{nickname,figureurl},"verify_data":{openid,access_token,expires_in}}
 */
public class QQManager {

	private final Context mContext;
	/** 在结果返回时才读取，所以可以在登录开始之后再设置 */
	private StateListener<String> mListener;

	public QQManager(Context context) {
		mContext = context;
	}

	public void setListener(StateListener<String> listener) {
		mListener = listener;
	}

	public void onLoginWithQQ() {
		// A new Tencent instance is created for each login, separate from the one held by QQUtil.
		final Tencent tencent = Tencent.createInstance(PlatmInfo.QQ_APP_ID, mContext.getApplicationContext());
		tencent.login((Activity) mContext, "all", new UiListener() {
			@Override
			public void onComplete(Object response) {
				try {
					final JSONObject verify = (JSONObject) response;
					tencent.setOpenId(verify.getString("openid"));
					tencent.setAccessToken(verify.getString("access_token"), verify.getString("expires_in"));
					// Must run after the token is set, because the user-info request reads its
					// token from this instance.
					new UserInfo(mContext, tencent.getQQToken()).getUserInfo(new UiListener() {
						@Override
						public void onComplete(Object userResponse) {
							try {
								JSONObject qqUser = (JSONObject) userResponse;
								JSONObject user = new JSONObject();
								user.put("nickname", qqUser.getString("nickname"));
								// QQ's figureurl_qq_2 field is stored under the key figureurl in
								// the result.
								user.put("figureurl", qqUser.getString("figureurl_qq_2"));
								JSONObject result = new JSONObject();
								result.put("user_data", user);
								// The whole login response is passed through, so verify_data may
								// hold more keys than openid, access_token and expires_in.
								result.put("verify_data", verify);
								mListener.onComplete(result.toString());
							} catch (JSONException e) {
								mListener.onError(e.getMessage());
							}
						}
					});
				} catch (JSONException e) {
					mListener.onError(e.getMessage());
				}
			}
		});
	}

	/**
	 * Shared error and cancel handling for both steps; subclasses supply only onComplete.
	 */
	private abstract class UiListener implements IUiListener {
		@Override
		public void onError(UiError error) {
			mListener.onError(error.errorMessage);
		}

		@Override
		public void onCancel() {
			mListener.onCancel();
		}
	}
}
