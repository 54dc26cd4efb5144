/*
 * Links a QQ or Weibo account to the logged-in user. The "type" extra picks QQ login (1) or Weibo
 * SSO (2). The provider callbacks supply an open id, nickname and avatar URL, which are posted to
 * the binding endpoint. onActivityResult forwards each result to both the Tencent and SSO
 * handlers. On binding status 1 the user info is saved; otherwise a status message is toasted. In
 * both cases the bind settings list is refreshed and the activity closes. Provider cancels and
 * errors close the activity without sending a binding request.
 */
package com.ralvavel.personalcenter.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ralvavel.netframework.OkHttpUtils;
import com.ralvavel.netframework.callback.JsonCallback;
import com.ralvavel.netframework.utils.L;
import com.ralvavel.personalcenter.Jsonsolver.PersonalCenterJsonUtils;
import com.ralvavel.personalcenter.dialog.BindSettingDialog;
import com.ralvavel.usercenter.PlatmInfo;
import com.ralvavel.usercenter.Url;
import com.ralvavel.usercenter.ZHLogin;
import com.ralvavel.usercenter.jsonresolver.UserCenterParams;
import com.ralvavel.usercenter.service.StatusUtil;
import com.ralvavel.usercenter.thridplugin.qqplugin.BaseUiListener;
import com.ralvavel.usercenter.thridplugin.qqplugin.QQUtil;
import com.ralvavel.usercenter.thridplugin.wbplugin.AuthListener;
import com.ralvavel.usercenter.thridplugin.wbplugin.loadListener;
import com.ralvavel.usercenter.utils.MResource;
import com.ralvavel.usercenter.utils.ProgressDialogBuilder;
import com.ralvavel.usercenter.utils.SharedPreferencesUtil;
import com.ralvavel.usercenter.utils.ToastUtils;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.HashMap;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ThirdBindActivity extends Activity {

	/**
	 * Provider chosen from the "type" extra; it is 0 when the extra is absent, and then no login
	 * starts.
	 */
	private int type;

	private Activity mContext;

	private Oauth2AccessToken mAccessToken;
	/**
	 * 微博授权认证类
	 */
	private AuthInfo mAuthInfo;
	/**
	 * 微博执行 SSO 的对象
	 */
	private SsoHandler mSsoHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mContext = this;

		// The layout id is resolved by name at runtime.
		setContentView(MResource.getIdByName(this, "layout",
				"uc_layout_thridlogin"));

		// This dialog is dismissed in getIntentdata before the provider login starts.
		ProgressDialogBuilder.buildProgressDialog(this, "拉取信息");

		initWbData();

		getIntentdata();
	}

	private void initWbData() {

		mAuthInfo = new AuthInfo(mContext, PlatmInfo.WB_APP_KEY,
				PlatmInfo.WB_REDIRECT_URL, PlatmInfo.WB_SCOPE);

		// The SSO handler is created before getIntentdata, which uses it for type 2;
		// onActivityResult also forwards results to it.
		mSsoHandler = new SsoHandler(mContext, mAuthInfo);

	}

	private void getIntentdata() {

		type = getIntent().getIntExtra("type", 0);

		L.e("传入数据", type + "");

		ProgressDialogBuilder.dismissProgressDialog();

		if (type == 1) {

			// loginListener receives the QQ result, either directly or through onActivityResult.
			QQUtil.getInstance(this).qqLogin(this, loginListener);

		} else if (type == 2) {

			// AuthListener hands the Weibo open id, nickname and avatar URL to bindWbLogin; on
			// failure the activity just closes.
			mSsoHandler.authorize(new AuthListener(mContext,
					new loadListener() {
						@Override
						public void wbLoginNetAccess(String openId,
								String nickName, String avatarUrl) {

							bindWbLogin(openId, nickName, avatarUrl);
						}

						@Override
						public void wbLoginFailure() {

							ThirdBindActivity.this.finish();
						}
					}));
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// A new progress dialog is shown for every result; the listener callbacks or the binding
		// responses dismiss it.
		ProgressDialogBuilder.buildProgressDialog(mContext, "正在获取数据");

		// Dispatches the QQ result to loginListener.
		Tencent.onActivityResultData(requestCode, resultCode, data,
				loginListener);

		// Only this request and result code pair is also passed to handleLoginData with the same
		// listener.
		if (requestCode == 10100) {
			if (resultCode == 10101) {
				QQUtil.getInstance(mContext).getTencent()
						.handleLoginData(data, loginListener);

			}
		}

		// Passes the same result on so that a Weibo SSO authorization can complete.
		if (mSsoHandler != null) {
			mSsoHandler.authorizeCallBack(requestCode, resultCode, data);

		}

		super.onActivityResult(requestCode, resultCode, data);

	}

	/**
	 * On success the listener stores the open id and token in QQUtil, fetches the QQ profile, then
	 * calls bindingQQLogin; a cancel or error closes the activity.
	 */
	IUiListener loginListener = new BaseUiListener() {

		@Override
		protected void doComplete(JSONObject values) {

			ProgressDialogBuilder.dismissProgressDialog();

			try {
				// The openid is read first, so a missing key throws JSONException and closes the
				// activity before any profile request is made.
				final String qqOpenid = values.getString("openid");

				// The open id and token are set on QQUtil before the profile request below is
				// made.
				QQUtil.getInstance(mContext).initOpenidAndToken(values);

				QQUtil.getInstance(mContext).getUserInfoMessage(mContext,
						new IUiListener() {

							@Override
							public void onError(UiError arg0) {

								ThirdBindActivity.this.finish();
							}

							@Override
							public void onComplete(Object response) {

								JSONObject jsondata = (JSONObject) response;

								try {

									// The figureurl_qq_1 field supplies the avatar URL sent with
									// the binding.
									String qqAvatarUrl = jsondata
											.getString("figureurl_qq_1");

									final String qqNickName = jsondata
											.getString("nickname");

									// 绑定登录
									bindingQQLogin(qqOpenid, qqNickName,
											qqAvatarUrl);

								} catch (Exception e) {

									// A profile parse failure is logged, and the activity closes.
									L.e("qq获取用户信息解析", e.toString());
									ThirdBindActivity.this.finish();
								}
							}

							@Override
							public void onCancel() {

								ThirdBindActivity.this.finish();
							}

						});

			} catch (JSONException e) {
				L.e("qq登录", e.toString());

				ThirdBindActivity.this.finish();
			}

		}

		@Override
		public void onCancel() {
			ProgressDialogBuilder.dismissProgressDialog();
			ThirdBindActivity.this.finish();
		}

		@Override
		public void onError(UiError e) {
			ProgressDialogBuilder.dismissProgressDialog();
			ThirdBindActivity.this.finish();
		}
	};

	/**
	 * Posts a Weibo binding with the same fields as bindingQQLogin, except that bindingType is "4"
	 * instead of "2".
	 */
	public void bindWbLogin(String openId, String wbNickName,
			String wbAvatarUrl) {

		// The body holds the user id and token of the logged-in user, platId "1", chanAppVerSeq
		// and the provider profile; Params turns the map into the string sent by postJson.
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("userId", ZHLogin.userInfo.getUserId());
		map.put("platId", "1");
		map.put("chanAppVerSeq", PlatmInfo.chanAppVerSeq);
		map.put("token", ZHLogin.userInfo.getToken());
		map.put("nickName", wbNickName);
		map.put("avatarUrl", wbAvatarUrl);
		map.put("openId", openId);
		map.put("bindingType", "4");

		String params = UserCenterParams.Params(map);

		OkHttpUtils.post(Url.GetBindingURL).postJson(params)
				.execute(new JsonCallback<String>(String.class) {

					@Override
					public void onErrorResponse(Response arg0, Exception arg1) {

						ProgressDialogBuilder.dismissProgressDialog();
						ThirdBindActivity.this.finish();
					}

					@Override
					public void onSuccessResponse(String message) {

						ProgressDialogBuilder.dismissProgressDialog();

						// getBindPhoneData parses the status; 1 means bound, and any other value
						// is turned into a message by StatusUtil.
						int state = PersonalCenterJsonUtils
								.getBindPhoneData(message);

						if (state == 1) {

							SharedPreferencesUtil.saveObject(mContext,
									"UserInfo", ZHLogin.userInfo);

							ToastUtils.showShort(mContext, "绑定成功");
						} else {

							ToastUtils.showShort(mContext,
									StatusUtil.getStatusMsg(state));
						}

						// Refreshes the static bind settings adapter whether the binding succeeded
						// or not, then closes.
						BindSettingDialog.mItemAdapter.notifyDataSetChanged();
						ThirdBindActivity.this.finish();
					}
				});
	}

	/**
	 * Sends the QQ binding request with bindingType "2"; responses are handled exactly as in
	 * bindWbLogin.
	 */
	public void bindingQQLogin(String qqOpenid, String qqNickName,
			String qqAvatarUrl) {

		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("userId", ZHLogin.userInfo.getUserId());
		map.put("platId", "1");
		map.put("chanAppVerSeq", PlatmInfo.chanAppVerSeq);
		map.put("token", ZHLogin.userInfo.getToken());
		map.put("nickName", qqNickName);
		map.put("avatarUrl", qqAvatarUrl);
		map.put("openId", qqOpenid);
		map.put("bindingType", "2");

		String params = UserCenterParams.Params(map);

		OkHttpUtils.post(Url.GetBindingURL).postJson(params)
				.execute(new JsonCallback<String>(String.class) {

					@Override
					public void onErrorResponse(Response arg0, Exception arg1) {

						// On an error response the dialog is dismissed and the activity closes
						// without a toast.
						ProgressDialogBuilder.dismissProgressDialog();
						ThirdBindActivity.this.finish();
					}

					@Override
					public void onSuccessResponse(String message) {

						ProgressDialogBuilder.dismissProgressDialog();

						int state = PersonalCenterJsonUtils
								.getBindPhoneData(message);

						if (state == 1) {

							SharedPreferencesUtil.saveObject(mContext,
									"UserInfo", ZHLogin.userInfo);

							ToastUtils.showShort(mContext, "绑定成功");
						} else {

							ToastUtils.showShort(mContext,
									StatusUtil.getStatusMsg(state));
						}

						BindSettingDialog.mItemAdapter.notifyDataSetChanged();
						ThirdBindActivity.this.finish();
					}
				});

	}

}
