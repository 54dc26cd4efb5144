/*
 * Lets the logged-in user change their login password and then returns them to
 * AccountSafeSettingDialog. The constructor loads the layout, finds the views by resource name
 * through MResource, sets the hints and title, and registers click handling. A click on the commit
 * text checks the network and the new password's format, and rejects a new password equal to the
 * old one. It then posts the old and new passwords, with the identity fields from
 * ZHLogin.userInfo. A response with state 1 saves the user info, notifies
 * PersonCenter.mLoginListener and goes back. The eye icon switches whether the new password is
 * shown.
 */
package com.ralvavel.personalcenter.dialog;

import android.content.Context;
import android.text.InputType;
import android.text.method.HideReturnsTransformationMethod;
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
import com.ralvavel.usercenter.utils.CheckFormatUtil;
import com.ralvavel.usercenter.utils.MResource;
import com.ralvavel.usercenter.utils.ProgressDialogBuilder;
import com.ralvavel.usercenter.utils.SharedPreferencesUtil;
import com.ralvavel.usercenter.utils.ToastUtils;

import java.util.HashMap;

import okhttp3.Response;

public class UserPwdAlterDialog extends BaseDialog implements View.OnClickListener{
	private Button returnBtn;
	private TextView pwdCommit,titleText,prompText;
	private EditText oldPwd,newPwd;
	private ImageView eye_image;
	/**
	 * True while the new password is shown as plain text; it starts false, matching the hidden
	 * state and the closed-eye icon.
	 */
	private boolean isOpen =false;

	public UserPwdAlterDialog(Context context) {
		super(context);
		setContentView(MResource.getIdByName(mContext, "layout","pc_dialog_user_alter_pwd"));
		// The order matters: the views must exist in the content view before they are looked up,
		// and initData and addListener use the fields this call fills.
		findViewById();
		initData();
		addListener();
	}
	
	private void findViewById(){
		
		titleText = (TextView) findViewById(MResource.getIdByName(mContext, "id","lgsp_title_name_tv_common"));
		returnBtn=(Button) findViewById(MResource.getIdByName(mContext,
				"id", "lgsp_title_return_btn_common"));
		oldPwd=(EditText) findViewById(MResource.getIdByName(mContext, "id", "lgsp_user_old_pwd_et"));
		newPwd=(EditText) findViewById(MResource.getIdByName(mContext, "id", "lgsp_user_new_pwd_et"));
		pwdCommit =(TextView) findViewById(MResource.getIdByName(mContext, "id", "lgsp_title_login_tv_common"));
		prompText=(TextView) findViewById(MResource.getIdByName(mContext, "id", "lgsp_user_change_pwd_commit_promp"));
        eye_image =(ImageView) findViewById(MResource.getIdByName(mContext, "id", "eye_image"));
	}
	
	private void initData(){
		pwdCommit.setVisibility(View.VISIBLE);
		oldPwd.setHint("6-12位数字和字母");
		newPwd.setHint("6-12位数字和字母");
		titleText.setText("修改登录密码");
	}
	
	private void addListener(){
		returnBtn.setOnClickListener(this);
		pwdCommit.setOnClickListener(this);
		eye_image.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Ids are resolved by name through MResource on each click rather than through generated
		// constants, so each branch matches the same names used in findViewById.
		if (v.getId() == MResource.getIdByName(mContext, "id", "lgsp_title_return_btn_common")) {
			this.dismiss();
			new AccountSafeSettingDialog(mContext).show();
		} else if(v.getId()==MResource.getIdByName(mContext, "id", "lgsp_title_login_tv_common")){
			if (!PhoneInfo.isNetworkAvailable(mContext)) {
				ToastUtils.showShort(mContext, "请检查您的网络连接是否正常！");
				return;
			}
			String pwd,newpwd,rnewpwd;
			pwd = oldPwd.getText().toString();
			newpwd=newPwd.getText().toString();
			// There is no separate confirmation field, so the new password is passed to CheckRepwd
			// as both the value and its repeat.
			rnewpwd=newpwd;
			if (CheckFormatUtil.CheckRepwd(mContext, newpwd, rnewpwd)){
			   // The old password is compared with the new one only after the format check passes;
			   // on a match only the new field is cleared, so the old password stays typed in.
			   if(pwd.equals(rnewpwd)){
				ToastUtils.showShort(mContext, "新旧密码一样，请重新输入");
				newPwd.setText("");
				return;
			   }
			    doAlterUserPwd(pwd,newpwd,rnewpwd,"23");
			}
		}else if(v.getId()==MResource.getIdByName(mContext, "id", "eye_image")){
			if(isOpen){
				// Hiding sets the input type back to a password field; showing only swaps the
				// transformation method. Both branches flip isOpen and swap the eye drawable, so
				// repeated clicks alternate.
				newPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				eye_image.setImageResource(MResource.getIdByName(mContext, "drawable", "uc_dialog_register_close_eye"));
				isOpen=false;
			}else{
				newPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				eye_image.setImageResource(MResource.getIdByName(mContext, "drawable", "uc_dialog_register_open_eye"));
				isOpen=true;
			}
		}
	}
	
	private void doAlterUserPwd(String pwd,String newpwd,String rnewpwd,String function){
		if (!PhoneInfo.isNetworkAvailable(mContext)) {
			ToastUtils.showShort(mContext, "请检查您的网络连接是否正常！");
			return;
		}
		// The progress dialog is shown before the request, and each callback dismisses it first so
		// it never stays up after a reply or an error.
		ProgressDialogBuilder.buildProgressDialog(mContext);
		HashMap<String, Object> map = new HashMap<String, Object>();
		// The identity fields come from ZHLogin.userInfo, so this needs a logged-in user; a null
		// userInfo would throw here before any request is sent.
		map.put("userId", ZHLogin.userInfo.getUserId());
		map.put("platId", "1");
		map.put("chanAppVerSeq", PlatmInfo.chanAppVerSeq);
		map.put("token",ZHLogin.userInfo.getToken());
		map.put("phone",ZHLogin.userInfo.getUserPhone());
		map.put("accountPwdOri", pwd);
		map.put("accountPwdNew", newpwd);
		map.put("function", function);
		
		// The map goes through UserCenterParams.Params and is posted as JSON; the reply arrives in
		// one of the two callbacks below.
		OkHttpUtils.post(Url.getAlterSecretUrl).postJson(UserCenterParams.Params(map)).execute(new JsonCallback<String>(String.class) {

			@Override
			public void onErrorResponse(Response arg0, Exception arg1) {
				// A failed request only removes the progress dialog and shows no message; this
				// dialog stays open with its fields intact, so the user can submit again.
				ProgressDialogBuilder.dismissProgressDialog();
			}

			@Override
			public void onSuccessResponse(String response) {
				ProgressDialogBuilder.dismissProgressDialog();
				 // Any state other than 1 is turned into a user-facing message by StatusUtil, and
				 // the dialog stays open.
				 int state=PersonalCenterJsonUtils.getAlterUserPwdData(response);
				if (state == 1) { // 请求成功
					ToastUtils.showShort(mContext, "修改密码成功");
					// The current user object is stored under "UserInfo" and then handed to the
					// listener, which must be set, or this line throws.
					SharedPreferencesUtil.saveObject(mContext, "UserInfo", ZHLogin.userInfo);
					PersonCenter.mLoginListener.onSuccess(ZHLogin.userInfo);
					// This dialog is closed before the account-safety dialog opens, the same path
					// the return button takes.
					UserPwdAlterDialog.this.dismiss();
					new AccountSafeSettingDialog(mContext).show();	
				} else { 
					ToastUtils.showShort(mContext, StatusUtil.getStatusMsg(state));
				}
			}
		});
		
	}
	
}
