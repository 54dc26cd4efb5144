/*
 * The first step of changing the bound phone number. The dialog shows the stored number, asks the
 * server for a verification code for it, and counts down 60 seconds on the code button. It then
 * posts the typed code back for checking, and on success opens BindTelephoneDialog. Both network
 * replies overwrite the shared valiCodeData, and the check is only sent once a code request has
 * produced a valicodeseq. Timer ticks and server status codes all go through mhandler, so view
 * updates happen on the thread that created the dialog rather than on the Timer's background
 * thread.
 */
package com.ralvavel.personalcenter.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ralvavel.netframework.OkHttpUtils;
import com.ralvavel.netframework.callback.JsonCallback;
import com.ralvavel.usercenter.PlatmInfo;
import com.ralvavel.usercenter.Url;
import com.ralvavel.usercenter.ZHLogin;
import com.ralvavel.usercenter.dialog.BaseDialog;
import com.ralvavel.usercenter.entity.ValiCode;
import com.ralvavel.usercenter.jsonresolver.UserCenterJsonResolver;
import com.ralvavel.usercenter.jsonresolver.UserCenterParams;
import com.ralvavel.usercenter.service.HandleErrorResponseUtil;
import com.ralvavel.usercenter.service.StatusUtil;
import com.ralvavel.usercenter.telephoneinfo.HookSMS;
import com.ralvavel.usercenter.telephoneinfo.PhoneInfo;
import com.ralvavel.usercenter.utils.CheckFormatUtil;
import com.ralvavel.usercenter.utils.MResource;
import com.ralvavel.usercenter.utils.ToastUtils;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Response;

public class BindTelephoneFirstDialog extends BaseDialog implements View.OnClickListener{
	private TextView mCurrentPhone,mBackBtn,mNextBtn,mGetIdentyBtn,mTitle;	
	private EditText mIdentyCode;
	private HookSMS mHookSMS = null;
	/**
	 * Holds the latest parsed reply from either request. Its valicodeseq must be echoed back with
	 * the code check, so the Next step stops locally until a get-code reply has filled it.
	 */
	private ValiCode valiCodeData;
	
	/**
	 * Seconds left in the countdown. reSetTimer puts it back to 60 for the next request.
	 */
	private int mlastTime = 60;
	private Timer timer = null;
	private final static int UPDATE_TIMER_TV = 10;
	/**
	 * msg.what is either UPDATE_TIMER_TV, sent once a second by the TimerTask, or a server status
	 * code, which is shown as a toast through StatusUtil.
	 */
	public Handler mhandler = new Handler()
	{
		@SuppressLint("NewApi")
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case UPDATE_TIMER_TV:
				// With the task's zero delay, the first tick shows 59s and the sixtieth shows 0s.
				// The next tick briefly writes -1s, and then reSetTimer replaces the label.
				mlastTime--;
				mGetIdentyBtn.setText("        " + mlastTime + "s       ");
				if (mlastTime < 0)
				{
					reSetTimer();
				}
				break;
			default:
				ToastUtils.showShort(
						mContext,
						StatusUtil.getStatusMsg(msg.what));
				break;
			}
			super.handleMessage(msg);
		}
	};

	public BindTelephoneFirstDialog(Context context) {
		super(context);
		// The layout and view ids are resolved by name through MResource. findViewById must run
		// before initData and addListener, because both use the views it fills.
		setContentView(MResource.getIdByName(mContext, "layout", "pc_dialog_alter_telephone_firest"));
		findViewById();
		initData();
		addListener();
	}
	
	private void findViewById(){
		mBackBtn = (TextView) findViewById(MResource.getIdByName(mContext, "id", "lgsp_title_return_btn_common"));
		mCurrentPhone = (TextView) findViewById(MResource.getIdByName(mContext, "id", "lgsp_alter_telephone_identy_current_telephone"));
		mIdentyCode = (EditText) findViewById(MResource.getIdByName(mContext, "id", "lgsp_alter_telephone_identy_get_identycode_text"));
		mGetIdentyBtn = (TextView) findViewById(MResource.getIdByName(mContext, "id", "lgsp_alter_telephone_identy_get_identy_botton"));
		mNextBtn = (TextView) findViewById(MResource.getIdByName(mContext, "id", "lgsp_alter_telephone_identy_next_botton"));
		mTitle = (TextView) findViewById(MResource.getIdByName(mContext, "id", "lgsp_title_name_tv_common"));
		
	}
	
	@SuppressLint("NewApi")
	private void initData(){
		mCurrentPhone.setText(ZHLogin.userInfo.getUserPhone());
		mTitle.setText("更换手机号");
		mNextBtn.setBackground(mContext.getResources().getDrawable(MResource.getIdByName(mContext, "drawable", "pc_dialog_button_gray_bg")));
		// Next stays disabled and gray until the code field has text; see the TextWatcher below.
		mNextBtn.setEnabled(false);
	}
	
	private void addListener(){
		mIdentyCode.addTextChangedListener(new TextWatcher() {
			
			@SuppressLint("NewApi")
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// This only checks that the field is non-empty; the code's format is checked later
				// in doClickNextBtn.
				if(TextUtils.isEmpty(s)){
					mNextBtn.setBackground(mContext.getResources().getDrawable(MResource.getIdByName(mContext, "drawable", "pc_dialog_button_gray_bg")));
					mNextBtn.setEnabled(false);
				}else{
					mNextBtn.setBackground(mContext.getResources().getDrawable(MResource.getIdByName(mContext, "drawable", "pc_dialog_button_green_bg")));
					mNextBtn.setEnabled(true);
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
		mBackBtn.setOnClickListener(this);
		mGetIdentyBtn.setOnClickListener(this);
		mNextBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == MResource.getIdByName(mContext, "id", "lgsp_title_return_btn_common")){
			dismiss();
			// Back closes this dialog and returns to a new BindSettingDialog.
			new BindSettingDialog(mContext).show();
		}else if(v.getId() == MResource.getIdByName(mContext, "id", "lgsp_alter_telephone_identy_get_identy_botton")){
			getIdentyCode();
		}else if(v.getId() == MResource.getIdByName(mContext, "id", "lgsp_alter_telephone_identy_next_botton")){
			doClickNextBtn();
		}
	}

	private void doClickNextBtn(){
		// The countdown is stopped before any check, so even a rejected attempt makes the get-code
		// button usable again.
		reSetTimer();
		/* 检查网络 */
		if (!PhoneInfo.isNetworkAvailable(mContext))
		{
			ToastUtils.showShort(mContext,
					"请检查您的网络连接是否正常！");
			return;
		}
		/* 校验手机号格式 */
		if (!CheckFormatUtil.IsTelephone(
				(Activity) mContext,
				ZHLogin.userInfo.getUserPhone()))
		{
			return;
		}
		// The phone sent for checking is the stored user phone, not user input; only the code
		// comes from the field.
		String identyCode = mIdentyCode.getText().toString();

		if (!CheckFormatUtil.IsIdentyCode(mContext, identyCode))
		{
			return;
		}
		// valicodeseq comes from the get-code reply; without it there is nothing to pair the typed
		// code with.
		if (valiCodeData == null
				|| valiCodeData.getValicodeseq().equals(""))
		{
			ToastUtils.showShort(mContext, "验证码错误");
			return;
		}
		doCheckIdentyCode(ZHLogin.userInfo.getUserPhone(),
				identyCode, "140");
	}
	
	private void doCheckIdentyCode(String telephone,String identyCode,String function){
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("userId", ZHLogin.userInfo.getUserId());
		map.put("platId", "1");
		map.put("chanAppVerSeq", PlatmInfo.chanAppVerSeq);
		map.put("token", ZHLogin.userInfo.getToken());
		map.put("phone", telephone);
		map.put("function", function);
		map.put("valicode", identyCode);
		map.put("valicodeseq", valiCodeData.getValicodeseq());
		OkHttpUtils.post(Url.getCheckIdentyCodeUrl).postJson(UserCenterParams.Params(map)).
        execute(new JsonCallback<String>(String.class) {
            @Override
            public void onErrorResponse(Response resp, Exception e) {
                HandleErrorResponseUtil.handleErrorResponse(mContext, resp, e);
            }
            @Override
            public void onSuccessResponse(String response) {
            	// The check reply replaces valiCodeData. Status 1 moves on to BindTelephoneDialog,
            	// and every status, including 1, is still passed to mhandler for a message.
            	valiCodeData = UserCenterJsonResolver.getValiCodeData(response);
            	int state = valiCodeData.getStatus();
            	if(state == 1){
            		dismiss();
            		new BindTelephoneDialog(mContext,1).show();
            	}
				mhandler.sendEmptyMessage(state);
            }
        });
	}
	
	private void getIdentyCode(){

		// Focus moves to the code field so the user can type the code as soon as it arrives.
		mIdentyCode.requestFocus();

		// The countdown below starts whatever happens here, even if getVerification returns early
		// for lack of network or the request fails.
		getVerification(ZHLogin.userInfo.getUserPhone(),"14");

		/* 获取验证码 倒计时 */
		mGetIdentyBtn.setClickable(false);

		// This is a daemon Timer firing at once and then every 1000 ms; a new one is created for
		// each request.
		timer = new Timer(true);
		TimerTask task = new TimerTask()
		{
			public void run()
			{
				mhandler.sendEmptyMessage(UPDATE_TIMER_TV);
			}
		};
		timer.schedule(task, 0, 1000);
	}
	
	/**
	 * 验证码获取
	 */
	private void getVerification(String userPhone,String function){
		// With no network this returns silently, without a toast, while the countdown still runs.
		if (!PhoneInfo.isNetworkAvailable(mContext))
		{
			return;
		}
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("userId", ZHLogin.userInfo.getUserId());
		map.put("platId", "1");
		map.put("chanAppVerSeq", PlatmInfo.chanAppVerSeq);
		map.put("token", ZHLogin.userInfo.getToken());
		map.put("phone", userPhone);
		map.put("function", function);
		OkHttpUtils.post(Url.getIdentyCodeUrl).postJson(UserCenterParams.Params(map)).
        execute(new JsonCallback<String>(String.class) {
            @Override
            public void onErrorResponse(Response resp, Exception e) {
                HandleErrorResponseUtil.handleErrorResponse(mContext, resp, e);
            }
            @Override
            public void onSuccessResponse(String response) {
            	valiCodeData = UserCenterJsonResolver.getValiCodeData(response);
            	if(valiCodeData == null){
    				return;
    			}
            	// Status 1 means a code was sent: the SMS hook is created once, reused on later
            	// requests, and started. Any other status goes to mhandler to be shown.
            	switch (valiCodeData.getStatus())
    			{
    			case 1:
    				/* 启动短信监听 */
    				if (mHookSMS == null)
    				{
    					mHookSMS = new HookSMS(mContext);
    				}
    				mHookSMS.StartHookSMS(0);
    				break;
    			default:
    				mhandler.sendEmptyMessage(valiCodeData.getStatus());
    				break;
    			}
            }
        });
	}
	
	/**
	 * 重置计时器
	 */
	private void reSetTimer()
	{
		// timer is null until the first get-code click, so there is nothing to stop. After cancel
		// the object is kept, and cancelling it again does nothing.
		if (timer == null)
		{
			return;
		}
		timer.cancel();
		mlastTime = 60;
		mGetIdentyBtn.setClickable(true);
		mGetIdentyBtn.setText("获取验证码");
	}
}
