/*
 * Lets a logged-in user pay for an item from the account balance with a pay password. The
 * constructor binds views, fills the title and amount, and wires listeners, in that order. The pay
 * button starts disabled; showPayPwdTip and the password TextWatcher decide whether the
 * set-password row shows and whether paying is allowed, based on payPwdLevel and the typed text. A
 * pay click checks the network, the bound phone and the password format, then BalancePayDlg posts
 * the order. A non-null account money in the reply counts as success and goes to PayListener;
 * otherwise a PayDialog offers another way to pay.
 */
package com.ralvavel.usercenter.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvavel.netframework.OkHttpUtils;
import com.ralvavel.netframework.callback.JsonCallback;
import com.ralvavel.netframework.utils.L;
import com.ralvavel.usercenter.PlatmInfo;
import com.ralvavel.usercenter.Url;
import com.ralvavel.usercenter.ZHLogin;
import com.ralvavel.usercenter.entity.PayResultEntity;
import com.ralvavel.usercenter.interfaces.PayListener;
import com.ralvavel.usercenter.jsonresolver.UserCenterJsonResolver;
import com.ralvavel.usercenter.jsonresolver.UserCenterParams;
import com.ralvavel.usercenter.telephoneinfo.PhoneInfo;
import com.ralvavel.usercenter.utils.CheckFormatUtil;
import com.ralvavel.usercenter.utils.MResource;
import com.ralvavel.usercenter.utils.ProgressDialogBuilder;
import com.ralvavel.usercenter.utils.ToastUtils;
import com.ralvavel.usercenter.utils.UserBehaviorUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;

import okhttp3.Response;

/**
 * 余额支付
 */
public class BalancePayDialog extends BaseDialog implements View.OnClickListener {

	private TextView mTitle, mForgotPayPwd, mRemainderMoney, mTip;
	private Button mBackBtn, mPayButton;

	private int mFee = 0;
	/**
	 * The price in hundredths of a yuan; it is shown divided by 100 and sent as costMoney.
	 */
	private int mGoodMoney = 0;
	private RelativeLayout mOtherPay, mSetPayPwd;
	private PayListener listener;
	private EditText mInputPayPwd;
	private LinearLayout mProgressbar;
	/**
	 * mPropID and mSerial go into the order id and are copied into the success result.
	 */
	private String mPropID;
	private String mSerial;
	public BalancePayDialog(Context context, int lastMoney, String mPropID,
			String mSerior, int mGoodMoney, PayListener listener) {
		super(context);
		setContentView(MResource.getIdByName(mContext, "layout",
				"uc_balance_pay"));
		mFee = lastMoney;
		this.mGoodMoney = mGoodMoney;
		this.mPropID = mPropID;
		this.mSerial= mSerior;
		this.listener = listener;
		// Views must be bound before initData and addListener, because both dereference these
		// fields.
		findViewById();
		initData();
		addListener();

	}

	@SuppressLint("NewApi")
	private void initData() {
		showPayPwdTip();

		mTitle.setText("余额支付");

		String tipStr = "<u>忘记密码</u>";
		mForgotPayPwd.setText(Html.fromHtml(tipStr));

		// Division by 100.0 keeps the fraction: 1250 shows as 12.5元 and 99 as 0.99元.
		float fmoney = (float) (mGoodMoney / 100.0);

		L.e("需要支付的金额", mGoodMoney + "");

		mRemainderMoney.setText(Html.fromHtml("<font color='#8cc63e'>"
				+ fmoney + "元</font>"));

		// This runs after showPayPwdTip, so the dialog always opens with the pay button grey and
		// disabled until text is typed.
		mPayButton.setBackground(mContext
				.getResources()
				.getDrawable(
						MResource
								.getIdByName(mContext, "drawable",
										"uc_dialog_register_button_change_gray_bg")));
		mPayButton.setEnabled(false);
	}

	private void findViewById() {
		mOtherPay = (RelativeLayout) findViewById(MResource.getIdByName(
				mContext, "id", "rl_other_pay"));
		mRemainderMoney = (TextView) findViewById(MResource.getIdByName(
				mContext, "id", "tv_remainder_money"));
		mTitle = (TextView) findViewById(MResource.getIdByName(mContext, "id",
				"lgsp_title_name_tv_common"));
		mTip = (TextView) findViewById(MResource.getIdByName(mContext, "id",
				"tv_noPwd_tip"));

		mSetPayPwd = (RelativeLayout) findViewById(MResource.getIdByName(
				mContext, "id", "rl_set_pay_pwd"));

		mBackBtn = (Button) findViewById(MResource.getIdByName(mContext, "id",
				"lgsp_title_return_btn_common"));

		mInputPayPwd = (EditText) findViewById(MResource.getIdByName(mContext,
				"id", "lgsp_input_pay_pwd_et"));

		mPayButton = (Button) findViewById(MResource.getIdByName(mContext, "id",
				"lgsp_btn_okPay"));

		mForgotPayPwd = (TextView) findViewById(MResource.getIdByName(mContext,
				"id", "tv_fogot_pay_pwd"));

		mProgressbar = (LinearLayout) findViewById(MResource.getIdByName(
				mContext, "id", "ll_progressbar"));
	}

	@SuppressLint("NewApi")
	private void showPayPwdTip() {
		// Only payPwdLevel 2 counts as having a pay password; any other level shows the
		// set-password row with its tip and keeps paying disabled.
		if (ZHLogin.userInfo.getPayPwdLevel() == 2) {
			if (mInputPayPwd.getText().equals("")) {
				mPayButton
						.setBackground(mContext
								.getResources()
								.getDrawable(
										MResource
												.getIdByName(
														mContext,
														"drawable",
														"uc_dialog_register_button_change_gray_bg")));
				mPayButton.setEnabled(false);

			} else {// 已输入支付密码
				mSetPayPwd.setVisibility(View.GONE);
				mPayButton.setBackground(mContext.getResources().getDrawable(
						MResource.getIdByName(mContext, "drawable",
								"uc_dialog_register_button_change_gray_bg")));
				mPayButton.setEnabled(true);
			}

		} else {
			mSetPayPwd.setVisibility(View.VISIBLE);
			String tipStr = "您尚未设置支付密码,<br>"
					+ "为了您的账户安全请<font color='#8cc63e'>" + "" + "<u>"
					+ "设置支付密码" + "</u>" + "</font>";
			mTip.setText(Html.fromHtml(tipStr));

			mPayButton.setBackground(mContext
					.getResources()
					.getDrawable(
							MResource
									.getIdByName(mContext, "drawable",
											"uc_dialog_register_button_change_gray_bg")));
			mPayButton.setEnabled(false);
		}
	}

	private void addListener() {
		mOtherPay.setOnClickListener(this);
		mSetPayPwd.setOnClickListener(this);
		mBackBtn.setOnClickListener(this);
		mPayButton.setOnClickListener(this);
		mForgotPayPwd.setOnClickListener(this);
		mInputPayPwd.addTextChangedListener(new TextWatcher() {

			@SuppressLint("NewApi")
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Non-empty text re-runs showPayPwdTip; cleared text hides or shows the
				// set-password row by level and disables the pay button again.
				if (s.length() != 0 && !s.equals("")) {
					showPayPwdTip();
				} else {

					if (ZHLogin.userInfo.getPayPwdLevel() == 2) {
						mSetPayPwd.setVisibility(View.GONE);
					} else {

						mSetPayPwd.setVisibility(View.VISIBLE);
						String tipStr = "您尚未设置支付密码,<br>"
								+ "为了您的账户安全请<font color='#8cc63e'>"
								+ "<u>" + "设置支付密码" + "</u>" + "</font>";
						mTip.setText(Html.fromHtml(tipStr));

					}
					mPayButton.setBackground(mContext
							.getResources()
							.getDrawable(
									MResource
											.getIdByName(mContext, "drawable",
													"uc_dialog_register_button_change_gray_bg")));
					mPayButton.setEnabled(false);
				}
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

	@Override
	public void onClick(View v) {
		if (v.getId() == MResource.getIdByName(mContext, "id",
				"lgsp_title_return_btn_common")) {// 关闭和返回
			dismiss();
		} else if (v.getId() == MResource.getIdByName(mContext, "id",
				"rl_set_pay_pwd")) {// 设置支付密码
			// The set-password row and the forgot-password link both open the same dialog.
			setPayPwd();
		}else if (v.getId() == MResource.getIdByName(mContext, "id",
				"lgsp_btn_okPay")) {
			// 支付
			pay();
		}else if (v.getId() == MResource.getIdByName(mContext, "id",
				"tv_fogot_pay_pwd")) {
			setPayPwd();
		}
	}

	private void setPayPwd() {
		try {

			// The dialog is loaded by class name and needs a public (Context) constructor and a
			// public no-argument show(); any reflection failure is only printed, and nothing
			// appears.
			Class<?> iclass = mContext.getClassLoader().loadClass(
					"com.ralvavel.personalcenter.dialog.SetPayPwdDialog");
			Constructor<?> constructor = iclass
					.getConstructor(new Class[] { Context.class });
			Object newInstance = constructor
					.newInstance(new Object[] { mContext });
			Method method = iclass.getMethod("show");
			method.invoke(newInstance);

		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
	}

	@SuppressLint("NewApi")
	private void pay() {
		// Checks run in order: network, then a non-null and non-empty bound phone, then
		// CheckFormatUtil.CheckPwd in mode 2; the request is sent only if all three pass.
		if (!PhoneInfo.isNetworkAvailable(mContext)) {
			ToastUtils.showShort(mContext, "网络不给力哦");
			return;
		}else if(ZHLogin.userInfo.getUserPhone() == null ||ZHLogin.userInfo.getUserPhone().isEmpty()){
			ToastUtils.showShort(mContext, "该功能需要绑定手机号！");
			return;
		}
		String pwd = mInputPayPwd.getText().toString();
		if(CheckFormatUtil.CheckPwd(mContext, pwd, 2)){
			BalancePayDlg(pwd);
		}
		
	}

	private void BalancePayDlg(String pwd) {
		// The progress dialog is dismissed in both the error and success callbacks.
		ProgressDialogBuilder.buildProgressDialog(mContext, "正在支付...");

		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("platId", "1");
		map.put("userId", ZHLogin.userInfo.getUserId());
		map.put("chanAppVerSeq", PlatmInfo.chanAppVerSeq);
		map.put("token", ZHLogin.userInfo.getToken());
		map.put("costMoney", mGoodMoney);
		map.put("payPwd", pwd);
		// The order id joins the fields with dashes: userId 42, sequence 7, prop p1 and serial s9
		// give "m42-7-p1-s9".
		map.put("orderid", "m" + ZHLogin.userInfo.getUserId() + "-"
				+ PlatmInfo.chanAppVerSeq + "-" + mPropID + "-" + mSerial);

		OkHttpUtils.post(Url.getBalancePayUrl)
                .postJson(UserCenterParams.Params(map))
                .execute(new JsonCallback<String>(String.class) {

                    // Errors are reported with result 1 and status "21203"; only a parsed account
                    // money changes the result to 0.
                    int behaveResult = 1;
                    String behaveStatus = "21203";
                    @Override
                    public void onErrorResponse(Response arg0, Exception arg1) {
                        ProgressDialogBuilder.dismissProgressDialog();
                        UserBehaviorUtils.behaveAddPay(mContext, behaveResult, behaveStatus);
                    }

                    @Override
                    public void onSuccessResponse(String response) {
                        ProgressDialogBuilder.dismissProgressDialog();

                        String accountMoney = UserCenterJsonResolver.getAccountMoney(response);
                        PayResultEntity payRusult = new PayResultEntity();
                        // Success is decided solely by getAccountMoney returning non-null; the
                        // result carries state "0" and type -1.
                        if(accountMoney != null){
                            payRusult.setPropId(mPropID);
                            payRusult.setSerial(mSerial);
                            payRusult.setState("0");
                            payRusult.setGoodsMoney(mGoodMoney);
                            payRusult.setType(-1);
                            payRusult.setChanAppVerSeq(PlatmInfo.chanAppVerSeq);
                            listener.onPaySuccess(payRusult);
                            ToastUtils.showShort(mContext, "支付成功");
                            BalancePayDialog.this.dismiss();
                            behaveResult = 0;
                        }else{
                            // The balance dialog stays open and a PayDialog is shown for the same
                            // prop and serial; mContext is cast to Activity, so this dialog must
                            // be built with an Activity.
                            new PayDialog((Activity) mContext, listener).Show(
                                    mPropID, mSerial, 2, "", "");
                        }
                        //支付行为
                        UserBehaviorUtils.behaveAddPay(mContext, behaveResult, behaveStatus);
                    }

                });
	}
}
