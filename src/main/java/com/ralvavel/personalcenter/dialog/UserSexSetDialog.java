/*
 * Lets the user choose a gender and save it to the server. initData preselects the current value
 * from ZHLogin.userInfo. Clicking either layout changes only the local selection and its check
 * marks. Nothing is sent until the save text is clicked. A response with state 1 persists the user
 * info, notifies PersonCenter.mLoginListener and returns to UserInfoSettingDialog. The return
 * button goes back without saving.
 */
package com.ralvavel.personalcenter.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvavel.netframework.OkHttpUtils;
import com.ralvavel.netframework.callback.JsonCallback;
import com.ralvavel.personalcenter.Jsonsolver.PersonalCenterJsonUtils;
import com.ralvavel.personalcenter.PersonCenter;
import com.ralvavel.usercenter.PlatmInfo;
import com.ralvavel.usercenter.Url;
import com.ralvavel.usercenter.ZHLogin;
import com.ralvavel.usercenter.dialog.BaseDialog;
import com.ralvavel.usercenter.jsonresolver.UserCenterParams;
import com.ralvavel.usercenter.service.StatusUtil;
import com.ralvavel.usercenter.telephoneinfo.PhoneInfo;
import com.ralvavel.usercenter.utils.MResource;
import com.ralvavel.usercenter.utils.ProgressDialogBuilder;
import com.ralvavel.usercenter.utils.SharedPreferencesUtil;
import com.ralvavel.usercenter.utils.ToastUtils;

import java.util.HashMap;

import okhttp3.Response;

public class UserSexSetDialog extends BaseDialog implements View.OnClickListener {
	private TextView mSaveBtn,mTitle;
	private Button mBackBtn;
	private ImageView image_checkedboy,image_checkedgirl;
	private LinearLayout boy_layout, girl_layout;
	/**
	 * Holds the pending choice; it is set in initData and by each layout click, and is read only
	 * when loadData sends it.
	 */
	private String sex; // 性别（1：男，2：女）

	public UserSexSetDialog(Context context) {
		super(context);
		// setContentView runs before findViewById so the lookups find views, and the fields are
		// filled before initData and addListener use them.
		setContentView(MResource.getIdByName(mContext, "layout", "pc_dialog_userinfo_alter_gender"));
		findViewById();
		initData();
		addListener();
	}

	private void findViewById() {		
		mSaveBtn=(TextView) findViewById(MResource.getIdByName(mContext,
				"id", "lgsp_title_login_tv_common"));
		mBackBtn = (Button) findViewById(MResource.getIdByName(mContext,
				"id", "lgsp_title_return_btn_common"));
		mTitle = (TextView) findViewById(MResource.getIdByName(mContext,
				"id", "lgsp_title_name_tv_common"));
		image_checkedboy=(ImageView) findViewById(MResource.getIdByName(mContext,
				"id", "iv_boy"));
		image_checkedgirl=(ImageView) findViewById(MResource.getIdByName(mContext,
				"id", "iv_girl"));
		boy_layout = (LinearLayout) findViewById(MResource.getIdByName(mContext, "id", "boy_layout"));
		girl_layout = (LinearLayout) findViewById(MResource.getIdByName(mContext, "id", "girl_layout"));
	}

	private void initData() {
		//初始化选中性别
        if(ZHLogin.userInfo.getSex().equals("2")){
			// getSex() must not be null here, or equals throws while the dialog is being built.
			sex="2";
        	image_checkedgirl.setVisibility(View.VISIBLE);
        }else{
        	// Any stored value other than "2", "0" for example, is treated as male, so sex always
        	// holds "1" or "2".
        	sex="1";
        image_checkedboy.setVisibility(View.VISIBLE);
        }
		mTitle.setText("性别");	
		mSaveBtn.setVisibility(View.VISIBLE);
	}

	private void addListener() {
		mSaveBtn.setOnClickListener(this);
		mBackBtn.setOnClickListener(this);
		boy_layout.setOnClickListener(this);
		girl_layout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == MResource.getIdByName(mContext, "id", "lgsp_title_return_btn_common")) {
			this.dismiss();
			new UserInfoSettingDialog(mContext).show();
		}else if(v.getId()==MResource.getIdByName(mContext, "id", "lgsp_title_login_tv_common")){
			// Saving sends the current selection even if it was never changed.
			loadData();		
		}else if(v.getId()==MResource.getIdByName(mContext, "id", "boy_layout"))
		{
			// Each layout click shows its own check mark and hides the other one, so exactly one
			// is visible after any choice.
			sex="1";
			image_checkedboy.setVisibility(View.VISIBLE);
			image_checkedgirl.setVisibility(View.INVISIBLE);
		}else if(v.getId()==MResource.getIdByName(mContext, "id", "girl_layout")){
			sex="2";
			image_checkedgirl.setVisibility(View.VISIBLE);
			image_checkedboy.setVisibility(View.INVISIBLE);
		}
	}	

	private void loadData(){
		if (!PhoneInfo.isNetworkAvailable(mContext)) {
			ToastUtils.showShort(mContext, "请检查您的网络连接是否正常！");
			return;
		}
		// The progress dialog is shown before the request, and both callbacks dismiss it.
		ProgressDialogBuilder.buildProgressDialog(mContext);
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("platId", "1");
		map.put("chanAppVerSeq", PlatmInfo.chanAppVerSeq);
		map.put("token",ZHLogin.userInfo.getToken());
		map.put("userId", ZHLogin.userInfo.getUserId());
        // Apart from the identity and platform fields, sex is the only user field in this request.
        map.put("sex", sex);
		OkHttpUtils.post(Url.getAlterUserInfoUrl).postJson(UserCenterParams.Params(map)).execute(new JsonCallback<String>(String.class) {

			@Override
			public void onErrorResponse(Response arg0, Exception arg1) {
				ProgressDialogBuilder.dismissProgressDialog();
			}

			@Override
			public void onSuccessResponse(String response) {
				ProgressDialogBuilder.dismissProgressDialog();
				// A null response only removes the progress dialog; the dialog stays open and no
				// message is shown.
				if(response!=null){
					int state=PersonalCenterJsonUtils.getUserInfoSettingData(response);
					if (state == 1) { 
						ToastUtils.showShort(mContext, "性别修改成功");
						// This dialog never writes sex into ZHLogin.userInfo itself; it stores the
						// object as it stands after parsing and passes it to the listener, which
						// must be set.
						SharedPreferencesUtil.saveObject(mContext, "UserInfo", ZHLogin.userInfo);
						PersonCenter.mLoginListener.onSuccess(ZHLogin.userInfo);
						UserSexSetDialog.this.dismiss();	
						// The settings dialog is opened after this one closes, the same path the
						// return button takes.
						new UserInfoSettingDialog(mContext).show();
					} else {
						ToastUtils.showShort(mContext, StatusUtil.getStatusMsg(state));
					}	
				}				
			}
		});

	}
}
