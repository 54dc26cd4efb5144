/*
 * Shows a phone-number registration dialog, with QQ, WX and WB sign-up buttons that hand off to
 * other screens. Requesting a code posts to Url.getIdentyCodeUrl, stores the returned sequence in
 * shared preferences and starts a 60-step countdown, driven by a Timer that posts to mHandler.
 * Registering posts the phone, password, code and that stored sequence to Url.getRegistUrl, and on
 * status 1 starts auto login. Three text watchers keep the register button enabled only while all
 * three fields are non-empty. The countdown timer and its counter are static, so they outlive a
 * single dialog instance and are cleared through reSetTimer.
 */
package com.ralvavel.usercenter.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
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
import com.ralvavel.usercenter.entity.ValiCode;
import com.ralvavel.usercenter.interfaces.ICloseListener;
import com.ralvavel.usercenter.interfaces.LoginListener;
import com.ralvavel.usercenter.jsonresolver.UserCenterJsonResolver;
import com.ralvavel.usercenter.jsonresolver.UserCenterParams;
import com.ralvavel.usercenter.service.HandleErrorResponseUtil;
import com.ralvavel.usercenter.service.StatusUtil;
import com.ralvavel.usercenter.telephoneinfo.HookSMS;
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
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 类描述：注册界面
 */
public class RegisterDialog extends BaseDialog implements View.OnClickListener {
	private EditText mPhoneNumber;
	/**
	 * Static, so constructing another dialog replaces the view that every instance refers to.
	 */
	private static EditText mVerificationCode;
	private EditText mSetPassword;
	private ImageView mToLoginBtn;
	private ImageView mBackupBtn;
	private ImageView mRegisterTV;
	private TextView mUserAgreementTV;
	/**
	 * Being static, this is the label that reSetTimer and the countdown update for whichever
	 * dialog was built last.
	 */
	private static TextView mGetVerificationxTV;
	/**
	 * Starts true and no code in this class sets it false, so the agreement check in doRegist and
	 * showRegisterButton always passes.
	 */
	private boolean mbAgree = true; // 用户协议
	/**
	 * Set by the phone watcher to whether the field is non-empty; only showRegisterButton reads
	 * it.
	 */
	private boolean PHOTONUMCHANGE = false;// 标识 当电话号码有改动的时候
	private boolean CHECKCODECHANGE = false;// 标识 当验证码有改动的时候
	private boolean PWDCHANGE = false;// 当密码有改动的时候
	private ValiCode valiCodeData;
	private LoginListener listener;
	private HookSMS mHookSMS = null;
	/**
	 * askRegist reads this both when showing and when dismissing the progress dialog, so change it
	 * only between requests to keep show and dismiss paired.
	 */
	private Boolean mNeedProgressDialog = true;

	/**
	 * Daemon Timer created for each code request; after cancel it stays non-null, so reSetTimer
	 * still resets the label on later calls.
	 */
	private static Timer timer = null;
	/**
	 * Seconds left on the countdown; each tick lowers it by one, and a reset puts it back to 60.
	 */
	private static int mlastTime = 60;

	/**
	 * The content view must be set before findViewById, and the views must be bound before
	 * initData and addListener use them.
	 */
	public RegisterDialog(Context context, LoginListener listener) {
		super(context);
		setContentView(MResource.getIdByName(mContext, "layout",
				"uc_layout_register_new"));
		this.listener = listener;
		findViewById();
		initData();
		addListener();
	}

	public void setmNeedProgressDialog(Boolean mNeedProgressDialog) {
		this.mNeedProgressDialog = mNeedProgressDialog;
	}
	private ImageView mQQregister;
	private ImageView mWXregister;
	private ImageView mWBregister;

	/**
	 * Resolves each view id by name at run time through MResource.getIdByName and casts it to the
	 * expected widget type.
	 */
	private void findViewById() {
		mBackupBtn = (ImageView) findViewById(MResource.getIdByName(mContext,
				"id", "txt_back"));
		mToLoginBtn = (ImageView) findViewById(MResource.getIdByName(mContext,
				"id", "uc_tologin"));
		mPhoneNumber = (EditText) findViewById(MResource
				.getIdByName(mContext, "id",
						"lgsp_register_manually_phone_number_et"));
		mVerificationCode = (EditText) findViewById(MResource
				.getIdByName(mContext, "id",
						"lgsp_register_manually_verification_code_et"));
		mGetVerificationxTV = (TextView) findViewById(MResource
				.getIdByName(mContext, "id",
						"lgsp_register_manually_get_verification_tv"));
		mSetPassword = (EditText) findViewById(MResource.getIdByName(mContext,
				"id", "lgsp_register_manually_set_pwd_et"));
		mRegisterTV = (ImageView) findViewById(MResource.getIdByName(mContext,
				"id", "lgsp_register_manually_register_tv"));
		mUserAgreementTV = (TextView) findViewById(MResource
				.getIdByName(mContext, "id",
						"lgsp_register_manually_argeement_tv"));
		
		mQQregister = (ImageView) findViewById(MResource.getIdByName(mContext, "id", "uc_register_qq"));
		mWXregister = (ImageView) findViewById(MResource.getIdByName(mContext, "id", "uc_register_wx"));
		mWBregister = (ImageView) findViewById(MResource.getIdByName(mContext, "id", "uc_register_wb"));
	}

	/**
	 * Fills the agreement text from HTML, starts the register button disabled until the watchers
	 * enable it, and hides each social button whose PlatmInfo settings are empty.
	 */
	private void initData() {
		String str = "<font color='#edd000'>点击注册表示您已经同意,</font><font color='#b8430d'><u>《用户协议》</u></font> <br>";
		mUserAgreementTV.setText(Html.fromHtml(str));
		mRegisterTV.setEnabled(false);
		mSetPassword
				.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD
						| InputType.TYPE_CLASS_TEXT);
		// With closing disallowed the back arrow is hidden; since the back key is also consumed,
		// the dialog can then only be left through uc_tologin or a completed sign-up.
		if (LoginDialog.isAllowClose == false)
			mBackupBtn.setVisibility(View.INVISIBLE);
		
		if(PlatmInfo.QQ_APP_ID.equals("")){
			mQQregister.setVisibility(View.GONE);
		}
		if(PlatmInfo.WX_APP_ID.equals("") || PlatmInfo.WX_App_Secret.equals("")){
			mWXregister.setVisibility(View.GONE);
		}
		if(PlatmInfo.WB_APP_KEY.equals("") || PlatmInfo.WB_REDIRECT_URL.equals("")){
			mWBregister.setVisibility(View.GONE);
		}
	}

	/**
	 * Routes all button clicks to onClick and attaches one watcher per input, so every edit
	 * recomputes the register button state.
	 */
	private void addListener() {
		mBackupBtn.setOnClickListener(this);
		mToLoginBtn.setOnClickListener(this);
		mSetPassword.setOnClickListener(this);
		mUserAgreementTV.setOnClickListener(this);
		mGetVerificationxTV.setOnClickListener(this);
		mRegisterTV.setOnClickListener(this);
		mQQregister.setOnClickListener(this);
		mWXregister.setOnClickListener(this);
		mWBregister.setOnClickListener(this);
		setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				// Consumes the back key so it never dismisses the dialog; returning false for
				// other keys lets them reach the focused view.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					return true;
				} else {
					return false;
				}
			}
		});
		// 电话号码输入框的监听事件
		mPhoneNumber.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// The length test already covers the empty case; any non-empty text sets the flag,
				// so a single space counts as filled.
				if (s.length() == 0 || s.equals("")) {
					PHOTONUMCHANGE = false;
				} else {
					PHOTONUMCHANGE = true;
				}
				showRegisterButton();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		// 密码输入框的监听事件
		mSetPassword.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s.length() == 0 || s.equals("")) {
					PWDCHANGE = false;
				} else {
					PWDCHANGE = true;
				}
				showRegisterButton();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		// 验证码输入框的监听事件
		mVerificationCode.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s.length() == 0 || s.equals("")) {
					CHECKCODECHANGE = false;
				} else {
					CHECKCODECHANGE = true;
				}
				showRegisterButton();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	/**
	 * Each branch compares the clicked id with an id resolved by name on every click; the branches
	 * are exclusive, so one action runs per click.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == MResource.getIdByName(mContext, "id", "txt_back")) {
			// The SMS hook is stopped and cleared before closing, so a later code request builds a
			// fresh one; reSetTimer then stops the shared countdown.
			if (mHookSMS != null) {
				mHookSMS.StopHookSMS();
				mHookSMS = null;
			}
			reSetTimer();
			this.dismiss();
			listener.onCloseState();
			// The close is recorded with result 0 and the register-close status.
			int behaveResult = 0;
			String behaveStatus = UserBehaviorUtils.HEHAVE_REGISTER_CLOSE;
			UserBehaviorUtils.behaveAddCloseLoginRegister(mContext,behaveResult,behaveStatus);
		} else if (v.getId() == MResource.getIdByName(mContext, "id",
				"uc_tologin")) {
			if (mHookSMS != null) {
				mHookSMS.StopHookSMS();
				mHookSMS = null;
			}
			reSetTimer();
			this.dismiss();
			// The new login dialog reuses LoginDialog's static dest and isAllowClose and the same
			// listener, so results still reach the original caller.
			new LoginDialog(mContext, LoginDialog.dest, LoginDialog.isAllowClose,
					listener).show();
		} else if (v.getId() == MResource.getIdByName(mContext, "id",
				"lgsp_register_manually_get_verification_tv")) {
			doGetIdentyCode();
		} else if (v.getId() == MResource.getIdByName(mContext, "id",
				"lgsp_register_manually_register_tv")) {
			// The hook is stopped before validation, so even an attempt that fails validation ends
			// SMS interception until another code is requested.
			if (mHookSMS != null) {
				mHookSMS.StopHookSMS();
				mHookSMS = null;
			}
			doRegist();
		} else if (v.getId() == MResource.getIdByName(mContext, "id",
				"lgsp_register_manually_argeement_tv")) {
			doShowAgreement();
		} else if (v.getId() == MResource.getIdByName(mContext, "id",
				"uc_register_qq")) {
			// Unlike initData, these checks also guard against null; a null or empty setting shows
			// a permission toast instead of starting the flow.
			if(PlatmInfo.QQ_APP_ID != null && !PlatmInfo.QQ_APP_ID.equals("")){ 
				doQQRegister();
			}else{
				ToastUtils.showShort(mContext, "没有权限使用");
			}
		} else if (v.getId() == MResource.getIdByName(mContext, "id",
				"uc_register_wx")) {
			if(PlatmInfo.WX_APP_ID != null && !PlatmInfo.WX_APP_ID.equals("")
					&& PlatmInfo.WX_App_Secret != null && !PlatmInfo.WX_App_Secret.equals("")){ 
				doWXRegister();
			}else{
				ToastUtils.showShort(mContext, "没有权限使用");
			}
		}else if (v.getId() == MResource.getIdByName(mContext, "id",
				"uc_register_wb")) {
			if(PlatmInfo.WB_APP_KEY != null && !PlatmInfo.WB_APP_KEY.equals("")){ 
				doWBRegister();
			}else{
				ToastUtils.showShort(mContext, "没有权限使用");
			}
		}
	}
    /**
     * Guards against repeated taps and a missing network, records a touch with result -1, then
     * opens ThridLoginActivity with type 2 and from 2; the outcome arrives later through
     * mTlistener.
     */
    private void doWBRegister(){
    	if (CommonUtils.isFastClick())
			return;
		if(!PhoneInfo.isNetworkAvailable(mContext,UserBehaviorUtils.HEHAVE_TYPE_WB_LOGIN)){
			ToastUtils.showShort(mContext, "网络不给力哦！");
		}else{
			int behaveResult = -1;
			String behaveStatus = UserBehaviorUtils.HEHAVE_TOUCH;
			UserBehaviorUtils.behaveAddWBLogin(mContext,
					behaveResult, behaveStatus);
			// Set before the activity starts so it is in place before any result comes back.
			// onComplete closes this dialog and hands the user on; errors and cancels are only recorded.
			mTlistener = new StateListener<String>() {
				// Per-listener outcome fields; each callback sets them just before recording.
				int behaveResult = 1;
				String behaveStatus = "";
				@Override
				public void onComplete(String t) {
					// On completion this dialog closes, and ZHLogin.userInfo, not the string
					// argument, is passed on as the signed-in user.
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
			// Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context
			// that is not an Activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("type", 2);
			intent.putExtra("from", 2);
			mContext.startActivity(intent);
		}
    	
    }
	/**
	 * Unlike the QQ and WB paths, this has no network or fast-click check and opens no activity;
	 * WXUtil receives the listener directly, and the cast of mContext to Activity throws
	 * ClassCastException if it is not one.
	 */
	private void doWXRegister() {
		mTlistener = new StateListener<String>() {
			int behaveResult = 1;
			String behaveStatus = "";
			
			@Override
			public void onComplete(String response) {
				String wxOpenid = "";
				String wxNickName = "";
				String wxAvatarUrl = "";
				try {
					// getString throws JSONException when openid, nickname or headimgurl is
					// missing, which skips the login call and only closes the progress dialog.
					JSONObject userInfoObj = new JSONObject(response);
					wxOpenid = userInfoObj.getString("openid");
					wxNickName = userInfoObj.getString("nickname");
					wxAvatarUrl = userInfoObj.getString("headimgurl");
				
					// The earlier progress dialog is dismissed before a new one is built, so only
					// one is on screen during login.
					dismissProgressDialog(); 
					buildProgressDialog("正在登录,请稍后...");
					// Every outcome of Login.doWXLogin closes both this dialog and the progress
					// dialog before forwarding the same result to the caller's listener.
					Login.doWXLogin(mContext,wxOpenid,wxNickName,wxAvatarUrl,new LoginListener() {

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
				behaveResult = 0;
				behaveStatus = UserBehaviorUtils.HEHAVE_LOGINTHIRD_SUCCESS;
				UserBehaviorUtils.behaveAddWXLogin(mContext,
						behaveResult, behaveStatus);
			}

			@Override
			public void onError(String err) {
				dismissProgressDialog(); 
				ToastUtils.showShort(mContext, "微信授权错误");
				behaveResult = 1;
				behaveStatus = UserBehaviorUtils.HEHAVE_LOGINTHIRD_FAILURE;
				UserBehaviorUtils.behaveAddWXLogin(mContext,
						behaveResult, behaveStatus);
			}

			@Override
			public void onCancel() {
				dismissProgressDialog(); 
				ToastUtils.showShort(mContext, "微信授权取消");
				behaveResult = 1;
				behaveStatus = UserBehaviorUtils.HEHAVE_LOGINTHIRD_CANCEL;
				UserBehaviorUtils.behaveAddWXLogin(mContext,
						behaveResult, behaveStatus);
			}
		};
		WXUtil wxUtil = WXUtil.getInstance(mContext);
		wxUtil.setStateListener(mTlistener);
		wxUtil.login((Activity)mContext,1);
	}

	/**
	 * Same shape as doWBRegister with type 1, but the network is checked before the fast-click
	 * guard, so a rapid repeat tap without network still shows the toast.
	 */
	private void doQQRegister() {
		if(!PhoneInfo.isNetworkAvailable(mContext,UserBehaviorUtils.HEHAVE_TYPE_QQ_LOGIN)){
			ToastUtils.showShort(mContext, "网络不给力哦！");
	        return;
		}
		if (CommonUtils.isFastClick())
			return;
		int behaveResult = -1;
		String behaveStatus = UserBehaviorUtils.HEHAVE_TOUCH;
		UserBehaviorUtils.behaveAddQQLogin(mContext,
				behaveResult, behaveStatus);
		mTlistener = new StateListener<String>() {
			int behaveResult = 1;
			String behaveStatus = "";
			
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
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("type", 1);
		intent.putExtra("from", 2);
		mContext.startActivity(intent);
	}
	
	/**
	 * mContext must be an Activity here; the close callback is empty, so closing the agreement
	 * leaves this dialog as it was.
	 */
	private void doShowAgreement() {
		ZHLogin.doZHShowAgreement((Activity) mContext, new ICloseListener() {
			@Override
			public void onClose() {
			}
		});
	}

	/**
	 * 执行注册操作
	 */
	private void doRegist() {
		// The countdown is stopped first, so pressing register re-enables the code button even
		// when a check below fails.
		reSetTimer();
		if (!mbAgree) {
			ToastUtils.showShort(mContext, "请阅读用户协议");
		} else if(!PhoneInfo.isNetworkAvailable(mContext)){
			ToastUtils.showShort(mContext, "网络不给力哦！");
		}else{
			String telephone = mPhoneNumber.getText().toString().trim(); // 输入的电话号码
			// Checks run in the order phone, code, password, and the first failing check ends the
			// chain; here the phone is trimmed, unlike in doGetIdentyCode.
			if (CheckFormatUtil.IsTelephone((Activity) mContext, telephone)) {
				String identyCode = mVerificationCode.getText().toString()
						.trim();
				if (CheckFormatUtil.IsIdentyCode(mContext, identyCode)) {
					String pwd = mSetPassword.getText().toString().trim(); // 输入的密码
					if (CheckFormatUtil.CheckPwd(mContext, pwd, 3)) {
						String function = "110"; // 调用注册的接口
						askRegist(identyCode, function, telephone, pwd);
					}
				}
			}
		}
	}

	/**
	 * 询问注册
	 * 
	 * @param identyCode
	 *            验证码
	 * @param function
	 *            注册功能号
	 * @param telephone
	 *            手机号码
	 * @param pwd
	 *            注册密码
	 */
	private void askRegist(String identyCode, String function,
			final String telephone, final String pwd) {

		// 获取验证码的序列号
		final String volicodeSeq = SharedPreferencesUtil.getValue(mContext,
				"VolicodeSeqRegister", "");
		// volicodeSeq is non-empty only after some code request returned status 1 and
		// GetVerification saved it; it stays in preferences across dialogs, so an earlier sequence
		// is reused until replaced.
		if(!PhoneInfo.isNetworkAvailable(mContext,UserBehaviorUtils.HEHAVE_TYPE_REGISTER_LOGIN)){
			ToastUtils.showShort(mContext, "网络不给力哦！");
		}else{
			// An empty sequence fails locally with no request: it shows a code error and records
			// failure code android_sdk_1503.
			if (!volicodeSeq.equals("")) {
				if(mNeedProgressDialog)
					ProgressDialogBuilder.buildProgressDialog(mContext, "正在注册...");
				HashMap<String, Object> map = new HashMap<String, Object>();
				// userId comes from ZHLogin.userInfo, so that object must exist before a register
				// request is built.
				map.put("userId", ZHLogin.userInfo.getUserId());
				map.put("platId", "1");
				map.put("chanAppVerSeq", PlatmInfo.chanAppVerSeq);
				map.put("phone", telephone);
				map.put("password", pwd);
				map.put("function", function);
				map.put("imei", TerminalInfo.imei);
				map.put("valicode", identyCode);
				map.put("valicodeseq", volicodeSeq);
				L.e("注册==>url", Url.getRegistUrl);
				OkHttpUtils.post(Url.getRegistUrl)
						.postJson(UserCenterParams.Params(map))
						.execute(new JsonCallback<String>(String.class) {
							@Override
							public void onErrorResponse(Response resp, Exception e) {
								if(mNeedProgressDialog)
									ProgressDialogBuilder.dismissProgressDialog();
								HandleErrorResponseUtil.handleErrorResponse(mContext, resp, e);
								ZHLogin.code = UserBehaviorUtils.SDK_PHONE_REGISTER_FAIL;
								ZHLogin.behaveResult = 1;
								UserBehaviorUtils.behaveAddPhoneRegister(mContext,
										ZHLogin.behaveResult, ZHLogin.code);
							}
							@Override
							public void onSuccessResponse(String response) {
								if(mNeedProgressDialog)
									ProgressDialogBuilder.dismissProgressDialog();
								// Status 1 means registered: the dialog closes, login type is set
								// to 1 and auto login runs with the same listener; any other
								// status goes to mHandler for its toast.
								int state = UserCenterJsonResolver
										.getRegisterData(response);
								if (state == 1) {
									// ZHLogin.code and behaveResult are shared static fields, set
									// just before behaveAddPhoneRegister reads them.
									ZHLogin.code = ""+state;
									ZHLogin.behaveResult = 0;
									dismiss();
									ZHLogin.userInfo.setLoginType(1);
									// 调自动登录
									Login.doAutoLogin(mContext, listener,true,UserBehaviorUtils.HEHAVE_TYPE_REGISTER_LOGIN);
								} else {
									mHandler.sendEmptyMessage(state);
									ZHLogin.code = ""+state;
									ZHLogin.behaveResult = 1;
								}
								UserBehaviorUtils.behaveAddPhoneRegister(mContext,
										ZHLogin.behaveResult, ZHLogin.code);
							}

						});
			} else {
				ToastUtils.showShort(mContext, "验证码错误");
				ZHLogin.code = "android_sdk_1503";
				ZHLogin.behaveResult = 1;
				UserBehaviorUtils.behaveAddPhoneRegister(mContext,
						ZHLogin.behaveResult, ZHLogin.code);
			}
		}
	}

	/**
	 * 点击获取验证码，检测电话号码是否为空
	 */
	private void doGetIdentyCode() {
		// Unlike doRegist, the number is not trimmed, so surrounding spaces reach both the format
		// check and the request.
		String telephone = mPhoneNumber.getText().toString(); // 获取输入的手机号码
		if (CheckFormatUtil.IsTelephone((Activity) mContext, telephone)) {
			// 检测手机的网络连接情况
			if (!PhoneInfo.isNetworkAvailable(mContext)) {
				ToastUtils.showShort(mContext, "网络不给力哦！");
			} else {
				mVerificationCode.requestFocus(); // 验证码聚焦
				// 获取验证码
				GetVerification(telephone, "11");
				// A countdown still running from an earlier dialog is stopped before the new one.
				reSetTimer();
				// 把获取验证码按钮置为不可点击状态
				mGetVerificationxTV.setClickable(false);
				// The countdown starts when the code is requested, before the server answers, so
				// it runs even when the request fails; only status 10106, doRegist, closing or
				// switching to login stops it.
				timer = new Timer(true);
				// Each run only posts UPDATE_TIMER, so the label changes on the handler's thread
				// rather than on the timer's thread.
				TimerTask task = new TimerTask() {
					public void run() {
						mHandler.sendEmptyMessage(UPDATE_TIMER);
					}
				};
				// The first tick runs at once, then one every 1000 ms.
				timer.schedule(task, 0, 1000);
			}
		}
	}

	/**
	 * 输入手机号码后点击获取验证码
	 * 
	 * @param telephone
	 *            电话号码
	 * @param function
	 *            功能号
	 */
	private void GetVerification(String telephone, String function) {
		// This second network check uses the code-request behavior type; doGetIdentyCode has
		// already checked once without a type.
		if (!PhoneInfo.isNetworkAvailable(mContext, UserBehaviorUtils.HEHAVE_TYPE_INVALCODE)) {
			ToastUtils.showShort(mContext, "网络不给力哦！");
		} else {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("userId", ZHLogin.userInfo.getUserId());
			map.put("platId", "1");
			map.put("chanAppVerSeq", PlatmInfo.chanAppVerSeq);
			// Unlike the register request, this one also sends the current token.
			map.put("token", ZHLogin.userInfo.getToken());
			map.put("phone", telephone);
			map.put("function", function);
			OkHttpUtils.post(Url.getIdentyCodeUrl)
					.postJson(UserCenterParams.Params(map))
					.execute(new JsonCallback<String>(String.class) {
						@Override
						public void onErrorResponse(Response resp, Exception e) {
							HandleErrorResponseUtil.handleErrorResponse(mContext, resp, e);
							ZHLogin.code = UserBehaviorUtils.SDK_INVALICODE_FAIL;
							ZHLogin.behaveResult = 1;
							UserBehaviorUtils.behaveAddInvalicode(mContext,
									ZHLogin.behaveResult, ZHLogin.code);
						}
						
						@Override
						public void onSuccessResponse(String response) {
							valiCodeData = UserCenterJsonResolver
									.getValiCodeData(response);
							switch (valiCodeData.getStatus()) {
							case 1: // 验证码获取成功，启动短信拦截
								// One HookSMS is created per dialog and reused on later requests;
								// the register, back and login buttons stop and clear it.
								if (mHookSMS == null)
									mHookSMS = new HookSMS(mContext);
								mHookSMS.StartHookSMS(0);
								// The sequence saved here is what askRegist later sends as
								// valicodeseq.
								SharedPreferencesUtil.putValue(mContext,
										"VolicodeSeqRegister",
										valiCodeData.getValicodeseq());
								ZHLogin.code = valiCodeData.getStatus()+"";
								ZHLogin.behaveResult = 0;
								break;
							default:
								// Any status other than 1 is turned into a toast by mHandler.
								mHandler.sendEmptyMessage(valiCodeData.getStatus());
								ZHLogin.code = valiCodeData.getStatus()+"";
								ZHLogin.behaveResult = 1;
								break;
							}
							UserBehaviorUtils.behaveAddInvalicode(mContext,
									ZHLogin.behaveResult, ZHLogin.code);
						}
						
					});
		}
	}

	/**
	 * 重置定时器
	 */
	private void reSetTimer() {
		// Acts only once a countdown has been created; a cancelled Timer cannot be reused, so
		// doGetIdentyCode always builds a new one.
		if (timer != null) {
			timer.cancel();
			mlastTime = 60;
			mGetVerificationxTV.setClickable(true);
			mGetVerificationxTV.setText("获取验证码");
		}
	}

	/**
	 * msg.what carries either this tick value or a raw server status, so both share one switch in
	 * mHandler.
	 */
	private static final int UPDATE_TIMER = 10;
	/**
	 * Built with the no-argument constructor, so it is bound to the looper of the thread that
	 * creates the dialog, and messages from the Timer thread are handled there.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 倒计时刷新
			case UPDATE_TIMER:
				// Worked count: from 60, the first tick shows 59s, the sixtieth shows 0s, and the
				// sixty-first takes it to -1, which makes reSetTimer restore the label.
				mlastTime = mlastTime - 1;
				mGetVerificationxTV.setText(new StringBuilder(mlastTime + "")
						.append("s").toString());
				if (mlastTime < 0)
					reSetTimer();
				break;
			// 注册成功
			case 1:
				ToastUtils.showShort(mContext, "恭喜您注册成功");
				dismiss();
				break;
			case StatusUtil.STATUS_CODE_VERIFICATION_OVERDUE:
				ToastUtils.showShort(mContext, " 验证码已失效，请重新获取");
				break;
			// Already registered stops the countdown and restores the button the way reSetTimer
			// does, but only the cancel is guarded by the null check.
			case StatusUtil.STATUS_CODE_ACCOUNT_REGISTERED:
				ToastUtils.showShort(mContext, "该手机号已注册，请直接登录！");
				if (timer != null)
					timer.cancel();
				mlastTime = 60;
				mGetVerificationxTV.setClickable(true);
				mGetVerificationxTV.setText("获取验证码");
				break;
			case StatusUtil.STATUS_CODE_VERIFICATION_NOT_EXIST:
				ToastUtils.showShort(mContext, "请输入正确的验证码");
				break;
			case StatusUtil.STATUS_CODE_ISSUED_VERIFICATION_ERROR:
				ToastUtils.showShort(mContext, "验证码获取失败，请重新获取");
				break;
			default:
				ToastUtils.showShort(mContext, "注册失败，请重试！");
				break;
			}

		}
	};

	@SuppressLint("NewApi")
	private void showRegisterButton() {
		// Enabled only while every flag is true; clearing any field back to empty switches to the
		// normal drawable and disables the button. setBackground needs API 16, which the
		// SuppressLint annotation hides from lint.
		if (mbAgree && PHOTONUMCHANGE && CHECKCODECHANGE && PWDCHANGE) {
			mRegisterTV.setBackground(mContext.getResources().getDrawable(
					MResource.getIdByName(mContext, "drawable",
							"register_select_btn")));
			mRegisterTV.setEnabled(true);
		} else {
			mRegisterTV.setBackground(mContext.getResources().getDrawable(
					MResource.getIdByName(mContext, "drawable",
							"register_normal_btn")));
			mRegisterTV.setEnabled(false);
		}
	}

	
    /**
     * Public and static, so it can be reached without a reference to the dialog; each QQ, WX or WB
     * tap replaces the previous listener, and the anonymous class keeps a reference to the dialog
     * that set it.
     */
    public static StateListener<String> mTlistener;
}
