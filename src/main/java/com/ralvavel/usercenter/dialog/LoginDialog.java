/*
 * Shows a phone-and-password login form in a dialog and routes the user to registration, password
 * recovery, or QQ, WeChat and Weibo login. Text watchers on the two fields enable the login button
 * only when both hold text; pressing it validates the input, posts a JSON request, and passes the
 * reply to handleResponse. handleResponse parses the reply into the shared ZHLogin.userInfo,
 * writes login flags to shared preferences, notifies the LoginListener, records a behaviour event,
 * and posts the state code to mHandler. mHandler then closes the dialog, opens a fresh one, or
 * shows a toast. QQ and Weibo store a StateListener in the static mTlistener and start
 * ThridLoginActivity, while WeChat hands its listener to WXUtil.
 */
package com.ralvavel.usercenter.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvavel.netframework.OkHttpUtils;
import com.ralvavel.netframework.callback.JsonCallback;
import com.ralvavel.netframework.utils.L;
import com.ralvavel.usercenter.Login;
import com.ralvavel.usercenter.PlatmInfo;
import com.ralvavel.usercenter.TerminalInfo;
import com.ralvavel.usercenter.Url;
import com.ralvavel.usercenter.ZHLogin;
import com.ralvavel.usercenter.activity.ThridLoginActivity;
import com.ralvavel.usercenter.entity.UserInfo;
import com.ralvavel.usercenter.interfaces.ICloseListener;
import com.ralvavel.usercenter.interfaces.LoginListener;
import com.ralvavel.usercenter.jsonresolver.UserCenterJsonResolver;
import com.ralvavel.usercenter.jsonresolver.UserCenterParams;
import com.ralvavel.usercenter.service.HandleErrorResponseUtil;
import com.ralvavel.usercenter.service.StatusUtil;
import com.ralvavel.usercenter.telephoneinfo.PhoneInfo;
import com.ralvavel.usercenter.thridplugin.wbplugin.listener.StateListener;
import com.ralvavel.usercenter.thridplugin.wxplugin.WXUtil;
import com.ralvavel.usercenter.utils.CheckFormatUtil;
import com.ralvavel.usercenter.utils.CommonUtils;
import com.ralvavel.usercenter.utils.MResource;
import com.ralvavel.usercenter.utils.ProgressDialogBuilder;
import com.ralvavel.usercenter.utils.SharedPreferencesUtil;
import com.ralvavel.usercenter.utils.ToastUtils;
import com.ralvavel.usercenter.utils.UserBehaviorUtils;

import java.util.HashMap;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginDialog extends BaseDialog implements View.OnClickListener {
	/**
	 * Public and static so code outside this dialog can reach the callback of the latest QQ, Weibo
	 * or WeChat request; each new request replaces the previous one.
	 */
	public static StateListener<String> mTlistener;// 第三方授权回调
	/**
	 * Dialog cached by getInstance; dismiss sets it back to null so a later call builds a new
	 * dialog.
	 */
	private static LoginDialog instance;
	private static final String TAG = "LoginDialog";
	/**
	 * The constructor sets this to 0, and it is passed on whenever handleResponse or mHandler
	 * builds a replacement dialog.
	 */
	public static int dest = 0;
	private ImageView mToRegisterBtn, mBackupBtn;// 按钮
	private TextView mRegistBtn;
	private EditText mLoginPhoneEdt;// 手机号编辑框
	private EditText mLoginPwdEdt;// 密码编辑框
	private ImageView mLoginBtn;// 登录按钮
	private ImageView mForgetBtn;// 忘记按钮
	private ImageView mWeiXinBtn;// 微信登入
	private ImageView mQQBtn;// QQ登录
	private ImageView mWbLogin;// 微博登录
	/**
	 * True while the phone field holds text; showButton enables login only when this and PWDCHANGE
	 * are both true.
	 */
	private boolean PHOTONUMCHANGE = false;
	private boolean PWDCHANGE = false;
	private LoginListener listener;// 回调监听
	private String inputPhoneNum;// 输入的手机号
	private String inputPwd;// 输入的密码
	/**
	 * Static, so it holds the value from the most recently constructed dialog; initData reads it
	 * to hide the back button, and replacement dialogs receive it again.
	 */
	public static boolean isAllowClose;
	public static boolean isLogined;
	private ICloseListener mCloseListener;

	public LoginDialog(Context context) {
		super(context);
	}

	public LoginDialog(Context context, int dest, boolean isAllowClose,
			LoginListener listener) {
		super(context, 0, isAllowClose);
		this.listener = listener;
		LoginDialog.dest = 0;
		this.isAllowClose = isAllowClose;
		// The layout must be set before findViewById resolves the widgets, and addListener and
		// initData dereference those widgets, so this order is required.
		setContentView(MResource.getIdByName(context, "layout", "uc_login"));
		findViewById();
		addListener();
		initData();
	}

	/**
	 * While a dialog is cached, the new arguments are ignored and the existing dialog is returned.
	 * For example, a second call with a different listener still gets the first dialog. After
	 * dismiss clears the field, the next call builds a new one.
	 */
	public static LoginDialog getInstance(Context context, int dest,
			boolean isAllowClose, LoginListener listener) {
		if (instance == null) {
			instance = new LoginDialog(context, dest, isAllowClose, listener);
		}
		return instance;
	}

	@Override
	public void dismiss() {
		// Cleared before the base dismiss runs so that getInstance never returns a dialog that has
		// already been dismissed.
		instance = null;
		super.dismiss();
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// The HTML markup underlines and colours the register link; Html.fromHtml turns it into
		// styled text for the TextView.
		String str = "还没有账户," + "<font color='#8cc63E'><u>注册新用户</u></font>";
		mRegistBtn.setGravity(Gravity.CENTER);
		mRegistBtn.setText(Html.fromHtml(str));
		mLoginPwdEdt.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_PASSWORD);

		// 未配置的第三方登录隐藏对应按钮
		if (PlatmInfo.QQ_APP_ID.equals("")) {
			mQQBtn.setVisibility(View.GONE);
		}

		if (PlatmInfo.WX_APP_ID.equals("") || PlatmInfo.WX_App_Secret.equals("")) {
			mWeiXinBtn.setVisibility(View.GONE);
		}

		if (PlatmInfo.WB_APP_KEY.equals("")
				|| PlatmInfo.WB_REDIRECT_URL.equals("")) {
			mWbLogin.setVisibility(View.GONE);
		}

		if (!isAllowClose) {
			// INVISIBLE rather than GONE, so the back button keeps its layout space while it
			// cannot be tapped.
			mBackupBtn.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * 获得初始化的界面控件
	 */
	private void findViewById() {
		// View ids are looked up by resource name through MResource at runtime, so each name must
		// match an id in the uc_login layout or the cast field ends up null.
		mBackupBtn = (ImageView) findViewById(MResource.getIdByName(mContext, "id", "txt_back"));
		mToRegisterBtn = (ImageView) findViewById(MResource.getIdByName(mContext, "id", "toregister"));
		mRegistBtn = (TextView) findViewById(MResource.getIdByName(mContext, "id", "lgsp_user_login_regist_button"));
		mLoginPhoneEdt = (EditText) findViewById(MResource.getIdByName(mContext, "id", "lgsp_user_login_login_phone_editview"));
		mLoginPwdEdt = (EditText) findViewById(MResource.getIdByName(mContext, "id", "lgsp_user_login_login_pwd_editview"));
		mLoginBtn = (ImageView) findViewById(MResource.getIdByName(mContext, "id", "lgsp_user_login_login_button"));
		mForgetBtn = (ImageView) findViewById(MResource.getIdByName(mContext, "id", "lgsp_user_login_forget_secret_button"));
		mWeiXinBtn = (ImageView) findViewById(MResource.getIdByName(mContext, "id", "lgsp_user_login_weixin_login_button"));
		mQQBtn = (ImageView) findViewById(MResource.getIdByName(mContext, "id", "lgsp_user_login_qq_login_button"));
		mWbLogin = (ImageView) findViewById(MResource.getIdByName(mContext, "id", "login_button_style1"));
	}

	/**
	 * 增加相应事件
	 */
	private void addListener() {
		mBackupBtn.setOnClickListener(this);
		mToRegisterBtn.setOnClickListener(this);
		mRegistBtn.setOnClickListener(this);
		mLoginBtn.setOnClickListener(this);
		mForgetBtn.setOnClickListener(this);
		mWeiXinBtn.setOnClickListener(this);
		mQQBtn.setOnClickListener(this);
		mWbLogin.setOnClickListener(this);
		mLoginPhoneEdt.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int arg1, int arg2,
					int arg3) {
				// An empty field clears the flag and any text sets it; showButton then refreshes
				// the login button on every change.
				if (s.length() == 0 || s.equals("")) {
					PHOTONUMCHANGE = false;
				} else {
					PHOTONUMCHANGE = true;
				}
				showButton();
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {
			}

			@Override
			public void afterTextChanged(Editable arg0) {
			}
		});
		mLoginPwdEdt.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int arg1, int arg2,
					int arg3) {
				// Same rule as the phone watcher, applied to the password field's flag.
				if (s.length() == 0 || s.equals("")) {
					PWDCHANGE = false;
				} else {
					PWDCHANGE = true;
				}
				showButton();
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {
			}

			@Override
			public void afterTextChanged(Editable arg0) {
			}
		});
	}

	/**
	 * View.setBackground needs API 16, which is why the NewApi lint warning is suppressed; the
	 * drawable is also resolved by name.
	 */
	@SuppressLint("NewApi")
	private void showButton() {
		// Both flags must be true. For example, if the phone field has text but the password field
		// is empty, the button keeps the normal drawable and stays disabled.
		if (PHOTONUMCHANGE && PWDCHANGE) {
			mLoginBtn.setBackground(mContext.getResources().getDrawable(
					MResource.getIdByName(mContext, "drawable", "lg_login_select_btn")));
			mLoginBtn.setEnabled(true);
		} else {
			mLoginBtn.setBackground(mContext.getResources().getDrawable(
					MResource.getIdByName(mContext, "drawable", "lg_login_normal_btn")));
			mLoginBtn.setEnabled(false);
		}
	}

	@Override
	public void onClick(View view) {
		// Each branch compares the clicked view's id with an id resolved by name, and the first
		// match wins; the toregister image and the register text both lead to doRegist.
		if (view.getId() == MResource.getIdByName(mContext, "id", "txt_back")) {
			// The listener hears about the close before the dialog is dismissed, and a close event
			// is then recorded with result 0.
			listener.onCloseState();
			dismiss();
			int behaveResult = 0;
			String behaveStatus = UserBehaviorUtils.HEHAVE_LOGIN_CLOSE;
			UserBehaviorUtils.behaveAddCloseLoginRegister(mContext,
					behaveResult, behaveStatus);
		} else if (view.getId() == MResource.getIdByName(mContext, "id", "toregister")
				|| view.getId() == MResource.getIdByName(mContext, "id", "lgsp_user_login_regist_button")) {
			doRegist();
		} else if (view.getId() == MResource.getIdByName(mContext, "id", "lgsp_user_login_login_button")) {
			doLogin();
		} else if (view.getId() == MResource.getIdByName(mContext, "id", "lgsp_user_login_forget_secret_button")) {
			doForgetSecret();
		} else if (view.getId() == MResource.getIdByName(mContext, "id", "lgsp_user_login_weixin_login_button")) {
			// Checks again for null as well as empty strings, because the button may still be
			// clickable if the configuration changes after initData has run.
			if (PlatmInfo.WX_APP_ID != null && !PlatmInfo.WX_APP_ID.equals("")
					&& PlatmInfo.WX_App_Secret != null
					&& !PlatmInfo.WX_App_Secret.equals("")) {
				L.e("微信账号的信息", "微信APPId" + PlatmInfo.WX_APP_ID);
				doWxLogin();
			} else {
				ToastUtils.showShort(mContext, "没有权限使用");
			}
		} else if (view.getId() == MResource.getIdByName(mContext, "id", "lgsp_user_login_qq_login_button")) {
			if (PlatmInfo.QQ_APP_ID != null && !PlatmInfo.QQ_APP_ID.equals("")) {
				doQQLogin();
			} else {
				ToastUtils.showShort(mContext, "没有权限使用");
			}

		} else if (view.getId() == MResource.getIdByName(mContext, "id", "login_button_style1")) {
			if (PlatmInfo.WB_APP_KEY != null
					&& !PlatmInfo.WB_APP_KEY.equals("")) {
				doWbLogin();
			} else {
				ToastUtils.showShort(mContext, "没有权限使用");
			}
		}
	}

	/**
	 * 跳到注册界面
	 */
	private void doRegist() { 
		new RegisterDialog(mContext, listener).show();
		//跳到注册页面时，弹框如果不销毁，在有些手机上将会存在多个遮罩背景
		dismiss();
	}

	/**
	 * 登录操作
	 */
	private void doLogin() {
		// 检查网络
		if (!PhoneInfo.isNetworkAvailable(mContext, UserBehaviorUtils.HEHAVE_TYPE_PHONE_LOGIN)) {
			ToastUtils.showShort(mContext, "网络不给力哦！");
		} else {
			// 检查合法性 CheckPrelogin
			if (CheckPrelogin()) {
				// CheckPrelogin checks the network again and is the only place that fills
				// inputPhoneNum and inputPwd, which the request map below reads, so it must pass
				// before the map is built.
				buildProgressDialog();

				HashMap<String, Object> map = new HashMap<String, Object>();
				// Reads the id from the shared ZHLogin.userInfo, so whatever user object is
				// currently held there supplies this value.
				map.put("userId", ZHLogin.userInfo.getUserId());//注册成功后的id值
				map.put("platId", "1");// 平台ID
				map.put("chanAppVerSeq", PlatmInfo.chanAppVerSeq);// 产品编号
				map.put("phone", inputPhoneNum);// 用户输入的手机号
				map.put("password", inputPwd);// 用户输入的密码
				// 方位定位
				map.put("longitude",TerminalInfo.longitude);
				map.put("latitude",TerminalInfo.latitude);
	
				//开始提交登录数据
				OkHttpUtils.post(Url.getUserLandUrl).postJson(UserCenterParams.Params(map))
						.execute(new JsonCallback<String>(String.class) {
							@Override
							public void onErrorResponse(Response resp, Exception e) {
								// On a transport or HTTP error, the progress dialog closes,
								// isLogin is set to false, and the listener receives failure state
								// 2; a phone-login failure event is then recorded with
								// behaveResult 1.
								dismissProgressDialog();
								HandleErrorResponseUtil.handleErrorResponse(mContext, resp, e);
								SharedPreferencesUtil.putValue(mContext, "isLogin", false);
								listener.onFailure(2);
								
								ZHLogin.code = UserBehaviorUtils.SDK_PHONE_LOGIN_FAIL;
								ZHLogin.behaveResult = 1;
								UserBehaviorUtils.behaveAddPhoneLogin(
										mContext, ZHLogin.behaveResult,
										ZHLogin.code);
							}

							@Override
							public void onSuccessResponse(
									String responseJsonStr) {
								dismissProgressDialog();
								// The progress dialog closes before parsing, so it is gone even if
								// handleResponse reopens a fresh login dialog.
								handleResponse(responseJsonStr);
							}
						});
			}
		}
	}

	/**
	 * 调取QQ登录
	 */
	private void doQQLogin() {
		// 检查网络
		if (!PhoneInfo.isNetworkAvailable(mContext, UserBehaviorUtils.HEHAVE_TYPE_QQ_LOGIN)) {
			ToastUtils.showShort(mContext, "网络不给力哦！");
		} else {
			// Taps that CommonUtils.isFastClick reports as rapid repeats are ignored, so the
			// third-party activity is not started twice.
			if (!CommonUtils.isFastClick()) {
				// A value of -1 with the touch status records the tap itself, before any
				// authorisation outcome is known.
				int behaveResult = -1;
				String behaveStatus = UserBehaviorUtils.HEHAVE_TOUCH;
				UserBehaviorUtils.behaveAddQQLogin(mContext, behaveResult,
						behaveStatus);
				// Stored statically so it outlives this method. On completion it dismisses the
				// dialog and reports whatever ZHLogin.userInfo holds at that moment; error and
				// cancel only record a behaviour event.
				mTlistener = new StateListener<String>() {
					int behaveResult = 1;
					String behaveStatus = "";

					// 背景界面的返回监听
					@Override
					public void onComplete(String t) {
						dismiss();
						listener.onSuccess(ZHLogin.userInfo);
						behaveResult = 0;
						behaveStatus = UserBehaviorUtils.HEHAVE_LOGINTHIRD_SUCCESS;
						UserBehaviorUtils.behaveAddQQLogin(mContext,
								behaveResult, behaveStatus);
					}

					@Override
					public void onError(String err) {
						behaveResult = 1;
						behaveStatus = UserBehaviorUtils.HEHAVE_LOGINTHIRD_FAILURE;
						UserBehaviorUtils.behaveAddQQLogin(mContext,
								behaveResult, behaveStatus);
					}

					@Override
					public void onCancel() {
						behaveResult = 1;
						behaveStatus = UserBehaviorUtils.HEHAVE_LOGINTHIRD_CANCEL;
						UserBehaviorUtils.behaveAddQQLogin(mContext,
								behaveResult, behaveStatus);
					}
				};
				Intent intent = new Intent(mContext, ThridLoginActivity.class);
				// The context may not be an Activity, and starting an activity from a non-Activity
				// context requires FLAG_ACTIVITY_NEW_TASK.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// Type 1 is used for QQ and type 2 for Weibo in doWbLogin; both send from 1.
				intent.putExtra("type", 1);
				intent.putExtra("from", 1);
				mContext.startActivity(intent);
			}
		}
	}

	/**
	 * 调取微信登录
	 */
	private void doWxLogin() {
		// Unlike QQ and Weibo, this path has no network or fast-click guard before authorisation
		// begins.
		mTlistener = new StateListener<String>() {
			int behaveResult = 1;
			String behaveStatus = "";

			@Override
			public void onComplete(String response) {
				// The reply must contain openid, nickname and headimgurl; if any key is missing,
				// JSONException skips the server login and closes the progress dialog.
				try {
					JSONObject userInfoObj = new JSONObject(response);
					String wxOpenid = userInfoObj.getString("openid");
					String wxNickName = userInfoObj.getString("nickname");
					String wxAvatarUrl = userInfoObj.getString("headimgurl");
					// Any progress dialog shown through ProgressDialogBuilder is closed before
					// this dialog's own "please wait" progress is shown.
					ProgressDialogBuilder.dismissProgressDialog();
					buildProgressDialog("请稍后...");
					// Every outcome of the server-side WeChat login dismisses this dialog and its
					// progress, then forwards the same result to the caller's listener.
					Login.doWXLogin(mContext, wxOpenid, wxNickName,
							wxAvatarUrl, new LoginListener() {
								@Override
								public void onSuccess(UserInfo user) {
									dismiss();
									dismissProgressDialog();
									listener.onSuccess(user);
								}

								@Override
								public void onFailure(int state) {
									dismiss();
									dismissProgressDialog();
									listener.onFailure(state);
								}

								@Override
								public void onCloseState() {
									dismiss();
									dismissProgressDialog();
									listener.onCloseState();
								}
							});
				} catch (JSONException e) {
					dismissProgressDialog();
					e.printStackTrace();
				}
				// Runs after the try/catch, so a success event is recorded whether or not the JSON
				// parsing succeeded.
				behaveResult = 0;
				behaveStatus = UserBehaviorUtils.HEHAVE_LOGINTHIRD_SUCCESS;
				UserBehaviorUtils.behaveAddWXLogin(mContext, behaveResult,
						behaveStatus);
			}

			@Override
			public void onError(String err) {
				// Both progress dialogs are closed because either one may be showing when
				// authorisation fails.
				ProgressDialogBuilder.dismissProgressDialog();
				dismissProgressDialog();
				ToastUtils.showShort(mContext, "微信授权错误");
				behaveResult = 1;
				behaveStatus = UserBehaviorUtils.HEHAVE_LOGINTHIRD_FAILURE;
				UserBehaviorUtils.behaveAddWXLogin(mContext, behaveResult,
						behaveStatus);
			}

			@Override
			public void onCancel() {
				ProgressDialogBuilder.dismissProgressDialog();
				dismissProgressDialog();
				ToastUtils.showShort(mContext, "微信授权取消");
				behaveResult = 1;
				behaveStatus = UserBehaviorUtils.HEHAVE_LOGINTHIRD_CANCEL;
				UserBehaviorUtils.behaveAddWXLogin(mContext, behaveResult,
						behaveStatus);
			}
		};
		WXUtil wxUtil = WXUtil.getInstance(mContext);
		wxUtil.setStateListener(mTlistener);
		// The cast requires that this dialog was created with an Activity context; any other
		// context throws ClassCastException here.
		wxUtil.login((Activity) mContext, 1);

	}

	/**
	 * 调取微博登录
	 */
	private void doWbLogin() {
		// Here the fast-click check runs before the network check, which is the reverse of the
		// order in doQQLogin.
		if (!CommonUtils.isFastClick()) {
			// 检查网络
			if (!PhoneInfo.isNetworkAvailable(mContext, UserBehaviorUtils.HEHAVE_TYPE_WB_LOGIN)) {
				ToastUtils.showShort(mContext, "网络不给力哦！");
			} else {
				int behaveResult = -1;
				String behaveStatus = UserBehaviorUtils.HEHAVE_TOUCH;
				UserBehaviorUtils.behaveAddWBLogin(mContext, behaveResult,
						behaveStatus);
				mTlistener = new StateListener<String>() {
					int behaveResult = 1;
					String behaveStatus = "";

					// 背景界面的返回监听
					@Override
					public void onComplete(String t) {
						dismiss();
						listener.onSuccess(ZHLogin.userInfo);
						behaveResult = 0;
						behaveStatus = UserBehaviorUtils.HEHAVE_LOGINTHIRD_SUCCESS;
						UserBehaviorUtils.behaveAddWBLogin(mContext,
								behaveResult, behaveStatus);
					}

					@Override
					public void onError(String err) {
						behaveResult = 1;
						behaveStatus = UserBehaviorUtils.HEHAVE_LOGINTHIRD_FAILURE;
						UserBehaviorUtils.behaveAddWBLogin(mContext,
								behaveResult, behaveStatus);
					}

					@Override
					public void onCancel() {
						behaveResult = 1;
						behaveStatus = UserBehaviorUtils.HEHAVE_LOGINTHIRD_CANCEL;
						UserBehaviorUtils.behaveAddWBLogin(mContext,
								behaveResult, behaveStatus);
					}
				};
				Intent intent = new Intent(mContext, ThridLoginActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("type", 2);
				intent.putExtra("from", 1);
				mContext.startActivity(intent);
			}
		}
	}

	// ---------------------------忘记密码------------------------------
	/**
	 * 忘记密码操作
	 */
	private void doForgetSecret() {
		// The login dialog closes first, and the forgot-password dialog opens with whatever is in
		// the phone field, which may be empty.
		dismiss();
		String telephoneNum = mLoginPhoneEdt.getText().toString();
		ForgetPwdNewDialog forgetDialog = new ForgetPwdNewDialog(
				mContext, listener, telephoneNum);
		forgetDialog.show();
	}

	// ---------------------------各种检查------------------------------

	/**
	 * 登录前的检查操作
	 * 
	 * @return true 通过 false 不通过
	 */
	private boolean CheckPrelogin() {
		// 检查网络
		if (!PhoneInfo.isNetworkAvailable(mContext)) {
			ToastUtils.showShort(mContext, "网络不给力哦！");
			return false;
		}
		// The checks run in this order: network, empty phone, phone format, empty password,
		// password format. The first failure returns false.
		String telephoneNum = mLoginPhoneEdt.getText().toString();
		// 检查手机号
		if ("".equals(telephoneNum)) {
			ToastUtils.showShort(mContext, "手机号不能为空！");
			return false;
		} else if (!CheckFormatUtil
				.IsTelephone((Activity) mContext, telephoneNum)) {
			return false;
		}
		// 检查密码
		String secret = mLoginPwdEdt.getText().toString();
		if (TextUtils.isEmpty(secret)) {
			ToastUtils.showShort(mContext, "密码不能为空");
			return false;
		}

		// The check passes the mode value 1 to CheckFormatUtil.CheckPwd, and a failed check stops
		// the login without a message from this method.
		if (!CheckFormatUtil.CheckPwd(mContext, secret, 1)) {
			return false;
		}
		// The fields are stored only after every check passes, so a failed attempt leaves the
		// previous values unchanged.
		inputPhoneNum = telephoneNum;
		inputPwd = secret;

		return true;
	}

	// ---------------------------回调------------------------------

	/**
	 * 处理响应
	 * 
	 * @param responseJsonStr
	 */
	private void handleResponse(String responseJsonStr) {
		// A null reply clears isLogin and replaces this dialog with a fresh one built from the
		// same arguments.
		if (responseJsonStr == null) {
			SharedPreferencesUtil.putValue(mContext, "isLogin", false);
			
			dismiss();
			new LoginDialog(mContext,
					dest, isAllowClose, listener).show();
		} else {
			// 进行解析
			UserCenterJsonResolver.GetLoginData(ZHLogin.userInfo, responseJsonStr);

			// State 1 means success: the login type is set to 1, the user object is saved, isLogin
			// becomes true, and UserType 2 records a phone login before the listener is told.
			if (ZHLogin.userInfo.getState() == 1) {
				ZHLogin.userInfo.setLoginType(1);// 设置登录类型
				// 保存用户信息
				SharedPreferencesUtil.saveObject(mContext, "UserInfo",
						ZHLogin.userInfo);
				SharedPreferencesUtil.putValue(mContext, "isLogin", true);
				// 记录登录方式
				SharedPreferencesUtil.putValue(mContext, "UserType", 2);
				listener.onSuccess(ZHLogin.userInfo);

				// The state code is kept as a string, for example "1" on success, and is sent with
				// the phone-login event below.
				ZHLogin.code = "" + ZHLogin.userInfo.getState();
				ZHLogin.behaveResult = 0;
			} else {
				SharedPreferencesUtil.putValue(mContext, "isLogin", false);
				listener.onFailure(ZHLogin.userInfo.getState());
				ZHLogin.code = "" + ZHLogin.userInfo.getState();
				ZHLogin.behaveResult = 1;
			}
			UserBehaviorUtils.behaveAddPhoneLogin(mContext,
					ZHLogin.behaveResult, ZHLogin.code);
			// The state is dispatched after the listener has already been notified. For example,
			// state 1 reaches case 1 and dismisses the dialog.
			mHandler.sendEmptyMessage(ZHLogin.userInfo.getState());
		}
	}

	/**
	 * A Handler created without a Looper binds to the thread that constructs the dialog, so
	 * handleMessage runs on that thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				dismiss();
				break;
			// Code 120 follows the same path as an invalid token: it clears isLogin, dismisses
			// this dialog, and shows a fresh one.
			case 120:
				SharedPreferencesUtil.putValue(mContext, "isLogin", false);
				dismiss();
				new LoginDialog(mContext, dest,
						isAllowClose, listener).show();
				break;
			// A wrong account or password keeps the dialog open so the user can retry.
			case StatusUtil.STATUS_CODE_ACCOUNT_OR_PWD_ERROR:
				ToastUtils.showShort(mContext, "账号密码错误");
				SharedPreferencesUtil.putValue(mContext, "isLogin", false);
				break;
			// An unregistered number shows a toast and does not change isLogin.
			case StatusUtil.STATUS_CODE_ACCOUNT_NOT_EXIST:
				ToastUtils.showShort(mContext, "该手机号未注册！");
				break;

			case StatusUtil.STATUS_CODE_TOKEN_INVALID:
				SharedPreferencesUtil.putValue(mContext, "isLogin", false);
				dismiss();
				new LoginDialog(mContext, dest,
						isAllowClose, listener).show();
				break;
			default:
				// Any other code is shown as text looked up from StatusUtil for that code.
				ToastUtils.showShort(mContext, StatusUtil.getStatusMsg(msg.what));
				break;
			}
		}
	};
}
