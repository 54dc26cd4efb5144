/*
 * Logs a user in by phone number plus SMS verification code, or hands off to QQ, WeChat or Weibo
 * authorization. Requesting a code posts the phone number, saves the returned sequence in shared
 * preferences and starts a one-second Timer whose ticks reach mHandler to count down from 60.
 * Submitting reads that saved sequence, posts it with the phone and code, and fills the shared
 * ZHLogin.userInfo from the reply. Third-party paths install a StateListener in static mTlistener
 * and pass the returned openid and token to ZHLogin.doThridLogin. Closing either falls back to
 * guest login or reports failure, depending on useOtherInflow.
 */
package com.ralvavel.usercenter.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvavel.netframework.OkHttpUtils;
import com.ralvavel.netframework.callback.JsonCallback;
import com.ralvavel.usercenter.Login;
import com.ralvavel.usercenter.PlatmInfo;
import com.ralvavel.usercenter.TerminalInfo;
import com.ralvavel.usercenter.Url;
import com.ralvavel.usercenter.ZHLogin;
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
import com.ralvavel.usercenter.thridplugin.qqplugin.QQManager;
import com.ralvavel.usercenter.thridplugin.wbplugin.WBManager;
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
 * 注册登录页面
 */
public class DisplayLoginDialog extends BaseDialog implements View.OnClickListener {
	/**
	 * Message code for one countdown tick; the TimerTask posts it from the timer's background
	 * thread so that the label update runs on the handler's thread instead.
	 */
	private static final int UPDATE_TIMER = 10;
	private ImageView mBackupBtn;
	private EditText mPhoneNumber;
	private EditText mVerificationCode;
	private TextView mGetVerificationxTV;
	private ImageView mGetCodeBg;
	private ImageView mRegisterTV;
	private TextView mUserAgreementTV;
	private LoginListener listener;
	private ImageView mQQregister;
	private ImageView mWXregister;
	private ImageView mWBregister;
	private QQManager qqManager;
	private WBManager wbManager;
	/**
	 * Each third-party login replaces this with a fresh listener before starting, so it holds only
	 * the latest attempt's callbacks; being static, it is shared by every instance of this dialog.
	 */
	public static StateListener<String> mTlistener;// QQ/微信/微博授权回调接口
	/**
	 * Seconds left before another code may be requested; each UPDATE_TIMER tick lowers it by one,
	 * and reSetTimer puts it back to 60.
	 */
	private int mlastTime = 60;// 验证码获取时间计时
	/**
	 * Stays null until the first code request; reSetTimer relies on that null to do nothing when
	 * no countdown was ever started.
	 */
	private Timer timer = null;
	/**
	 * Combined with CHECKCODECHANGE in showRegisterButton: the submit button is enabled only while
	 * both are true.
	 */
	private boolean PHOTONUMCHANGE = false;// 手机号码输入框内容改变状标志
	private boolean CHECKCODECHANGE = false;// 验证码输入框内容改变状标志
	/**
	 * Parsed reply of the latest code request; its status decides between starting the SMS hook
	 * and posting the status to mHandler.
	 */
	private ValiCode valiCodeData;
	/**
	 * Created on the first successful code reply and reused; the back and submit clicks stop it
	 * and set it to null.
	 */
	private HookSMS mHookSMS = null;
	/**
	 * When false, askRegist neither shows nor dismisses the progress dialog; it is read at submit
	 * time, so it must be set before the user submits.
	 */
	private Boolean mNeedProgressDialog = true;

	public void setmNeedProgressDialog(Boolean mNeedProgressDialog) {
		this.mNeedProgressDialog = mNeedProgressDialog;
	}

	/**
	 * The no-argument Handler binds to the looper of the thread that builds the dialog, so ticks
	 * and status toasts run there rather than on the Timer thread.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UPDATE_TIMER:
				// Trace: the first tick fires with no delay, so the label shows "59s" at once;
				// after 61 ticks the value is -1, the label briefly reads "-1s", then reSetTimer
				// hides it and restores 60.
				mlastTime -= 1;
				mGetVerificationxTV.setText(mlastTime + "s");
				if (mlastTime < 0) {
					reSetTimer();
				}
				break;
			case 1:
				// Message code 1 closes the dialog.
				DisplayLoginDialog.this.dismiss();
				break;
			// The remaining cases receive server statuses that GetVerification's default branch
			// forwards as message codes; each known status maps to a toast, and unknown ones fall
			// through silently.
			case StatusUtil.STATUS_CODE_ISSUED_VERIFICATION_ERROR:
				ToastUtils.showShort(mContext, "验证码获取失败，请重新获取");
				break;
			case StatusUtil.STATUS_CODE_VERIFICATION_OVERDUE:
				ToastUtils.showShort(mContext, " 验证码已失效，请重新获取");
				break;
			case StatusUtil.STATUS_CODE_ACCOUNT_REGISTERED:
				ToastUtils.showShort(mContext, "该手机号已注册，请直接登录！");
				// Stops the countdown and restores 60, but unlike reSetTimer leaves the label
				// visible and the code background unchanged.
				timer.cancel();
				mlastTime = 60;
				break;
			case StatusUtil.STATUS_CODE_VERIFICATION_NOT_EXIST:
				ToastUtils.showShort(mContext, "请输入正确的验证码");
				break;
			default:
				break;
			}

		}
	};
	/**
	 * Only the value 1 turns closing into a guest login; any other value makes closing report
	 * failure to the listener.
	 */
	private int useOtherInflow;// 1:关闭页面时转为游客登录

	/**
	 * The order matters: the layout must be set before views are looked up, and initData and
	 * addListener both use the views found there.
	 */
	public DisplayLoginDialog(Context context, int useOtherInflow, LoginListener listener) {
		super(context);
		setContentView(MResource.getIdByName(mContext, "layout", "uc_layout_display_login"));
		this.listener = listener;
		this.useOtherInflow = useOtherInflow;
		findViewById();
		initData();
		addListener();
	}

	/**
	 * 查找并声明组件
	 */
	private void findViewById() {
		// Ids are resolved by resource name at run time through MResource, so each name must exist
		// in the host's resources or the cast view will be missing.
		mBackupBtn = (ImageView) findViewById(MResource.getIdByName(mContext, "id", "txt_back"));
		mPhoneNumber = (EditText) findViewById(MResource.getIdByName(mContext, "id",
				"lgsp_register_manually_phone_number_et"));
		mVerificationCode = (EditText) findViewById(MResource.getIdByName(mContext, "id",
				"lgsp_register_manually_verification_code_et"));
		mGetVerificationxTV = (TextView) findViewById(MResource.getIdByName(mContext, "id",
				"lgsp_register_manually_get_verification_tv"));
		mGetCodeBg = (ImageView) findViewById(MResource.getIdByName(mContext, "id", "lgsp_code_bg"));
		mRegisterTV = (ImageView) findViewById(MResource
				.getIdByName(mContext, "id", "lgsp_register_manually_register_tv"));
		mUserAgreementTV = (TextView) findViewById(MResource.getIdByName(mContext, "id",
				"lgsp_register_manually_argeement_tv"));
		mQQregister = (ImageView) findViewById(MResource.getIdByName(mContext, "id", "uc_register_qq"));
		mWXregister = (ImageView) findViewById(MResource.getIdByName(mContext, "id", "uc_register_wx"));
		mWBregister = (ImageView) findViewById(MResource.getIdByName(mContext, "id", "uc_register_wb"));

	}

	/**
	 * 初始化数据方法
	 */
	private void initData() {
		int forecolor = mContext.getResources().getColor(
				MResource.getIdByName(mContext, "color", "display_login_tip_font"));

		int backcolor = mContext.getResources().getColor(
				MResource.getIdByName(mContext, "color", "display_login_tip_agreement_font"));

		// Built as HTML so the prompt and the agreement title can take two colors and the title
		// can be underlined; a tap anywhere on the view opens the agreement.
		String text = "<font color='" + forecolor + "'>点击快速登录表示您已经同意</font><font color='" + backcolor + "'><u>《用户协议》</u></font> <br>";

		mUserAgreementTV.setText(Html.fromHtml(text));
		// Submit starts disabled; only showRegisterButton enables it, once both inputs have text.
		mRegisterTV.setEnabled(false);

		// Each third-party button is hidden unless its flag is "1" and every key it needs is
		// non-empty; onClick repeats a similar check before starting any login.
		if (!PlatmInfo.USE_QQ_LOGIN.equals("1") || PlatmInfo.QQ_APP_ID.equals("")) {
			mQQregister.setVisibility(View.GONE);
		}

		if (!PlatmInfo.USE_WX_LOGIN.equals("1") || PlatmInfo.WX_APP_ID.equals("")
				|| PlatmInfo.WX_App_Secret.equals("")) {
			mWXregister.setVisibility(View.GONE);
		}

		if (!PlatmInfo.USE_WB_LOGIN.equals("1") || PlatmInfo.WB_APP_KEY.equals("")
				|| PlatmInfo.WB_REDIRECT_URL.equals("")) {
			mWBregister.setVisibility(View.GONE);
		}

	}

	/**
	 * 监听方法
	 */
	private void addListener() {
		mBackupBtn.setOnClickListener(this);
		mUserAgreementTV.setOnClickListener(this);
		mGetVerificationxTV.setOnClickListener(this);
		mRegisterTV.setOnClickListener(this);
		mQQregister.setOnClickListener(this);
		mWXregister.setOnClickListener(this);
		mWBregister.setOnClickListener(this);
		mGetCodeBg.setOnClickListener(this);

		// Returning true for KEYCODE_BACK consumes the back key, so the dialog can only be closed
		// through txt_back, which runs the guest-login or failure handling.
		setOnKeyListener(new OnKeyListener() {
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

				if (keyCode == KeyEvent.KEYCODE_BACK) {
					return true;
				} else {
					return false; // 默认返回 false
				}
			}
		});

		// 监听手机号码输入框文本内容变化
		mPhoneNumber.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Only emptiness is tested, so spaces count as input here; trimming happens later
				// in doRegist.
				if (s.length() == 0 || s.equals("")) {
					PHOTONUMCHANGE = false;
				} else {
					PHOTONUMCHANGE = true;
				}
				showRegisterButton();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		// 监听验证码输入框文本内容变化
		mVerificationCode.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Same rule as the phone field: any character, even a space, counts as input.
				if (s.length() == 0 || s.equals("")) {
					CHECKCODECHANGE = false;
				} else {
					CHECKCODECHANGE = true;
				}
				showRegisterButton();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	@Override
	public void onClick(View v) {
		// Ids are looked up by name on every click and compared in order; the first match decides
		// the action.
		if (v.getId() == MResource.getIdByName(mContext, "id", "txt_back")) {
			dismiss();
			// Stops any running countdown and SMS hook. This does nothing when no code was
			// requested, because reSetTimer checks timer for null.
			reSetTimer();
			if (mHookSMS != null) {
				mHookSMS.StopHookSMS();
				mHookSMS = null;
			}
			// With useOtherInflow 1 the close is recorded and a guest login runs with the same
			// listener; otherwise the close is recorded and the listener gets onFailure(3016).
			if (useOtherInflow == 1) {
				int behaveResult = 0;
				String behaveStatus = UserBehaviorUtils.HEHAVE_LOGIN_CLOSE;
				UserBehaviorUtils.behaveAddCloseLoginRegister(mContext, behaveResult, behaveStatus);
				Login.doGuestLogin(mContext, 2, listener);
			} else {
				int behaveResult = 0;
				String behaveStatus = UserBehaviorUtils.HEHAVE_LOGIN_CLOSE;
				UserBehaviorUtils.behaveAddSelectCloseLogin(mContext, behaveResult, behaveStatus);
				listener.onFailure(3016);
			}

		} else if (v.getId() == MResource.getIdByName(mContext, "id", "lgsp_code_bg")) {
			// 获取验证码
			doGetIdentyCode();
		} else if (v.getId() == MResource.getIdByName(mContext, "id", "lgsp_register_manually_register_tv")) {
			// 注册
			if (mHookSMS != null) {
				// Stops SMS listening before submitting, since the code field is already filled.
				mHookSMS.StopHookSMS();
				mHookSMS = null;
			}
			doRegist();
		} else if (v.getId() == MResource.getIdByName(mContext, "id", "lgsp_register_manually_argeement_tv")) {
			// 协议
			doShowAgreement();
		} else if (v.getId() == MResource.getIdByName(mContext, "id", "uc_register_qq")) {
			// Besides the flag, this also rejects a null QQ_APP_ID, which initData's equals call
			// does not test.
			if (PlatmInfo.USE_QQ_LOGIN.equals("1") && PlatmInfo.QQ_APP_ID != null && !PlatmInfo.QQ_APP_ID.equals("")) {
				doQQLogin();
			} else {
				ToastUtils.showShort(mContext, "暂不可用");
			}

		} else if (v.getId() == MResource.getIdByName(mContext, "id", "uc_register_wx")) {
			if (PlatmInfo.USE_WX_LOGIN.equals("1") && PlatmInfo.WX_APP_ID != null && !PlatmInfo.WX_APP_ID.equals("")
					&& PlatmInfo.WX_App_Secret != null && !PlatmInfo.WX_App_Secret.equals("")) {
				doWXLogin();
			} else {
				ToastUtils.showShort(mContext, "暂不可用");
			}

		} else if (v.getId() == MResource.getIdByName(mContext, "id", "uc_register_wb")) {
			if (PlatmInfo.USE_WB_LOGIN.equals("1") && PlatmInfo.WB_APP_KEY != null
					&& !PlatmInfo.WB_APP_KEY.equals("")) {
				doWBLogin();
			} else {
				ToastUtils.showShort(mContext, "暂不可用");
			}

		}
	}

	/**
	 * 微博授权登录
	 */
	private void doWBLogin() {
		// isFastClick ignores repeated taps, so a double tap does not start two authorizations.
		if (!CommonUtils.isFastClick()) {
			if (!PhoneInfo.isNetworkAvailable(mContext, UserBehaviorUtils.HEHAVE_TYPE_WB_LOGIN)) {
				ToastUtils.showShort(mContext, "网络不给力哦");
				return;
			}
			// Created once and reused on later taps.
			if (wbManager == null) {
				wbManager = new WBManager(mContext);
			}
			// Result -1 with HEHAVE_TOUCH records the tap itself, before the authorization outcome
			// is known.
			int behaveResult = -1;
			String behaveStatus = UserBehaviorUtils.HEHAVE_TOUCH;
			UserBehaviorUtils.behaveAddWBLogin(mContext, behaveResult, behaveStatus);
			mTlistener = new StateListener<String>() {
				int behaveResult = 1;
				String behaveStatus = "";

				@Override
				public void onComplete(String response) {
					// 微博授权登录成功回调
					behaveResult = 0;
					behaveStatus = UserBehaviorUtils.HEHAVE_LOGINTHIRD_SUCCESS;
					UserBehaviorUtils.behaveAddWBLogin(mContext, behaveResult, behaveStatus);
					try {
						// The response is a JSON object whose user_data and verify_data fields are
						// themselves JSON text, hence the second parse; any missing key throws,
						// and the catch only prints the trace, so no login call and no toast
						// follow.
						JSONObject wbInfo = new JSONObject(response);
						String userData = wbInfo.getString("user_data");
						String verifyData = wbInfo.getString("verify_data");
						JSONObject user = new JSONObject(userData);
						JSONObject verify = new JSONObject(verifyData);
						String nickname = user.getString("name");
						String figureurl = user.getString("profile_image_url");
						String openid = verify.getString("uid");
						String access_token = verify.getString("access_token");
						// The value is discarded; the only effect is to throw if expires_in is
						// absent.
						verify.getString("expires_in");

						// Weibo is sent as "4" and marked login type 4 on success; QQ uses 2 and
						// WeChat 3 the same way.
						ZHLogin.doThridLogin((Activity) mContext, openid, access_token, nickname, "4", figureurl, "",
								"", "", UserBehaviorUtils.HEHAVE_TYPE_WB_LOGIN, new LoginListener() {

									@Override
									public void onSuccess(UserInfo user) {
										dismiss();
										user.setLoginType(4);
										listener.onSuccess(user);
									}

									// A failed server login is ignored here, so the dialog stays
									// open for another attempt.
									@Override
									public void onFailure(int state) {

									}

									@Override
									public void onCloseState() {
										listener.onCloseState();

									}
								});
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onError(String err) {
					// 微博授权登录错误回调
					behaveResult = 1;
					behaveStatus = UserBehaviorUtils.HEHAVE_LOGINTHIRD_FAILURE;
					UserBehaviorUtils.behaveAddWBLogin(mContext, behaveResult, behaveStatus);
					ToastUtils.showShort(mContext, err);

				}

				@Override
				public void onCancel() {
					// 微博登录取消回调
					behaveResult = 1;
					behaveStatus = UserBehaviorUtils.HEHAVE_LOGINTHIRD_CANCEL;
					UserBehaviorUtils.behaveAddWBLogin(mContext, behaveResult, behaveStatus);
					ToastUtils.showShort(mContext, "取消");
				}
			};
			// The listener is attached before onLoginWithWB starts the authorization.
			wbManager.setListener(mTlistener);
			wbManager.onLoginWithWB();

		}
	}

	/**
	 * 微信授权登录
	 */
	private void doWXLogin() {
		if (!CommonUtils.isFastClick()) {
			int behaveResult = -1;
			String behaveStatus = UserBehaviorUtils.HEHAVE_TOUCH;
			UserBehaviorUtils.behaveAddWXLogin(mContext, behaveResult, behaveStatus);

			mTlistener = new StateListener<String>() {
				int behaveResult = 1;
				String behaveStatus = "";

				@Override
				public void onComplete(String response) {
					// Any earlier progress dialog is closed first; buildProgressDialog then shows
					// this dialog's own while doThridLogin runs, and all three of its outcomes
					// dismiss it.
					ProgressDialogBuilder.dismissProgressDialog();
					try {
						JSONObject wxinfo = new JSONObject(response);
						String userData = wxinfo.getString("user_data");
						String verifyData = wxinfo.getString("verify_data");
						JSONObject user = new JSONObject(userData);
						JSONObject verify = new JSONObject(verifyData);
						String wxOpenid = verify.getString("openid");
						String token = verify.getString("access_token");
						String wxNickName = user.getString("nickname");
						String wxAvatarUrl = user.getString("headimgurl");

						buildProgressDialog("正在登录,请稍后...");
						ZHLogin.doThridLogin((Activity) mContext, wxOpenid, token, wxNickName, "3", wxAvatarUrl, "",
								"", "", UserBehaviorUtils.HEHAVE_TYPE_WX_LOGIN, new LoginListener() {
									@Override
									public void onSuccess(UserInfo user) {
										dismiss();
										dismissProgressDialog();
										user.setLoginType(3);
										listener.onSuccess(user);
									}

									@Override
									public void onFailure(int state) {
										dismiss();
										dismissProgressDialog();
									}

									@Override
									public void onCloseState() {
										dismiss();
										dismissProgressDialog();
										listener.onCloseState();

									}
								});
					} catch (JSONException e) {
						// A parse failure closes the progress dialog but leaves the login dialog
						// open, with no toast.
						dismissProgressDialog();
						e.printStackTrace();
					}

					// Runs after the try block, so a success is recorded even when parsing failed
					// and no login call was made.
					behaveResult = 0;
					behaveStatus = UserBehaviorUtils.HEHAVE_LOGINTHIRD_SUCCESS;
					UserBehaviorUtils.behaveAddWXLogin(mContext, behaveResult, behaveStatus);
				}

				@Override
				public void onError(String err) {
					ProgressDialogBuilder.dismissProgressDialog();
					ToastUtils.showShort(mContext, "微信授权错误");

					behaveResult = 1;
					behaveStatus = UserBehaviorUtils.HEHAVE_LOGINTHIRD_FAILURE;
					UserBehaviorUtils.behaveAddWXLogin(mContext, behaveResult, behaveStatus);
				}

				@Override
				public void onCancel() {
					ProgressDialogBuilder.dismissProgressDialog();
					ToastUtils.showShort(mContext, "微信授权取消");

					behaveResult = 1;
					behaveStatus = UserBehaviorUtils.HEHAVE_LOGINTHIRD_CANCEL;
					UserBehaviorUtils.behaveAddWXLogin(mContext, behaveResult, behaveStatus);
				}
			};
			// WXUtil is obtained through getInstance, and the listener is set on it before login
			// is called.
			WXUtil wxUtil = WXUtil.getInstance(mContext);
			wxUtil.setStateListener(mTlistener);
			wxUtil.login((Activity) mContext, 1);
		}
	}

	/**
	 * QQ授权登录
	 */
	private void doQQLogin() {
		if (!CommonUtils.isFastClick()) {
			if (!PhoneInfo.isNetworkAvailable(mContext, UserBehaviorUtils.HEHAVE_TYPE_QQ_LOGIN)) {
				ToastUtils.showShort(mContext, "网络不给力哦！");
				return;
			}
			if (qqManager == null) {
				qqManager = new QQManager(mContext);
			}
			int behaveResult = -1;
			String behaveStatus = UserBehaviorUtils.HEHAVE_TOUCH;
			UserBehaviorUtils.behaveAddQQLogin(mContext, behaveResult, behaveStatus);

			mTlistener = new StateListener<String>() {
				int behaveResult = 1;
				String behaveStatus = "";

				@Override
				public void onComplete(String response) {
					// 登录成功回调
					behaveResult = 0;
					behaveStatus = UserBehaviorUtils.HEHAVE_LOGINTHIRD_SUCCESS;
					UserBehaviorUtils.behaveAddQQLogin(mContext, behaveResult, behaveStatus);
					try {
						JSONObject qqInfo = new JSONObject(response);
						String userData = qqInfo.getString("user_data");
						String verifyData = qqInfo.getString("verify_data");
						JSONObject user = new JSONObject(userData);
						JSONObject verify = new JSONObject(verifyData);
						String nickname = user.getString("nickname");
						String figureurl = user.getString("figureurl");
						String openid = verify.getString("openid");
						String access_token = verify.getString("access_token");
						verify.getString("expires_in");

						ZHLogin.doThridLogin((Activity) mContext, openid, access_token, nickname, "2", figureurl, "",
								"", "", UserBehaviorUtils.HEHAVE_TYPE_QQ_LOGIN, new LoginListener() {

									@Override
									public void onSuccess(UserInfo user) {
										dismiss();
										user.setLoginType(2);
										listener.onSuccess(user);
									}

									@Override
									public void onFailure(int state) {

									}

									@Override
									public void onCloseState() {
										listener.onCloseState();
									}
								});
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onError(String err) {
					// 登录错误回调
					behaveResult = 1;
					behaveStatus = UserBehaviorUtils.HEHAVE_LOGINTHIRD_FAILURE;
					UserBehaviorUtils.behaveAddQQLogin(mContext, behaveResult, behaveStatus);
				}

				@Override
				public void onCancel() {
					// 登录取消回调
					behaveResult = 1;
					behaveStatus = UserBehaviorUtils.HEHAVE_LOGINTHIRD_CANCEL;
					UserBehaviorUtils.behaveAddQQLogin(mContext, behaveResult, behaveStatus);
				}
			};
			// Unlike the Weibo path, onLoginWithQQ is called before the listener is attached.
			qqManager.onLoginWithQQ();
			qqManager.setListener(mTlistener);
		}
	}

	/**
	 * 协议
	 */
	private void doShowAgreement() {
		// The close callback is empty, so this dialog stays as it was after the agreement closes.
		ZHLogin.doZHShowAgreement((Activity) mContext, new ICloseListener() {

			@Override
			public void onClose() {

			}
		});
	}

	/**
	 * 注册登录
	 */
	private void doRegist() {
		// Stops any countdown and restores the code button first, so it returns even when
		// validation below rejects the input.
		reSetTimer();
		if (!PhoneInfo.isNetworkAvailable(mContext)) {
			ToastUtils.showShort(mContext, "网络不给力哦！");
			return;
		}
		// The phone is trimmed here, while doGetIdentyCode checks the untrimmed text.
		String telephone = mPhoneNumber.getText().toString().trim();
		if (CheckFormatUtil.IsTelephone((Activity) mContext, telephone)) {// 判断手机号码格式
			String identyCode = mVerificationCode.getText().toString().trim();// 验证码
			if (CheckFormatUtil.IsIdentyCode(mContext, identyCode)) {// 判断验证码格式
				// The function value "110" is sent with the login request; the code request sends
				// "11".
				askRegist(identyCode, "110", telephone);// 发送登录请求
			}
		}
	}

	private void askRegist(String identyCode, String function, String telephone) {
		// GetVerification saves this sequence after a successful code reply; with the empty
		// default the request is skipped and the "验证码错误" toast shows instead.
		String volicodeSeq = SharedPreferencesUtil.getValue(mContext, "VolicodeSeqRegister", "");
		if (!PhoneInfo.isNetworkAvailable(mContext, UserBehaviorUtils.HEHAVE_TYPE_REGISTER_LOGIN)) {
			ToastUtils.showShort(mContext, "网络不给力哦！");
		} else {
			if (!volicodeSeq.equals("")) {
				if (mNeedProgressDialog) {
					ProgressDialogBuilder.buildProgressDialog(mContext, "正在登录...");
				}
				HashMap<String, Object> map = new HashMap<String, Object>();
				// userId comes from the shared ZHLogin.userInfo, which a successful reply then
				// overwrites in place.
				map.put("userId", ZHLogin.userInfo.getUserId());
				map.put("platId", "1");
				map.put("chanAppVerSeq", PlatmInfo.chanAppVerSeq);
				map.put("phone", telephone);
				map.put("function", function);
				map.put("imei", TerminalInfo.imei);
				map.put("valicode", identyCode);
				map.put("valicodeseq", volicodeSeq);
				OkHttpUtils.post(Url.getRegistUrl).postJson(UserCenterParams.Params(map))
						.execute(new JsonCallback<String>(String.class) {

							@Override
							public void onErrorResponse(Response resp, Exception e) {
								if (mNeedProgressDialog) {
									ProgressDialogBuilder.dismissProgressDialog();
								}
								HandleErrorResponseUtil.handleErrorResponse(mContext, resp, e);
								// Any transport or server error leaves isLogin false, whatever it
								// held before.
								SharedPreferencesUtil.putValue(mContext, "isLogin", false);
								if (useOtherInflow == 1) {
									UserBehaviorUtils.behaveAddPhoneLogin(mContext, 1, UserBehaviorUtils.SDK_PHONE_LOGIN_FAIL);
								} else {
									UserBehaviorUtils.behaveAddSelectPhoneLogin(mContext, 1, UserBehaviorUtils.SDK_PHONE_LOGIN_FAIL);
								}
							}

							@Override
							public void onSuccessResponse(String response) {
								if (mNeedProgressDialog) {
									ProgressDialogBuilder.dismissProgressDialog();
								}
								// GetLoginData writes the reply into ZHLogin.userInfo; state 1 is
								// treated as success and every other state as failure.
								UserCenterJsonResolver.GetLoginData(ZHLogin.userInfo, response);
								int state = ZHLogin.userInfo.getState();
								if (state == 1) {
									ZHLogin.userInfo.setLoginType(1);
									if (useOtherInflow == 1) {
										UserBehaviorUtils.behaveAddPhoneLogin(mContext, 0, state + "");
									} else {
										UserBehaviorUtils.behaveAddSelectPhoneLogin(mContext, 0, state + "");
									}

									// The user, login flag and type are persisted before the
									// listener is told and the dialog closes, so the listener sees
									// them already stored.
									SharedPreferencesUtil.saveObject(mContext, "UserInfo", ZHLogin.userInfo);
									SharedPreferencesUtil.putValue(mContext, "isLogin", true);
									SharedPreferencesUtil.putValue(mContext, "UserType", ZHLogin.userInfo.getFromFlag());
									listener.onSuccess(ZHLogin.userInfo);
									dismiss();
								} else {
									SharedPreferencesUtil.putValue(mContext, "isLogin", false);
									// Failure keeps the dialog open and shows StatusUtil's message
									// for the returned state.
									ToastUtils.showShort(mContext, StatusUtil.getStatusMsg(state));
									if (useOtherInflow == 1) {
										UserBehaviorUtils.behaveAddPhoneLogin(mContext, 1, state + "");
									} else {
										UserBehaviorUtils.behaveAddSelectPhoneLogin(mContext, 1, state + "");
									}
								}
							}
						});
			} else {
				if (useOtherInflow == 1) {
					UserBehaviorUtils.behaveAddInvalicode(mContext, 1, UserBehaviorUtils.SDK_INVALICODE_FAIL);
				} else {
					UserBehaviorUtils.behaveAddSelectInvalicode(mContext, 1, UserBehaviorUtils.SDK_INVALICODE_FAIL);
				}

				ToastUtils.showShort(mContext, "验证码错误");
			}

		}
	}

	/**
	 * 获取验证码
	 */
	private void doGetIdentyCode() {
		// Unlike doRegist, the phone is not trimmed before the format check.
		String telephone = mPhoneNumber.getText().toString();
		if (CheckFormatUtil.IsTelephone((Activity) mContext, telephone)) {// 判断手机号码格式
			if (!PhoneInfo.isNetworkAvailable(mContext)) {
				ToastUtils.showShort(mContext, "网络不给力哦！");
			} else {
				mVerificationCode.requestFocus();

				// The button is marked clickable only while its countdown background is swapped
				// in; it is disabled again after the request is sent and stays so until reSetTimer
				// runs.
				mGetCodeBg.setClickable(true);
				mGetCodeBg.setBackgroundResource(MResource.getIdByName(mContext, "drawable", "cunt_down_icon"));
				mGetVerificationxTV.setVisibility(View.VISIBLE);
				// The request is asynchronous, so the countdown below starts before any reply and
				// keeps running if the reply reports an error, except for the already-registered
				// status.
				GetVerification(telephone, "11");
				mGetCodeBg.setClickable(false);
				// A fresh Timer is needed for each request because a cancelled Timer cannot
				// schedule again; true makes its thread a daemon.
				timer = new Timer(true);
				TimerTask task = new TimerTask() {
					public void run() {
						mHandler.sendEmptyMessage(UPDATE_TIMER);
					}
				};
				// First tick at once, then one every 1000 ms.
				timer.schedule(task, 0, 1000);
			}
		}
	}

	/**
	 * 获取验证码发送请求
	 */
	private void GetVerification(String telephone, String function) {
		// The countdown has already begun when this runs, so a failed check here still leaves it
		// running.
		if (!PhoneInfo.isNetworkAvailable(mContext, UserBehaviorUtils.HEHAVE_TYPE_INVALCODE)) {
			ToastUtils.showShort(mContext, "网络不给力哦！");
		} else {

			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("userId", ZHLogin.userInfo.getUserId());
			map.put("platId", "1");
			map.put("chanAppVerSeq", PlatmInfo.chanAppVerSeq);
			map.put("token", ZHLogin.userInfo.getToken());
			map.put("phone", telephone);
			map.put("function", function);

			OkHttpUtils.post(Url.getIdentyCodeUrl).postJson(UserCenterParams.Params(map))
					.execute(new JsonCallback<String>(String.class) {
						@Override
						public void onErrorResponse(Response resp, Exception e) {
							HandleErrorResponseUtil.handleErrorResponse(mContext, resp, e);

							if (useOtherInflow == 1) {
								UserBehaviorUtils.behaveAddInvalicode(mContext, 1, UserBehaviorUtils.SDK_INVALICODE_FAIL);
							} else {
								UserBehaviorUtils.behaveAddSelectInvalicode(mContext, 1, UserBehaviorUtils.SDK_INVALICODE_FAIL);
							}
						}

						@Override
						public void onSuccessResponse(String response) {
							// Status 1 starts SMS listening and saves the sequence that askRegist
							// later requires; every other status goes to mHandler for its toast.
							valiCodeData = UserCenterJsonResolver.getValiCodeData(response);
							switch (valiCodeData.getStatus()) {
							case 1:
								if (mHookSMS == null) {
									mHookSMS = new HookSMS(mContext);
								}
								mHookSMS.StartHookSMS(0);// 监听短信验证码
								SharedPreferencesUtil.putValue(mContext, "VolicodeSeqRegister",
										valiCodeData.getValicodeseq());

								if (useOtherInflow == 1) {
									UserBehaviorUtils.behaveAddInvalicode(mContext, 0, valiCodeData.getStatus() + "");
								} else {
									UserBehaviorUtils.behaveAddSelectInvalicode(mContext, 0,
											valiCodeData.getStatus() + "");
								}
								break;

							default:
								mHandler.sendEmptyMessage(valiCodeData.getStatus());

								if (useOtherInflow == 1) {
									UserBehaviorUtils.behaveAddInvalicode(mContext, 1, valiCodeData.getStatus() + "");
								} else {
									UserBehaviorUtils.behaveAddSelectInvalicode(mContext, 1,
											valiCodeData.getStatus() + "");
								}
								break;
							}
						}
					});

		}
	}

	/**
	 * 重置获取验证码的时间
	 */
	private void reSetTimer() {
		// Does nothing until a code has been requested; afterwards it cancels the timer, hides the
		// seconds label and restores the get-code background and clickability.
		if (timer != null) {
			timer.cancel();
			mlastTime = 60;
			mGetCodeBg.setClickable(true);
			mGetVerificationxTV.setVisibility(View.GONE);
			mGetCodeBg.setBackgroundResource(MResource.getIdByName(mContext, "drawable", "get_code_icon"));
		}
	}

	/**
	 * 按钮状态设置
	 */
	@SuppressLint("NewApi")
	private void showRegisterButton() {
		// Both inputs must be non-empty for the selected drawable and an enabled button; otherwise
		// the normal drawable is shown and the button disabled. setBackground needs API level 16,
		// and the annotation silences the lint check for that.
		if (PHOTONUMCHANGE && CHECKCODECHANGE) {
			mRegisterTV.setBackground(mContext.getResources().getDrawable(
					MResource.getIdByName(mContext, "drawable", "lg_quick_login_select_btn")));
			mRegisterTV.setEnabled(true);
		} else {
			mRegisterTV.setBackground(mContext.getResources().getDrawable(
					MResource.getIdByName(mContext, "drawable", "lg_quick_login_normal_btn")));
			mRegisterTV.setEnabled(false);
		}

	}

}
