/*
 * Acts as a transit activity with no layout of its own that runs a QQ or Weibo login and reports
 * the outcome to the dialog that launched it. onCreate first builds the Weibo AuthInfo and
 * SsoHandler, then reads the "type" and "from" extras. "from" selects which dialog's static
 * listener receives the result, and "type" selects the platform. QQ results go through
 * ZHLogin.doThridLogin. Weibo authorization returns through onActivityResult and AuthListener into
 * WBLogin, which posts to the account server and stores the parsed user in handleResponse. Every
 * outcome path except an unknown type calls finish().
 */
package com.ralvavel.usercenter.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ralvavel.netframework.OkHttpUtils;
import com.ralvavel.netframework.callback.JsonCallback;
import com.ralvavel.netframework.utils.L;
import com.ralvavel.usercenter.PlatmInfo;
import com.ralvavel.usercenter.TerminalInfo;
import com.ralvavel.usercenter.Url;
import com.ralvavel.usercenter.ZHLogin;
import com.ralvavel.usercenter.dialog.DisplayLoginDialog;
import com.ralvavel.usercenter.dialog.LoginDialog;
import com.ralvavel.usercenter.dialog.RegisterDialog;
import com.ralvavel.usercenter.entity.UserInfo;
import com.ralvavel.usercenter.interfaces.LoginListener;
import com.ralvavel.usercenter.jsonresolver.UserCenterJsonResolver;
import com.ralvavel.usercenter.jsonresolver.UserCenterParams;
import com.ralvavel.usercenter.service.HandleErrorResponseUtil;
import com.ralvavel.usercenter.telephoneinfo.PhoneInfo;
import com.ralvavel.usercenter.thridplugin.qqplugin.QQManager;
import com.ralvavel.usercenter.thridplugin.wbplugin.AuthListener;
import com.ralvavel.usercenter.thridplugin.wbplugin.listener.StateListener;
import com.ralvavel.usercenter.thridplugin.wbplugin.loadListener;
import com.ralvavel.usercenter.utils.SharedPreferencesUtil;
import com.ralvavel.usercenter.utils.ToastUtils;
import com.ralvavel.usercenter.utils.UserBehaviorUtils;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.sso.SsoHandler;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

import okhttp3.Response;

/**
 * <p>
 * "QQ登录"、"微博登录"中转activity
 * </p>
 */
public class ThridLoginActivity extends Activity
{

	/**
	 * Holds the "type" extra: 1 starts QQ login, 2 starts Weibo login, and any other value starts
	 * nothing and leaves the activity open.
	 */
	private int type;
	/** 第三方平台登录**/
	// 微博
	private AuthInfo mAuthInfo;
	private Oauth2AccessToken mAccessToken;
	/**
	 * Created once in initWbData and also fed every activity result in onActivityResult so the
	 * Weibo SSO flow can complete.
	 */
	private SsoHandler mSsoHandler;

	private Activity mContext;
	/** 启动本界面的对话框的授权回调：from 1 为 LoginDialog，2 为 RegisterDialog */
	private StateListener<String> mTlistener;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		mContext = this;

		// initWbData must run first, because type 2 calls mSsoHandler.authorize immediately inside
		// getIntentdata.
		initWbData();
		getIntentdata();

	}

	/**
	 * <p>
	 * 微博数据
	 * </p>
	 */
	private void initWbData()
	{
		// The null checks make repeated calls reuse the existing AuthInfo and SsoHandler instead
		// of building new ones.
		if (mAuthInfo == null)
		{
			mAuthInfo = new AuthInfo(mContext, PlatmInfo.WB_APP_KEY,
					PlatmInfo.WB_REDIRECT_URL, PlatmInfo.WB_SCOPE);
		}
		if (mSsoHandler == null)
		{
			mSsoHandler = new SsoHandler(mContext, mAuthInfo);
		}
	}

	/**
	 * <p>
	 * 获取数据
	 * </p>
	 */
	private void getIntentdata()
	{

		type = getIntent().getIntExtra("type", 0);
		int from = getIntent().getIntExtra("from", 0);
		// For example, from=1 picks LoginDialog.mTlistener, and from=0 or a missing extra picks
		// DisplayLoginDialog.mTlistener; the static field is read now, so the dialog must set it
		// before starting this activity.
		mTlistener = from == 1 ? LoginDialog.mTlistener
				: from == 2 ? RegisterDialog.mTlistener : DisplayLoginDialog.mTlistener;

		if (type == 1)
		{// QQ登录
			QQManager qqManager = new QQManager(mContext);
			qqManager.setListener(new StateListener<String>()
			{
				@Override
				public void onComplete(String response)
				{
					try
					{
						// The QQ response must contain "user_data" and "verify_data" objects; any
						// missing key throws JSONException, which is routed to onError below.
						JSONObject qqInfo = new JSONObject(response);
						JSONObject user = qqInfo.getJSONObject("user_data");
						JSONObject verify = qqInfo.getJSONObject("verify_data");
						ZHLogin.doThridLogin(mContext, verify.getString("openid"),
								verify.getString("access_token"), user.getString("nickname"), "2",
								user.getString("figureurl"), "", "", "", UserBehaviorUtils.HEHAVE_TYPE_QQ_LOGIN, new LoginListener()
						{
							@Override
							public void onSuccess(UserInfo user)
							{
								// Marks the returned user with login type 2 before telling the
								// dialog "1" for success.
								user.setLoginType(2);
								mTlistener.onComplete("1");
								finish();
							}

							@Override
							public void onFailure(int state)
							{
								// A failure state becomes a string such as "server3" for state 3
								// and goes through this listener's onError, which notifies the
								// dialog and finishes.
								onError("server" + state);
							}

							@Override
							public void onCloseState()
							{
								// Closing only finishes the activity; mTlistener is not told.
								finish();
							}
						});
					} catch (JSONException e)
					{
						onError(e.getMessage());
					}
				}

				@Override
				public void onError(String err)
				{
					mTlistener.onError(err);
					finish();
				}

				@Override
				public void onCancel()
				{
					mTlistener.onCancel();
					finish();
				}
			});
			qqManager.onLoginWithQQ();
		}
		else if (type == 2)
		{// 微博登录
			// The authorization result comes back through onActivityResult; AuthListener then
			// calls wbLoginNetAccess with the Weibo id, nickname and avatar.
			mSsoHandler.authorize(new AuthListener(mContext, new loadListener()
			{

				@Override
				public void wbLoginNetAccess(String openId, String nickName,
						String avatarUrl)
				{
					L.e("微博登录", nickName);
					WBLogin(openId, nickName, avatarUrl);
				}

				@Override
				public void wbLoginFailure()
				{
					// On Weibo failure the activity finishes without notifying mTlistener.
					finish();
				}
			}));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// SSO 授权回调
		if (mSsoHandler != null)
		{
			mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * <p>
	 * 微博登录请求账号平台登录接口
	 * </p>
	 * 
	 * @param openId
	 * @param nickName
	 * @param avatarUrl
	 */
	private void WBLogin(final String openId, final String nickName,
			final String avatarUrl)
	{

		// Without a network it shows a toast and finishes without calling mTlistener, so the
		// dialog gets no callback.
		if (!PhoneInfo.isNetworkAvailable(mContext, UserBehaviorUtils.HEHAVE_TYPE_WB_LOGIN))
		{
			ToastUtils.showShort(mContext, "网络不给力哦！");
			finish();
			return;
		}
		HashMap<String, Object> map = new HashMap<String, Object>();
		// ZHLogin.userInfo must already exist here, since getUserId is called on it directly.
		map.put("userId", ZHLogin.userInfo.getUserId());
		map.put("platId", "1");
		map.put("chanAppVerSeq", PlatmInfo.chanAppVerSeq);
		map.put("imei", TerminalInfo.imei);
		map.put("longitude", TerminalInfo.longitude);
		map.put("latitude", TerminalInfo.latitude);
		map.put("wbUserId", openId);
		map.put("wbNickName", nickName);
		map.put("wbAvatarUrl", avatarUrl);


		L.e("qqlogin===>url", Url.GetWbLoginURL);
		OkHttpUtils.post(Url.GetWbLoginURL)
                .postJson(UserCenterParams.Params(map))
                .execute(new JsonCallback<String>(String.class) {

                    // Behaviour reporting defaults to result 1 with an empty status; only the
                    // success callback sets the result to 0.
                    int behaveResult = 1;
                    String behaveStatus = "";

                    @Override
                    public void onErrorResponse(Response resp, Exception e) {
                        HandleErrorResponseUtil.handleErrorResponse(mContext, resp, e);
                        // A network or server error clears the stored isLogin flag and reports
                        // "server2" to the dialog.
                        SharedPreferencesUtil.putValue(mContext, "isLogin", false);
                        if (mTlistener != null) {
                            mTlistener.onError("server2");
                        }
                        finish();
                        // 登录行为
                        if (ZHLogin.userInfo != null) {
                            behaveStatus = ZHLogin.userInfo.getState() + "";
                        }
                        UserBehaviorUtils.behaveAddWBLogin(mContext, behaveResult, behaveStatus);
                    }

                    @Override
                    public void onSuccessResponse(String response) {
                        // Weibo logins are stored with login type 4; behaveResult becomes 0 even
                        // when handleResponse finds a non-success state.
                        handleResponse(response, 4);
                        finish();
                        behaveResult = 0;
                        //登录行为
                        if (ZHLogin.userInfo != null) {
                            behaveStatus = ZHLogin.userInfo.getState() + "";
                        }
                        UserBehaviorUtils.behaveAddWBLogin(mContext, behaveResult, behaveStatus);
                    }

                });
	}

	/**
	 * <p>
	 * 解析数据
	 * </p>
	 */
	private void handleResponse(String response, int type)
	{
		//解析反馈的json
		UserCenterJsonResolver.GetLoginData(ZHLogin.userInfo, response);
		// The parameter type shadows the field, so the login type written here is the caller's
		// value, such as 4 from WBLogin.
		ZHLogin.userInfo.setLoginType(type);

        // State 1 means success: the user object and isLogin=true are saved, "1" is reported, and
        // fromFlag is stored as UserType; any other state, for example 5, clears isLogin and
        // reports "server5".
        if (ZHLogin.userInfo.getState() == 1) {
            //保存登录信息
            SharedPreferencesUtil.saveObject(mContext, "UserInfo", ZHLogin.userInfo);
            SharedPreferencesUtil.putValue(mContext, "isLogin", true);
            if (mTlistener != null) {
                mTlistener.onComplete("1");
            }
            //保存用户来源
            SharedPreferencesUtil.putValue(mContext, "UserType", ZHLogin.userInfo.getFromFlag());
        } else {
            SharedPreferencesUtil.putValue(mContext, "isLogin", false);
            if (mTlistener != null) {
                mTlistener.onError("server"
                        + ZHLogin.userInfo.getState());
            }
        }
	}

}
