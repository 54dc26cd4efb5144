/*
 * Resets the login password with a verification code, then returns to LoginDialog. doGetIdentyCode
 * checks the phone, requests a code with function "12" and starts a 60-second countdown on the
 * code button. GetVerification stores the returned sequence in shared preferences. doReset checks
 * the inputs, reads that sequence back and passes everything to resetPwd, which posts function
 * "22" and reports the parsed state through a ForgetListener. The timer, mlastTime and the
 * button's clickable state are shared by the Handler, the callbacks and reSetTimer, and reSetTimer
 * restores all three. The back key is swallowed, so leaving goes through backToLogin.
 */
package com.ralvavel.usercenter.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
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
import com.ralvavel.usercenter.entity.LGSPConstants;
import com.ralvavel.usercenter.entity.ValiCode;
import com.ralvavel.usercenter.interfaces.ForgetListener;
import com.ralvavel.usercenter.interfaces.LoginListener;
import com.ralvavel.usercenter.jsonresolver.UserCenterJsonResolver;
import com.ralvavel.usercenter.jsonresolver.UserCenterParams;
import com.ralvavel.usercenter.service.HandleErrorResponseUtil;
import com.ralvavel.usercenter.service.StatusUtil;
import com.ralvavel.usercenter.telephoneinfo.PhoneInfo;
import com.ralvavel.usercenter.utils.CheckFormatUtil;
import com.ralvavel.usercenter.utils.MResource;
import com.ralvavel.usercenter.utils.SharedPreferencesUtil;
import com.ralvavel.usercenter.utils.ToastUtils;
import com.ralvavel.usercenter.utils.UserBehaviorUtils;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Response;

/**
 * 忘记密码：用验证码重置登录密码，成功后回到登录界面
 */
public class ForgetPwdNewDialog extends BaseDialog implements View.OnClickListener {

	/**
	 * The message code that the timer posts to mHandler once per tick.
	 */
	private static final int UPDATE_TIMER = 10;
	/**
	 * This dialog does not call it; it is passed on to the LoginDialog created in backToLogin.
	 */
	private LoginListener listener;
	private ImageView mBackupBtn;
	private EditText mPhoneNumber;
	private EditText mVerificationCode;
	private TextView mGetVerificationxTV;
	private EditText mNewPassword;
	private ImageView mSubmitBtn;
	/**
	 * Seconds left in the countdown; only reSetTimer puts it back to 60.
	 */
	private int mlastTime = 60;// 验证码获取时间计时
	private Timer timer = null;

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == UPDATE_TIMER) {
				mlastTime -= 1;
				mGetVerificationxTV.setText(mlastTime + "s");
				if (mlastTime < 0) {
					reSetTimer();
				}
			}
		}
	};

	public ForgetPwdNewDialog(Context context, LoginListener listener, String phone) {
		super(context);
		setContentView(MResource.getIdByName(mContext, "layout", "uc_layout_forget_pwd"));
		this.listener = listener;
		mBackupBtn = (ImageView) findViewById(MResource.getIdByName(mContext, "id", "txt_back"));
		mPhoneNumber = (EditText) findViewById(MResource.getIdByName(mContext, "id",
				"lgsp_register_manually_phone_number_et"));
		mVerificationCode = (EditText) findViewById(MResource.getIdByName(mContext, "id",
				"lgsp_register_manually_verification_code_et"));
		mGetVerificationxTV = (TextView) findViewById(MResource.getIdByName(mContext, "id",
				"lgsp_register_manually_get_verification_tv"));
		mNewPassword = (EditText) findViewById(MResource.getIdByName(mContext, "id",
				"lgsp_register_manually_set_pwd_et"));
		mSubmitBtn = (ImageView) findViewById(MResource.getIdByName(mContext, "id", "uc_forget_submit"));

		mPhoneNumber.setText(phone);
		// Masks the new password as it is typed.
		mNewPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		mBackupBtn.setOnClickListener(this);
		mGetVerificationxTV.setOnClickListener(this);
		mSubmitBtn.setOnClickListener(this);
		// 返回键无效，只能通过返回按钮回到登录界面
		setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// Returning true for back consumes the key, so back never closes the dialog; other
				// keys return false and pass through.
				return keyCode == KeyEvent.KEYCODE_BACK;
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Resource ids are looked up by name on every click and compared with the clicked view's
		// id.
		if (v.getId() == MResource.getIdByName(mContext, "id", "txt_back")) {
			reSetTimer();
			backToLogin();
		} else if (v.getId() == MResource.getIdByName(mContext, "id",
				"lgsp_register_manually_get_verification_tv")) {
			doGetIdentyCode();
		} else if (v.getId() == MResource.getIdByName(mContext, "id", "uc_forget_submit")) {
			doReset();
		}
	}

	private void backToLogin() {
		dismiss();
		new LoginDialog(mContext, LoginDialog.dest, LoginDialog.isAllowClose, listener).show();
	}

	/**
	 * 获取验证码
	 */
	private void doGetIdentyCode() {
		String telephone = mPhoneNumber.getText().toString().trim();
		// The cast requires mContext to be an Activity; any other context throws
		// ClassCastException here.
		if (CheckFormatUtil.IsTelephone((Activity) mContext, telephone)) {
			if (!PhoneInfo.isNetworkAvailable(mContext, UserBehaviorUtils.HEHAVE_TYPE_INVALCODE)) {
				ToastUtils.showShort(mContext, "网络不给力哦！");
				return;
			}
			mVerificationCode.requestFocus();
			// The button is disabled right after the request is sent, so repeated taps cannot
			// start a second timer while the countdown runs.
			GetVerification(telephone, "12");
			mGetVerificationxTV.setClickable(false);
			// A daemon Timer ticks with no delay and then every 1000ms on its own thread, so it
			// only posts to mHandler.
			timer = new Timer(true);
			timer.schedule(new TimerTask() {
				public void run() {
					mHandler.sendEmptyMessage(UPDATE_TIMER);
				}
			}, 0, 1000);
		}
	}

	private void GetVerification(String telephone, String function) {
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
						// On failure the countdown stops and the button is enabled again, so the
						// user can ask for a new code at once.
						reSetTimer();
					}

					@Override
					public void onSuccessResponse(String response) {
						ValiCode valiCode = UserCenterJsonResolver.getValiCodeData(response);
						if (valiCode.getStatus() == 1) {
							// The sequence goes to shared preferences rather than a field, and
							// doReset reads it back from there.
							SharedPreferencesUtil.putValue(mContext, LGSPConstants.FORGET_PARAM_VALICODESEQ,
									valiCode.getValicodeseq());
						} else {
							ToastUtils.showShort(mContext, StatusUtil.getStatusMsg(valiCode.getStatus()));
							reSetTimer();
						}
					}
				});
	}

	/**
	 * 重置密码
	 */
	private void doReset() {
		String telephone = mPhoneNumber.getText().toString().trim();
		String identyCode = mVerificationCode.getText().toString().trim();
		// Unlike the phone and code, the password is not trimmed, so spaces count.
		String pwd = mNewPassword.getText().toString();
		if (!CheckFormatUtil.IsTelephone((Activity) mContext, telephone)
				|| !CheckFormatUtil.IsIdentyCode(mContext, identyCode)
				|| !CheckFormatUtil.CheckPwd(mContext, pwd, 6)) {
			return;
		}
		// An empty sequence means no successful code request is stored. It is counted as a failed
		// code attempt and rejected locally, without a request.
		String volicodeSeq = SharedPreferencesUtil.getValue(mContext, LGSPConstants.FORGET_PARAM_VALICODESEQ, "");
		if (volicodeSeq.equals("")) {
			UserBehaviorUtils.behaveAddInvalicode(mContext, 1, UserBehaviorUtils.SDK_INVALICODE_FAIL_FOGOT);
			ToastUtils.showShort(mContext, "验证码错误");
			return;
		}
		if (!PhoneInfo.isNetworkAvailable(mContext, UserBehaviorUtils.HEHAVE_TYPE_INVALCODE)) {
			ToastUtils.showShort(mContext, "网络不给力哦！");
			return;
		}
		// This uses BaseDialog's own progress dialog, which both listener callbacks dismiss.
		buildProgressDialog("正在重置密码...");
		resetPwd(telephone, identyCode, volicodeSeq, pwd, new ForgetListener() {
			@Override
			public void onSuccess(int state) {
				dismissProgressDialog();
				if (state == 1) {
					ToastUtils.showShort(mContext, "密码重置成功，请登录");
					reSetTimer();
					backToLogin();
				} else {
					// Only expired or nonexistent codes are recorded as failed attempts; other
					// states just show their message.
					if (state == StatusUtil.STATUS_CODE_VERIFICATION_OVERDUE || state == StatusUtil.STATUS_CODE_VERIFICATION_NOT_EXIST) {
						UserBehaviorUtils.behaveAddInvalicode(mContext, 1, UserBehaviorUtils.SDK_INVALICODE_FAIL_FOGOT);
					}
					ToastUtils.showShort(mContext, StatusUtil.getStatusMsg(state));
				}
			}

			@Override
			public void onFailure() {
				dismissProgressDialog();
			}
		});
	}

	private void resetPwd(String telephone, String identyCode, String volicodeSeq, String pwd,
			final ForgetListener forgetListener) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("userId", ZHLogin.userInfo.getUserId());
		map.put("platId", "1");
		map.put("chanAppVerSeq", PlatmInfo.chanAppVerSeq);
		map.put("token", ZHLogin.userInfo.getToken());
		map.put("phone", telephone);
		map.put("accountPwdNew", pwd);
		map.put("function", "22");
		map.put("valicode", identyCode);
		map.put("valicodeseq", volicodeSeq);
		OkHttpUtils.post(Url.getAlterSecretUrl).postJson(UserCenterParams.Params(map))
				.execute(new JsonCallback<String>(String.class) {
					@Override
					public void onErrorResponse(Response resp, Exception e) {
						HandleErrorResponseUtil.handleErrorResponse(mContext, resp, e);
						forgetListener.onFailure();
					}

					@Override
					public void onSuccessResponse(String response) {
						// The parsed state is passed on unchanged, and doReset decides what it
						// means.
						forgetListener.onSuccess(UserCenterJsonResolver.getAlterPwdData(response));
					}
				});
	}

	/**
	 * 重置获取验证码的计时
	 */
	private void reSetTimer() {
		// All the work is inside the null check, so calling this while no countdown runs changes
		// nothing, not even mlastTime.
		if (timer != null) {
			timer.cancel();
			timer = null;
			mlastTime = 60;
			mGetVerificationxTV.setClickable(true);
			mGetVerificationxTV.setText("获取验证码");
		}
	}
}
