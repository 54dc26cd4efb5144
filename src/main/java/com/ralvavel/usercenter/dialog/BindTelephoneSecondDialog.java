/*
 * Runs the second step of binding a phone number to the signed-in account: it shows the number,
 * counts down before another SMS code may be requested, then checks the typed code and binds. A
 * click on the confirm button goes doBind, then doCheckIdentyCode, then bindTelephone, each a
 * chained POST whose answer decides the next call. The countdown is a Timer that sends UPDATE_TIME
 * messages to mhandler every second, and mhandler also turns server status codes into toasts.
 * reSetTimer is the one place that stops the countdown and makes the request button usable again.
 * seqVer starts as the sequence passed in and is replaced each time a new code is issued.
 */
package com.ralvavel.usercenter.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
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
 *  手机绑定页面
 */
public class BindTelephoneSecondDialog extends BaseDialog implements View.OnClickListener {
	
	/**
	 * Replaced by each countdown start; reSetTimer cancels only the instance held here.
	 */
	private Timer timer;
	private ValiCode valiCodeData;
	/**
	 * Seconds left before another code may be requested; reset to 60 by reSetTimer.
	 */
	protected int mlastTime = 60;
	private HookSMS mHookSMS = null;
	private static final int UPDATE_TIME = 10;
	private String telephone = "";
	/**
	 * Sequence id the server paired with the current code, sent back with the code when it is
	 * checked.
	 */
	private String seqVer = "";
	private ImageView back;
	private EditText inputCode;
	private TextView getCode,enter,mPhone;
	private BindTelephoneListener listener;
	
	public BindTelephoneSecondDialog(Context context, String phone, String seq,BindTelephoneListener listener) {
		super(context);
		setContentView(MResource.getIdByName(mContext, "layout", "uc_layout_bindtelephone_second"));
		back=(ImageView) findViewById(MResource.getIdByName(mContext, "id", "uc_bind_close"));
		inputCode=(EditText) findViewById(MResource.getIdByName(mContext, "id", "uc_verification_code_et"));
		getCode=(TextView) findViewById(MResource.getIdByName(mContext, "id", "uc_get_verification_tv"));
		enter=(TextView) findViewById(MResource.getIdByName(mContext, "id", "uc_bind_enter"));
		mPhone=(TextView) findViewById(MResource.getIdByName(mContext, "id", "uc_bind_txt_phone"));
		telephone = phone;
		mPhone.setText(phone);
		seqVer=seq;
		this.listener=listener;
		initData();
	}

	/**
	 * 初始化数据
	 */
	private void initData(){
		// The countdown starts at once, since the previous dialog already sent a code to this
		// number. A daemon timer does not keep the process alive.
		timer = new Timer(true);
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				// The timer thread only posts a message; the text change runs in mhandler on the
				// thread that built this dialog.
				mhandler.sendEmptyMessage(UPDATE_TIME);
			}
		};
		// A delay of 0 makes the first tick immediate, so the button reads "59s" right away.
		timer.schedule(task, 0, 1000);
	
		/* 禁止点击返回键 */
		setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				// Consuming the back key means the dialog can only be left through the close
				// button, or by closing itself after a successful bind.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					return true;
				} else {
					return false;
				}
			}
		});
		back.setOnClickListener(this);
		enter.setOnClickListener(this);
		getCode.setOnClickListener(this);
		// The first dialog's code is counting down, so a new one can't be asked for until
		// reSetTimer.
		getCode.setClickable(false);
	}
	
	
	
	@Override
	public void onClick(View v) {
		// Closing stops the countdown and the SMS hook, then reopens BindTelephoneNewDialog so the
		// user can enter a different number.
		if(v.getId()==MResource.getIdByName(mContext, "id", "uc_bind_close")){
			reSetTimer();
			if (mHookSMS != null) {
				mHookSMS.StopHookSMS();
				mHookSMS = null;
			}
			dismiss();
			new BindTelephoneNewDialog(mContext, listener).show();
		}else if(v.getId()==MResource.getIdByName(mContext, "id", "uc_bind_enter")){
			doBind();//进行绑定
		}else if(v.getId()==MResource.getIdByName(mContext, "id", "uc_get_verification_tv")){
			getIdentyCode();//获得验证码
		}
			
	}
	
	/**
	 * 请求服务器获得验证码 
	 */ 
	private void getIdentyCode() {
		// The request is sent before the countdown restarts, and the button stays disabled until
		// reSetTimer runs.
		getVerification(telephone,"16");
		getCode.setClickable(false);
		timer = new Timer(true);
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				mhandler.sendEmptyMessage(UPDATE_TIME);
			}
		};
		timer.schedule(task, 0, 1000);
	}
	/**
	 * 请求验证码
	 * @param telephone 电话
	 * @param type 请求类型
	 */ 
	private void getVerification(String telephone,String type) {
		// With no network, nothing is sent and no countdown change is made here; getIdentyCode
		// still starts the timer.
		if (!PhoneInfo.isNetworkAvailable(mContext)) {
			ToastUtils.showShort(mContext, "请检查网络");
		} else {
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("userId", ZHLogin.userInfo.getUserId());
			params.put("platId","1");
			params.put("chanAppVerSeq",PlatmInfo.chanAppVerSeq);
			params.put("token",ZHLogin.userInfo.getToken());
			params.put("phone", telephone);
			params.put("function", type);
			OkHttpUtils.post(Url.getIdentyCodeUrl)
					.postJson(UserCenterParams.Params(params))
					.execute(new JsonCallback<String>(String.class) {

						@Override
						public void onErrorResponse(Response resp, Exception e) {
							HandleErrorResponseUtil.handleErrorResponse(
									mContext, resp, e);
							// ZHLogin.code and behaveResult are shared static fields, set just
							// before the behaviour report that reads them. A result of 1 marks a
							// failure and 0 a success.
							ZHLogin.code = UserBehaviorUtils.SDK_INVALICODE_FAIL_BINDPHONE;
							ZHLogin.behaveResult = 1;
							UserBehaviorUtils.behaveAddInvalicode(mContext,
									ZHLogin.behaveResult, ZHLogin.code);
						}

						@Override
						public void onSuccessResponse(String result) {
							valiCodeData = UserCenterJsonResolver
									.getValiCodeData(result);
							if (valiCodeData != null) {
								switch (valiCodeData.getStatus()) {
								// Status 1 means a code was issued. The SMS hook starts listening,
								// and the new sequence replaces seqVer so the next check sends the
								// matching pair.
								case 1:
									if (mHookSMS == null) {
										mHookSMS = new HookSMS(mContext);
									}
									mHookSMS.StartHookSMS(0);
									seqVer=valiCodeData.getValicodeseq();
									ZHLogin.code = valiCodeData.getStatus()+"";
									ZHLogin.behaveResult = 0;
									break;
								default:
									// Any other status goes to mhandler, which shows its message
									// and resets the countdown.
									mhandler.sendEmptyMessage(valiCodeData.getStatus());
									ZHLogin.code = valiCodeData.getStatus()+"";
									ZHLogin.behaveResult = 1;
									break;
								}
								UserBehaviorUtils.behaveAddInvalicode(mContext, ZHLogin.behaveResult, ZHLogin.code);
							}
						}
					});

		}
	}
	
	private void doBind() {
		// The hook and countdown are stopped before validation, so the request button is usable
		// again even if the code turns out to be invalid.
		if (mHookSMS != null) {
			mHookSMS.StopHookSMS();
			mHookSMS = null;
		}
		reSetTimer();

		if (!PhoneInfo.isNetworkAvailable(mContext)) {
			ToastUtils.showShort(mContext, "网络不给力哦！");
		} else {
			String identyCode = inputCode.getText().toString();

			// When the code fails the format check, no request is made.
			if (CheckFormatUtil.IsIdentyCode(mContext, identyCode)) {
				doCheckIdentyCode(identyCode, telephone,"160");
			}

		}

	}
	
	/**
	 * 校验验证码， 并绑定手机
	 * @param identyCode 验证码
	 * @param telephone 电话
	 * @param type 类型
	 */ 
	private void doCheckIdentyCode(final String identyCode, final String telephone, String type) {

		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("userId",ZHLogin.userInfo.getUserId());
		params.put("platId","1");
		params.put("chanAppVerSeq",PlatmInfo.chanAppVerSeq);
		params.put("token",ZHLogin.userInfo.getToken());
		params.put("phone", telephone);
		params.put("function", type);
		params.put("valicode",identyCode );
		// This uses seqVer, the sequence from the latest successful code request or from the
		// constructor.
		params.put("valicodeseq", seqVer);
		OkHttpUtils.post(Url.getCheckIdentyCodeUrl)
				.postJson(UserCenterParams.Params(params))
				.execute(new JsonCallback<String>(String.class) {

					@Override
					public void onErrorResponse(Response resp, Exception e) {
						HandleErrorResponseUtil.handleErrorResponse(mContext,
								resp, e);
					}

					@Override
					public void onSuccessResponse(String result) {
						valiCodeData = UserCenterJsonResolver
								.getValiCodeData(result);
						// Status 1 starts the bind request. The status is still posted to
						// mhandler, where case 1 does nothing, so only failures show a toast.
						int state=valiCodeData.getStatus();
						if(state==1){
							bindTelephone(telephone, identyCode, valiCodeData.getValicodeseq());
						}
						mhandler.sendEmptyMessage(state);
					}
				});
	}

	/**
	 * 与服务器交互，绑定手机
	 * 
	 *@param telephone
	 *            手机号码
	 *@param identyCode
	 *            验证码
	 * @param checkSeq
	 *            验证码序列
	 */
	private void bindTelephone(final String telephone, String identyCode,
			final String checkSeq) {
		reSetTimer();

		// The progress dialog is dismissed in both callbacks below.
		ProgressDialogBuilder.buildProgressDialog(mContext);
		final String userId = ZHLogin.userInfo.getUserId();
			
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("userId",userId);
		params.put("platId","1");
		params.put("chanAppVerSeq",PlatmInfo.chanAppVerSeq);
		params.put("token",ZHLogin.userInfo.getToken());
		params.put("nickName", ZHLogin.userInfo.getNickname());
		params.put("avatarUrl", ZHLogin.userInfo.getAvatar_m());
		// The phone number is sent as openId, with bindingType "1".
		params.put("openId",telephone );
		params.put("bindingType", "1");
		params.put("valicode",identyCode );
		params.put("valicodeseq", checkSeq);
		OkHttpUtils.post(Url.GetBindingURL)
				.postJson(UserCenterParams.Params(params))
				.execute(new JsonCallback<String>(String.class) {

					@Override
					public void onErrorResponse(Response resp, Exception e) {
						ProgressDialogBuilder.dismissProgressDialog();
						// A transport failure reports the fixed code 10401 to the listener,
						// together with the user id captured before the request.
						listener.onBindFailure(10401, userId);
						ToastUtils.showShort(mContext, "绑定失败");

					}

					@Override
					public void onSuccessResponse(String result) {
						ProgressDialogBuilder.dismissProgressDialog();
						int state=UserCenterJsonResolver.getBindPhoneData(result);
						if(state==1){//绑定成功
							BindTelephoneSecondDialog.this.dismiss();
							ToastUtils.showShort(mContext, "绑定成功");
							// The user type and whole user object are saved before the listener is
							// told, so the stored state already holds the new binding when
							// onBindSuccess runs.
							SharedPreferencesUtil.putValue(mContext, "UserType", ZHLogin.userInfo.getFromFlag());
							SharedPreferencesUtil.saveObject(mContext,"UserInfo", ZHLogin.userInfo);
							 //绑定成功回调
							listener.onBindSuccess(ZHLogin.userInfo.getUserId(), ZHLogin.userInfo.getUserPhone(), ZHLogin.userInfo.getPhoneEnc());

						}else{
							// A server rejection passes its own status to the listener and shows
							// the matching message.
							listener.onBindFailure(state, userId);
							ToastUtils.showShort(mContext,StatusUtil.getStatusMsg(state ));
						}
					}
				});

	}
	
	public Handler mhandler = new Handler(){
		@Override
		@SuppressLint("ShowToast")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				break;
			case UPDATE_TIME:
				mlastTime--;
				getCode.setText(mlastTime+"s");
				// The reset happens once the count drops below zero, after 61 ticks from 60.
				if(mlastTime < 0)
					reSetTimer();
				break;
			case StatusUtil.STATUS_CODE_ACCOUNT_REGISTERED:
				ToastUtils.showShort(mContext, "您的手机号已经被其他账号绑定了，请您换个号码吧");
				reSetTimer();
				break;
			case StatusUtil.STATUS_CODE_PHONE_REGISTERED_OR_BOUND:
				ToastUtils.showShort(mContext, "手机号已被注册或绑定");
				reSetTimer();
				break;
			// Every other status, including those from getVerification's failure branch, shows
			// StatusUtil's message and frees the button.
			default:
				ToastUtils.showShort(mContext, StatusUtil.getStatusMsg(msg.what));
				reSetTimer();
				break;
			}
			super.handleMessage(msg);
		};
	};
	
	
	private void reSetTimer(){
		// Does nothing when no timer was ever made. Otherwise it cancels the timer, restores 60
		// seconds and re-enables the request button with its default label.
		if(timer != null){
			timer.cancel();
			mlastTime = 60;
			getCode.setClickable(true);
			getCode.setText("获取验证码");
		}
	}
}
