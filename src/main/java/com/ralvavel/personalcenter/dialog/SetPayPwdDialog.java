/*
 * Lets the logged-in user set a payment password in two steps: request a verification code for the
 * bound phone, then submit that code together with the new password. Both requests are built from
 * params(), which carries the user id, token, phone and FUNCTION. The sequence number returned
 * with the code is kept in valiCode and sent by commit as valicodeseq, so a code has to be fetched
 * before committing. On success the user info is written to shared preferences and control returns
 * to AccountSafeSettingDialog; the back button returns there too.
 */
package com.ralvavel.personalcenter.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ralvavel.netframework.OkHttpUtils;
import com.ralvavel.netframework.callback.JsonCallback;
import com.ralvavel.personalcenter.Jsonsolver.PersonalCenterJsonUtils;
import com.ralvavel.usercenter.PlatmInfo;
import com.ralvavel.usercenter.Url;
import com.ralvavel.usercenter.ZHLogin;
import com.ralvavel.usercenter.dialog.BaseDialog;
import com.ralvavel.usercenter.entity.ValiCode;
import com.ralvavel.usercenter.jsonresolver.UserCenterJsonResolver;
import com.ralvavel.usercenter.jsonresolver.UserCenterParams;
import com.ralvavel.usercenter.service.HandleErrorResponseUtil;
import com.ralvavel.usercenter.service.StatusUtil;
import com.ralvavel.usercenter.telephoneinfo.PhoneInfo;
import com.ralvavel.usercenter.utils.CheckFormatUtil;
import com.ralvavel.usercenter.utils.MResource;
import com.ralvavel.usercenter.utils.ProgressDialogBuilder;
import com.ralvavel.usercenter.utils.SharedPreferencesUtil;
import com.ralvavel.usercenter.utils.ToastUtils;

import java.util.HashMap;

import okhttp3.Response;

/**
 * 设置支付密码：向绑定的手机发验证码，验证码和新密码一起提交（function 32）
 */
public class SetPayPwdDialog extends BaseDialog implements View.OnClickListener {

	/**
	 * Sent as function by both the code request and the submit.
	 */
	private static final String FUNCTION = "32";
	private Button mBackBtn;
	private TextView mGetCodeBtn, mCommitBtn;
	private EditText mCodeEt, mPwdEt;
	/**
	 * It starts as an empty ValiCode, so commit can call getValicodeseq even before any code was
	 * requested. It is replaced only by a status-1 reply.
	 */
	private ValiCode valiCode = new ValiCode();

	public SetPayPwdDialog(Context context) {
		super(context);
		setContentView(MResource.getIdByName(mContext, "layout", "pc_dialog_set_pay_pwd"));
		mBackBtn = (Button) findViewById(MResource.getIdByName(mContext, "id", "lgsp_title_return_btn_common"));
		((TextView) findViewById(MResource.getIdByName(mContext, "id", "lgsp_title_name_tv_common"))).setText("支付密码");
		((TextView) findViewById(MResource.getIdByName(mContext, "id", "lgsp_set_pay_pwd_phone_tv")))
				.setText(ZHLogin.userInfo.getUserPhone());
		mCodeEt = (EditText) findViewById(MResource.getIdByName(mContext, "id", "lgsp_set_pay_pwd_code_et"));
		mPwdEt = (EditText) findViewById(MResource.getIdByName(mContext, "id", "lgsp_set_pay_pwd_et"));
		mGetCodeBtn = (TextView) findViewById(MResource.getIdByName(mContext, "id", "lgsp_set_pay_pwd_get_code_btn"));
		mCommitBtn = (TextView) findViewById(MResource.getIdByName(mContext, "id", "lgsp_set_pay_pwd_commit_btn"));
		mBackBtn.setOnClickListener(this);
		mGetCodeBtn.setOnClickListener(this);
		mCommitBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Back is tested before the network check, so it works offline; the other buttons need a
		// connection.
		if (v == mBackBtn) {
			dismiss();
			new AccountSafeSettingDialog(mContext).show();
		} else if (!PhoneInfo.isNetworkAvailable(mContext)) {
			ToastUtils.showShort(mContext, "请检查您的网络连接是否正常！");
		} else if (v == mGetCodeBtn) {
			getIdentyCode();
		} else if (v == mCommitBtn && CheckFormatUtil.IsIdentyCode(mContext, mCodeEt.getText().toString())
				&& CheckFormatUtil.CheckPwd(mContext, mPwdEt.getText().toString(), 2)) {
			commit(mPwdEt.getText().toString());
		}
	}

	/**
	 * A fresh map is built on each call, so fields that commit adds never reach the code request.
	 */
	private HashMap<String, Object> params() {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("userId", ZHLogin.userInfo.getUserId());
		map.put("platId", "1");
		map.put("chanAppVerSeq", PlatmInfo.chanAppVerSeq);
		map.put("token", ZHLogin.userInfo.getToken());
		map.put("phone", ZHLogin.userInfo.getUserPhone());
		map.put("function", FUNCTION);
		return map;
	}

	private void getIdentyCode() {
		// The code request shows no progress dialog; failures go to HandleErrorResponseUtil.
		OkHttpUtils.post(Url.getIdentyCodeUrl).postJson(UserCenterParams.Params(params()))
				.execute(new JsonCallback<String>(String.class) {
					@Override
					public void onErrorResponse(Response resp, Exception e) {
						HandleErrorResponseUtil.handleErrorResponse(mContext, resp, e);
					}

					@Override
					public void onSuccessResponse(String response) {
						ValiCode code = UserCenterJsonResolver.getValiCodeData(response);
						// A reply that fails to parse shows nothing and leaves valiCode unchanged.
						if (code != null && code.getStatus() == 1) {
							valiCode = code;
							ToastUtils.showShort(mContext, "验证码已发送");
						} else if (code != null) {
							ToastUtils.showShort(mContext, StatusUtil.getStatusMsg(code.getStatus()));
						}
					}
				});
	}

	private void commit(String pwd) {
		// This uses the static ProgressDialogBuilder rather than BaseDialog's own dialog; both
		// callbacks dismiss it.
		ProgressDialogBuilder.buildProgressDialog(mContext);
		HashMap<String, Object> map = params();
		map.put("payPwdNew", pwd);
		map.put("valicode", mCodeEt.getText().toString());
		// Sends the sequence from the latest successful code request.
		map.put("valicodeseq", valiCode.getValicodeseq());
		OkHttpUtils.post(Url.getAlterDefraySecretUrl).postJson(UserCenterParams.Params(map))
				.execute(new JsonCallback<String>(String.class) {
					@Override
					public void onErrorResponse(Response resp, Exception e) {
						ProgressDialogBuilder.dismissProgressDialog();
						HandleErrorResponseUtil.handleErrorResponse(mContext, resp, e);
					}

					@Override
					public void onSuccessResponse(String response) {
						ProgressDialogBuilder.dismissProgressDialog();
						int state = PersonalCenterJsonUtils.getAlterPayPwdReponse(response);
						// A state of 1 means success; any other value is turned into text by
						// StatusUtil.
						if (state == 1) {
							ToastUtils.showShort(mContext, "支付密码设置成功");
							// The current ZHLogin.userInfo is written under the key "UserInfo"
							// before the dialog closes.
							SharedPreferencesUtil.saveObject(mContext, "UserInfo", ZHLogin.userInfo);
							dismiss();
							new AccountSafeSettingDialog(mContext).show();
						} else {
							ToastUtils.showShort(mContext, StatusUtil.getStatusMsg(state));
						}
					}
				});
	}
}
