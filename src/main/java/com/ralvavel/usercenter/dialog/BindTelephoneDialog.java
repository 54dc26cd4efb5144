/*
 * Dialog that binds or rebinds a phone number to the logged-in user in two server round trips
 * after a code request. Tapping the get-code button checks the number, requests a code with a
 * function value chosen by flag, and starts a one-second Timer whose ticks reach mhandler and
 * count down on the button. A successful request keeps the returned ValiCode and starts HookSMS.
 * Tapping bind stops the hook and timer, then sends the typed code with that ValiCode's sequence
 * to the check endpoint, and only on status 1 posts the binding request. Non-success server
 * statuses travel to mhandler as message codes, which show a toast and reset the countdown.
 */
package com.ralvavel.usercenter.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ralvavel.netframework.OkHttpUtils;
import com.ralvavel.netframework.callback.JsonCallback;
import com.ralvavel.usercenter.PlatmInfo;
import com.ralvavel.usercenter.Url;
import com.ralvavel.usercenter.ZHLogin;
import com.ralvavel.usercenter.entity.ValiCode;
import com.ralvavel.usercenter.interfaces.BindTelephoneListener;
import com.ralvavel.usercenter.jsonresolver.UserCenterJsonResolver;
import com.ralvavel.usercenter.jsonresolver.UserCenterParams;
import com.ralvavel.usercenter.service.HandleErrorResponseUtil;
import com.ralvavel.usercenter.service.StatusUtil;
import com.ralvavel.usercenter.telephoneinfo.HookSMS;
import com.ralvavel.usercenter.telephoneinfo.PhoneInfo;
import com.ralvavel.usercenter.utils.CheckFormatUtil;
import com.ralvavel.usercenter.utils.MResource;
import com.ralvavel.usercenter.utils.ProgressDialogBuilder;
import com.ralvavel.usercenter.utils.SharedPreferencesUtil;
import com.ralvavel.usercenter.utils.ToastUtils;
import com.ralvavel.usercenter.utils.UserBehaviorUtils;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Response;

/**
 * 绑定手机号界面
 * 
 * @ClassName: BindTelephoneDialog
 * 
 */
public class BindTelephoneDialog extends BaseDialog implements
		View.OnClickListener {

	private EditText mBindPhone = null; // 手机号
	private EditText mIdentyCode = null; // 写验证码的区域
	private TextView mGetIdentyBtn = null; // 获取验证码的按钮
	private TextView mBackBtn = null; // 返回按钮
	private TextView mBindBtn = null; // 绑定按钮

	private ValiCode valiCodeData = null; // 解析获取验证码是否成功的数据
	/**
	 * Message code posted by the timer task for each countdown tick; server status codes share the
	 * same message channel.
	 */
	private static final int UPDATE_TIME = 10; // 更新倒计时显示的消息
	/**
	 * Seconds left before the get-code button becomes usable again; reSetTimer puts it back to 60.
	 */
	protected int mlastTime = 60; // 更新验证码获取时间
	private HookSMS mHookSMS = null; // 短信拦截
	private Timer timer = null; // 定时器
	private BindTelephoneListener listener;
	// 判断是绑定手机号还是转绑手机号
	private int flag;

	/**
	 * Runs on the thread that built the dialog, so Timer ticks from the background thread and
	 * network callbacks reach the views safely through it. Each tick decrements before displaying:
	 * starting from 60 the first tick shows 59s, and the 61st tick takes the count to -1 and
	 * resets.
	 */
	public Handler mhandler = new Handler() {
		@SuppressLint("ShowToast")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UPDATE_TIME: {
				// 更新倒计时显示
				mlastTime--;
				mGetIdentyBtn.setText("        " + mlastTime + "s       ");
				if (mlastTime < 0) {
					reSetTimer();
				}
			}
				break;
			case StatusUtil.STATUS_CODE_ACCOUNT_REGISTERED:
				ToastUtils.showShort(mContext, "您的手机号已经被其他账号绑定了，请您换个号码吧");
				reSetTimer();
				break;
			// Status 1 is posted after a successful code check; the binding is already under way,
			// so it needs no toast and no reset.
			case 1:
				break;
			// 手机号已被注册或绑定
			case StatusUtil.STATUS_CODE_PHONE_REGISTERED_OR_BOUND:
				reSetTimer();
				break;
			default:
				ToastUtils.showShort(mContext, StatusUtil.getStatusMsg(msg.what));
				reSetTimer();
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * flag为1为转绑页面，否则为绑定页面
	 * 
	 * @param context
	 * @param flag
	 */
	public BindTelephoneDialog(Context context, int flag) {
		// No listener is given here, so every success or failure result is dropped.
		this(context, flag, null);
	}

	/**
	 * 
	 * 构造绑定手机号界面
	 * 
	 * @param context
	 * 
	 */
	public BindTelephoneDialog(Context context, final int flag,
			BindTelephoneListener listener) {
		super(context);
		this.flag = flag;
		// With a null listener the field stays null, which is why every listener call below is
		// guarded.
		if (listener != null) {
			this.listener = listener;
		}
		// The layout must be set before findViewById, or the view lookups would return null.
		setContentView(MResource.getIdByName(mContext, "layout",
				"uc_layout_bind_telephone"));
		findViewById();
		addListener();
	}

	/**
	 * 初始化控件
	 */
	private void findViewById() {
		mBackBtn = (TextView) findViewById(MResource.getIdByName(mContext, "id",
				"lgsp_bind_telephone_back_button"));
		mBindPhone = (EditText) findViewById(MResource.getIdByName(mContext,
				"id", "lgsp_bind_telephone_telephone_text"));
		mIdentyCode = (EditText) findViewById(MResource.getIdByName(mContext,
				"id", "lgsp_bind_telephone_identycode_text"));
		mGetIdentyBtn = (TextView) findViewById(MResource.getIdByName(mContext,
				"id", "lgsp_bind_telephone_get_identy_botton"));
		mBindBtn = (TextView) findViewById(MResource.getIdByName(mContext,
				"id", "lgsp_bind_telephone_bind_botton"));
	}

	/**
	 * 添加监听器
	 */
	private void addListener() {
		mGetIdentyBtn.setClickable(true);
		mBackBtn.setOnClickListener(this);
		mGetIdentyBtn.setOnClickListener(this);
		mBindBtn.setOnClickListener(this);
	}

	/**
	 * onClick事件
	 */
	@Override
	public void onClick(View v) {
		// 后退键
		if (v.getId() == MResource.getIdByName(mContext, "id",
				"lgsp_bind_telephone_back_button")) {
			// Stopping the SMS hook before closing keeps it from outliving the dialog.
			if (mHookSMS != null) {
				mHookSMS.StopHookSMS();
				mHookSMS = null;
			}
			dismiss();
		} else if(v.getId() ==MResource.getIdByName(mContext, "id",
				"lgsp_bind_telephone_get_identy_botton")){// 获取验证码的按钮
			mGetIdentyBtn.setClickable(true);
			getIdentyCode();
		}else if(v.getId() ==MResource.getIdByName(mContext, "id",
				"lgsp_bind_telephone_bind_botton")){//绑定按钮
			doBind();
		}

	}

	/**
	 * 获取验证码
	 */
	private void getIdentyCode() {
		String telephone = mBindPhone.getText().toString().trim();

		// The Context is cast to Activity, so this dialog has to be created with an Activity.
		if (CheckFormatUtil.IsTelephone((Activity) mContext, telephone)) {
			// 如果绑定的手机号码是原来的手机号码
			if (telephone.equals(ZHLogin.userInfo.getUserPhone())) {
				ToastUtils.showShort(mContext, "新手机号和原手机号相同");
			} else {
				mIdentyCode.requestFocus();
				// 请求验证验证码
				String function = null;
				// Flag 1 marks the rebind page; the function value sent to the server follows that
				// choice.
				if (flag == 1) {
					function = "15";
				} else {
					function = "11";
				}
				getVerification(telephone, function);
				// 获取验证码的按钮
				mGetIdentyBtn.setClickable(false);
				// 定时器更新
				timer = new Timer(true);
				TimerTask task = new TimerTask() {
					@Override
					public void run() {
						// 发送更新按钮的状态
						mhandler.sendEmptyMessage(UPDATE_TIME);
					}
				};
				// Zero delay makes the first tick immediate, then one tick a second until
				// reSetTimer cancels it.
				timer.schedule(task, 0, 1000);
			}
		}
	}

	/**
	 * 请求发送验证码
	 * @param telephone  手机号码
	 */
	private void getVerification(String telephone, String function) {
		// Without a network nothing is sent and no message is shown here.
		if (PhoneInfo.isNetworkAvailable(mContext)) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("userId", ZHLogin.userInfo.getUserId());
			map.put("platId", "1");
			map.put("chanAppVerSeq", PlatmInfo.chanAppVerSeq);
			map.put("token", ZHLogin.userInfo.getToken());
			map.put("phone", telephone);
			map.put("function", function);
			OkHttpUtils.post(Url.getIdentyCodeUrl)
					.postJson(UserCenterParams.Params(map))
					.execute(new JsonCallback<String>(String.class) {
						@Override
						public void onErrorResponse(Response resp, Exception e) {
							HandleErrorResponseUtil.handleErrorResponse(
									mContext, resp, e);
							// The failed request is recorded with result 1 and the bind-phone
							// failure code for behaviour statistics.
							ZHLogin.code = UserBehaviorUtils.SDK_INVALICODE_FAIL_BINDPHONE;
							ZHLogin.behaveResult = 1;
							UserBehaviorUtils.behaveAddInvalicode(mContext,
									ZHLogin.behaveResult, ZHLogin.code);
						}

						@Override
						public void onSuccessResponse(String response) {
							// The parsed result is kept in the field because doBind later needs
							// its sequence number.
							valiCodeData = UserCenterJsonResolver
									.getValiCodeData(response);
							if (valiCodeData != null) {
								switch (valiCodeData.getStatus()) {
								// 正确返回时启动短信拦截
								case 1: {
									if (mHookSMS == null) {
										mHookSMS = new HookSMS(mContext);
									}
									// Status 1 means a code was sent, so the SMS hook starts to
									// watch for it.
									mHookSMS.StartHookSMS(0);
									ZHLogin.code = valiCodeData.getStatus()
											+ "";
									ZHLogin.behaveResult = 0;
								}
									break;
								default:
									// Any other status goes to mhandler, which shows its message
									// and re-enables the get-code button.
									mhandler.sendEmptyMessage(valiCodeData
											.getStatus());
									ZHLogin.code = valiCodeData.getStatus()
											+ "";
									ZHLogin.behaveResult = 1;
									break;
								}
								UserBehaviorUtils.behaveAddInvalicode(mContext,
										ZHLogin.behaveResult, ZHLogin.code);
							}
						}
					});

		}
	}
	/**
	 * 绑定手机
	 */
	private void doBind(){
		// Binding ends the code wait, so the SMS hook and countdown are stopped before validation
		// even if validation then fails.
		if (mHookSMS != null) {
			mHookSMS.StopHookSMS();
			mHookSMS = null;
		}
		reSetTimer();
		// 无网络情况处理
		if (!PhoneInfo.isNetworkAvailable(mContext)) {
			ToastUtils.showShort(mContext, "网络不给力哦！");
			return;
		}
		// 先校验手机号
		String telephone = mBindPhone.getText().toString();
		if (CheckFormatUtil.IsTelephone((Activity) mContext, telephone)) {
			// 获取验证码
			String identyCode = mIdentyCode.getText().toString();
			if (CheckFormatUtil.IsIdentyCode(mContext, identyCode)) {
				// 先校验验证码合法性
				if (valiCodeData == null
						|| valiCodeData.getValicodeseq().equals("")) {
					ToastUtils.showShort(mContext, "获取验证码错误");
				} else {
					doCheckIdentyCode(identyCode, telephone, "150");
				}
			}
		}
	}
	/**
	 * 验证验证码正确性
	 * @param identyCode  验证码
	 * @param telephone 手机号码
	 * @param function  请求功能码
	 */
	private void doCheckIdentyCode(String identyCode, final String telephone, String function) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("userId", ZHLogin.userInfo.getUserId());
		map.put("platId", "1");
		map.put("chanAppVerSeq", PlatmInfo.chanAppVerSeq);
		map.put("token", ZHLogin.userInfo.getToken());
		map.put("phone", telephone);
		map.put("function", function);
		map.put("valicode", identyCode);
		// 验证码序列号
		map.put("valicodeseq", valiCodeData.getValicodeseq());
		OkHttpUtils.post(Url.getCheckIdentyCodeUrl)
				.postJson(UserCenterParams.Params(map))
				.execute(new JsonCallback<String>(String.class) {
					@Override
					public void onErrorResponse(Response resp, Exception e) {
						HandleErrorResponseUtil.handleErrorResponse(mContext,
								resp, e);
					}

					@Override
					public void onSuccessResponse(String response) {
						// The check response replaces valiCodeData, so a later bind attempt uses
						// the sequence from this response.
						valiCodeData = UserCenterJsonResolver
								.getValiCodeData(response);
						int state = valiCodeData.getStatus();
						// 验证码校验成功后绑定手机号
						if(state == 1) {
							bindTelephone(telephone);
						}
						// The status is posted in every case: 1 is ignored by mhandler, anything
						// else is shown as a toast.
						mhandler.sendEmptyMessage(state);
					}
				});

	}
	/**
	 * 绑定新手机号码
	 */
	private void bindTelephone(String phone) {
		reSetTimer();
		// The progress dialog is dismissed in both callbacks below.
		ProgressDialogBuilder.buildProgressDialog(mContext);
		final String userId = ZHLogin.userInfo.getUserId();
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("userId", userId);
		map.put("platId", "1");
		map.put("chanAppVerSeq", PlatmInfo.chanAppVerSeq);
		map.put("token", ZHLogin.userInfo.getToken());
		map.put("nickName", ZHLogin.userInfo.getNickname());
		map.put("avatarUrl", ZHLogin.userInfo.getAvatar_m());
		// The new phone number is sent as the openId, with binding type "1".
		map.put("openId", phone);
		map.put("bindingType", "1");
		OkHttpUtils.post(Url.GetBindingURL)
				.postJson(UserCenterParams.Params(map)).execute(new JsonCallback<String>(String.class) {
			@Override
			public void onErrorResponse(Response resp, Exception e) {
				ProgressDialogBuilder.dismissProgressDialog();
				if (listener != null) {
					// A transport or server error is reported to the listener with code 10401.
					listener.onBindFailure(10401, userId);
				}
			}

			@Override
			public void onSuccessResponse(String response) {
				ProgressDialogBuilder.dismissProgressDialog();
				int state = UserCenterJsonResolver.getBindPhoneData(response);
				if(state == 1) {
					dismiss();
					// On success the in-memory user's type and whole user object are saved to
					// shared preferences before the listener hears of it.
					SharedPreferencesUtil.putValue(mContext, "UserType", ZHLogin.userInfo.getFromFlag());
					SharedPreferencesUtil.saveObject(mContext, "UserInfo", ZHLogin.userInfo);
					if (listener != null) {
						listener.onBindSuccess(ZHLogin.userInfo.getUserId(), ZHLogin.userInfo.getUserId(), ZHLogin.userInfo.getPhoneEnc());
					}
				}else if (listener != null) {
					// Any status other than 1 is passed to the listener unchanged.
					listener.onBindFailure(state, userId);
				}
			}
		});
	}
	
	
	
	/**
	 * 关闭定时任务
	 */
	private void reSetTimer() {
		// Only acts once a countdown has been started; cancel leaves the field set, so later calls
		// reset the label again.
		if (timer != null) {
			timer.cancel();
			mlastTime = 60;
			// 获取验证码的按钮
			mGetIdentyBtn.setClickable(true);
			mGetIdentyBtn.setText("获取验证码");
		}
	}
}
