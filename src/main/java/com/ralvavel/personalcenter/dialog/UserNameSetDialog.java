/*
 * Edits the user's nickname. The field is prefilled from ZHLogin.userInfo and capped at 14
 * characters by an input filter, the clear icon empties it, and save trims the text and checks its
 * length before posting it. The request goes to the same alter-user-info endpoint as the birthday
 * editor, under a progress dialog that both callbacks dismiss. On state 1 the shared user info is
 * saved under "UserInfo" and handed to PersonCenter's login listener, and the settings list is
 * reopened; back reopens that list without saving.
 */
package com.ralvavel.personalcenter.dialog;

import android.content.Context;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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

/**
 * 昵称设置
 */
public class UserNameSetDialog extends BaseDialog implements View.OnClickListener {

	private EditText mNickEdit; //昵称
	private ImageView mClearImg;
	private TextView mSaveBtn;
	private Button mBackBtn;
	private TextView mTitle;
	
	public UserNameSetDialog(Context context) {
		super(context);
		setContentView(MResource.getIdByName(mContext, "layout", "pc_dialog_user_name"));
		findViewById();
		initData();
		addListener();
	}
	
	private void findViewById() {
		mNickEdit = (EditText) findViewById(MResource.getIdByName(mContext, "id", "lgsp_user_nick_et"));
		mSaveBtn = (TextView) findViewById(MResource.getIdByName(mContext, "id", "lgsp_title_login_tv_common"));//保存
		mBackBtn = (Button) findViewById(MResource.getIdByName(mContext, "id", "lgsp_title_return_btn_common"));
		mTitle = (TextView) findViewById(MResource.getIdByName(mContext, "id", "lgsp_title_name_tv_common"));
		mClearImg = (ImageView) findViewById(MResource.getIdByName(mContext, "id", "lgsp_userinfo_clear_content"));// 清空输入内容
	}
	
	private void initData() {
		mTitle.setText("昵称");
		// LengthFilter(14) stops typing past 14 characters, the same upper limit that onClick
		// checks.
		mNickEdit.setFilters(new InputFilter[]{
		      new InputFilter.LengthFilter(14)
		    });
		mNickEdit.setHint("请输入3-14位长度的昵称");
		mNickEdit.setText(ZHLogin.userInfo.getNickname());
		mSaveBtn.setTextColor(Color.WHITE);
		mSaveBtn.setVisibility(View.VISIBLE);
	}
	
	private void addListener() {
		mBackBtn.setOnClickListener(this);
		mSaveBtn.setOnClickListener(this);
		mClearImg.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		if (v.getId() == MResource.getIdByName(mContext, "id", "lgsp_title_return_btn_common")) {
			dismiss();
			new UserInfoSettingDialog(mContext).show();
		} else if (v.getId() == MResource.getIdByName(mContext, "id", "lgsp_userinfo_clear_content")) {
			mNickEdit.setText("");
		} else if (v.getId() == MResource.getIdByName(mContext, "id", "lgsp_title_login_tv_common")) {
			// Trimming runs before the checks, so "  ab " becomes "ab", of length 2, and is
			// rejected. Accepted lengths run from 3 to 14 inclusive.
			String newNickName = mNickEdit.getText().toString().trim();
			if (TextUtils.isEmpty(newNickName)) {
				ToastUtils.showShort(mContext, "没有输入昵称，请重新填写");
			} 
			else if (14 >= newNickName.length()  && newNickName.length() >= 3) {
				loadData(newNickName);
			} else {
				ToastUtils.showShort(mContext, "请输入长度3-14位的昵称");
			}
		}
	}
	
	private void loadData(final String nickname){
		// Without a network only a toast appears; the progress dialog is shown only when a request
		// is actually sent.
		if (!PhoneInfo.isNetworkAvailable(mContext)) {
			ToastUtils.showShort(mContext, "请检查您的网络连接是否正常！");
		} else {
			ProgressDialogBuilder.buildProgressDialog(mContext);
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("platId", "1");
			map.put("chanAppVerSeq", PlatmInfo.chanAppVerSeq);
			map.put("token", ZHLogin.userInfo.getToken());
			map.put("userId", ZHLogin.userInfo.getUserId());
			map.put("nickname", nickname);
			OkHttpUtils.post(Url.getAlterUserInfoUrl)
			.postJson(UserCenterParams.Params(map))
			.execute(new JsonCallback<String>(String.class) {
				@Override
				public void onErrorResponse(Response response, Exception e) {
					ProgressDialogBuilder.dismissProgressDialog();
				}
				@Override
				public void onSuccessResponse(String result) {
					ProgressDialogBuilder.dismissProgressDialog();
					// A null result only dismisses the progress dialog and leaves the editor open.
					// Any state other than 1 is shown as its status message and keeps the editor
					// open for another try.
					if (result != null) {
						int state = PersonalCenterJsonUtils.getUserInfoSettingData(result);
						if (state == 1) {
							ToastUtils.showShort(mContext, "昵称修改成功");
							SharedPreferencesUtil.saveObject(mContext, "UserInfo", ZHLogin.userInfo);
							PersonCenter.mLoginListener.onSuccess(ZHLogin.userInfo);
							dismiss();
							new UserInfoSettingDialog(mContext).show();
						} else {
							ToastUtils.showShort(mContext, StatusUtil.getStatusMsg(state));
						}
					}
				}
			});
		}
	}
	
}
