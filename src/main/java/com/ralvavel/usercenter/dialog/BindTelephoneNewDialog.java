/*
 * First step of a phone-binding flow: the user types a number and, after a format check, a code is
 * requested with function "16". When the server answers status 1, this dialog starts the SMS hook,
 * closes itself and opens BindTelephoneSecondDialog with the number, the returned code sequence
 * and the same listener. Other statuses are shown as toasts through mhandler. The back key is
 * swallowed, so the close button, which reports failure code 3015, is the way out.
 */
package com.ralvavel.usercenter.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvavel.netframework.OkHttpUtils;
import com.ralvavel.netframework.callback.JsonCallback;
import com.ralvavel.netframework.utils.L;
import com.ralvavel.usercenter.PlatmInfo;
import com.ralvavel.usercenter.Url;
import com.ralvavel.usercenter.ZHLogin;
import com.ralvavel.usercenter.entity.ValiCode;
import com.ralvavel.usercenter.interfaces.BindTelephoneListener;
import com.ralvavel.usercenter.interfaces.ICloseListener;
import com.ralvavel.usercenter.jsonresolver.UserCenterJsonResolver;
import com.ralvavel.usercenter.jsonresolver.UserCenterParams;
import com.ralvavel.usercenter.service.HandleErrorResponseUtil;
import com.ralvavel.usercenter.service.StatusUtil;
import com.ralvavel.usercenter.telephoneinfo.HookSMS;
import com.ralvavel.usercenter.telephoneinfo.PhoneInfo;
import com.ralvavel.usercenter.utils.CheckFormatUtil;
import com.ralvavel.usercenter.utils.MResource;
import com.ralvavel.usercenter.utils.ToastUtils;
import com.ralvavel.usercenter.utils.UserBehaviorUtils;

import java.util.HashMap;

import okhttp3.Response;

/**
 * 绑定手机号
 *
 */
public class BindTelephoneNewDialog extends BaseDialog implements View.OnClickListener {
	private ImageView back;
	private EditText inputTelephone;
	private TextView enter;
	private HookSMS mHookSMS = null; // 短信拦截
	private BindTelephoneListener listener;
	private TextView mAgreeMent;
	// 验证返回值
	private ValiCode valiCodeData;
	/**
	 * Status codes from the code request arrive here and are shown as toasts; two known codes get
	 * fixed texts, the rest come from StatusUtil.
	 */
	public Handler mhandler = new Handler() {
		@SuppressLint("ShowToast")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case StatusUtil.STATUS_CODE_PHONE_REGISTERED_OR_BOUND:
				ToastUtils.showShort(mContext, "手机号已被注册或绑定");
				break;
			case StatusUtil.STATUS_CODE_ACCOUNT_REGISTERED:
				ToastUtils.showShort(mContext, "您的手机号已经被其他账号绑定了，请您换个号码吧");
				break;
			default:
				ToastUtils.showShort(mContext, StatusUtil.getStatusMsg(msg.what));
				break;
			}
			super.handleMessage(msg);
		}
	};
	/**
	 * 
	 * 构造
	 * @param context
	 * 
	 */
	public BindTelephoneNewDialog(Context context,BindTelephoneListener listener) {
		super(context);
		setContentView(MResource.getIdByName(mContext, "layout", "uc_layout_bindtelephone_first"));
		
		back=(ImageView) findViewById(MResource.getIdByName(mContext, "id", "uc_bind_close"));
		inputTelephone=(EditText) findViewById(MResource.getIdByName(mContext, "id", "uc_bind_input_phone"));
		enter=(TextView) findViewById(MResource.getIdByName(mContext, "id", "uc_bind_enter"));
		mAgreeMent =(TextView) findViewById(MResource.getIdByName(mContext, "id", "uc_tel_agreement")) ;
		
		// The listener is stored without a null check, and the close button calls it directly, so
		// a listener is required.
		this.listener=listener;
		
		initData();
	}
	
	private void initData(){
		//返回键不可点击
		this.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialogInterface, int keyCode,
					KeyEvent keyEvent) {
				// Returning true for the back key consumes both its down and up events, so the key
				// cannot dismiss the dialog; other keys pass through.
				return keyCode == KeyEvent.KEYCODE_BACK;
			}
		});
		
		// The colour resource is read as an int and placed in both font tags of the agreement
		// text.
		int backcolor=mContext.getResources().getColor(MResource.getIdByName(mContext, "color", "bind_tel_tip_font"));
        String str = "<font color='"+backcolor+"'>点击确定表示您已经同意</font><font color='"+backcolor+"'>《<u>用户协议</u>》</font> <br>";
        mAgreeMent.setText(Html.fromHtml(str));
        mAgreeMent.setOnClickListener(this);
        
		back.setOnClickListener(this);
		enter.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if(v.getId()==MResource.getIdByName(mContext, "id", "uc_bind_close")){
			dismiss();
			// Closing counts as a failed bind, reported with code 3015 and an empty user id.
			listener.onBindFailure(3015, "");
		}else if(v.getId()==MResource.getIdByName(mContext, "id", "uc_bind_enter")){
			String telephone = inputTelephone.getText().toString().trim();
			// The Context is cast to Activity, so the dialog has to be built with an Activity.
			if (CheckFormatUtil.IsTelephone((Activity) mContext, telephone)) {
				getVerification(telephone,"16");
			}
		}else if(v.getId()==MResource.getIdByName(mContext, "id", "uc_tel_agreement")){
			// 显示用户协议
			ZHLogin.doZHShowAgreement((Activity) mContext, new ICloseListener() {
				@Override
				public void onClose() {
				}
			});
		}
		
	}
	
	/**
	 * 验证手机号校验
	 * @param telephone
	 *            :手机号码
	 */
	private void getVerification(final String telephone, String function) {
		// Without a network only a toast is shown and no request is sent.
		if (!PhoneInfo.isNetworkAvailable(mContext)) {
			ToastUtils.showShort(mContext, "请检查网络");
		}else{
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("userId", ZHLogin.userInfo.getUserId());
			map.put("platId", "1");
			map.put("chanAppVerSeq", PlatmInfo.chanAppVerSeq);
			map.put("token", ZHLogin.userInfo.getToken());
			map.put("phone", telephone);
			map.put("function", function);
			OkHttpUtils.post(Url.getIdentyCodeUrl)
					.postJson(UserCenterParams.Params(map)).execute(new JsonCallback<String>(String.class) {
						@Override
						public void onErrorResponse(Response resp, Exception e) {
							HandleErrorResponseUtil.handleErrorResponse(mContext, resp, e);
							// A failed request is recorded with result 1 and the bind-phone
							// failure code for behaviour statistics.
							ZHLogin.code = UserBehaviorUtils.SDK_INVALICODE_FAIL_BINDPHONE;
							ZHLogin.behaveResult = 1;
							UserBehaviorUtils.behaveAddInvalicode(mContext, ZHLogin.behaveResult, ZHLogin.code);
						}

						@Override
						public void onSuccessResponse(String response) {
							valiCodeData = UserCenterJsonResolver
									.getValiCodeData(response);
							if (valiCodeData != null) {
								switch (valiCodeData.getStatus()) {
								// 正确返回时启动短信拦截并打开下一步界面
								case 1: {
									// The hook is created once per dialog and reused when the code
									// is requested again.
									if (mHookSMS == null) {
										mHookSMS = new HookSMS(mContext);
									}
									mHookSMS.StartHookSMS(0);
									// This dialog is dismissed before the second step opens, so
									// only one binding dialog shows at a time.
									dismiss();
									L.e("验证序列号",valiCodeData.getValicodeseq());
									// The second dialog needs the code sequence from this response
									// to check the code the user enters there.
									BindTelephoneSecondDialog dialog=new BindTelephoneSecondDialog(mContext,telephone
											,valiCodeData.getValicodeseq(),listener);
									dialog.show();
									ZHLogin.code = valiCodeData.getStatus()
											+ "";
									ZHLogin.behaveResult = 0;
	
								}
									break;
								default:
									// Non-success statuses go to mhandler for a toast, and the
									// user stays on this step.
									mhandler.sendEmptyMessage(valiCodeData.getStatus());
									ZHLogin.code = valiCodeData.getStatus()+ "";
									ZHLogin.behaveResult = 1;
									break;
								}
								UserBehaviorUtils.behaveAddInvalicode(mContext, ZHLogin.behaveResult, ZHLogin.code);
							}
						}
					});

		}
	}


}
