/*
 * Shows the account security menu as a dialog whose layout and views are found by resource name
 * through MResource. The constructor inflates the layout, binds the views, fills the title and
 * pay-password flag, then wires clicks; each step uses fields set by the one before it. Each click
 * closes this dialog and opens the next one: the personal center, the login-password change, or
 * the pay-password setup.
 */
package com.ralvavel.personalcenter.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvavel.usercenter.ZHLogin;
import com.ralvavel.usercenter.dialog.BaseDialog;
import com.ralvavel.usercenter.utils.MResource;

public class AccountSafeSettingDialog extends BaseDialog implements View.OnClickListener {
    private Button mReturnBtn;
    private LinearLayout lgsp_set_login_pwd_layout;
    private LinearLayout lgsp_pay_layout;
    private TextView mSetLoginPwd;
    private TextView mPayPwdFlag;
    private TextView mTitle;

    private TextView mLoginPwdFlag;


    public AccountSafeSettingDialog(Context context) {
        super(context);
        setContentView(MResource.getIdByName(mContext, "layout",
                "pc_dialog_security_settings"));
        findViewById();
        initData();
        addListener();
    }

    private void findViewById() {
        mReturnBtn = (Button) findViewById(MResource.getIdByName(mContext, "id",
                "lgsp_title_return_btn_common"));
        lgsp_set_login_pwd_layout = (LinearLayout) findViewById(MResource.getIdByName(mContext, "id",
                "lgsp_set_login_pwd_layout"));
        lgsp_pay_layout = (LinearLayout) findViewById(MResource.getIdByName(mContext, "id",
                "lgsp_pay_layout"));
        mSetLoginPwd = (TextView) findViewById(MResource.getIdByName(mContext, "id",
                "lgsp_set_login_pwd_tv"));
        mLoginPwdFlag = (TextView) findViewById(MResource.getIdByName(mContext,
                "id", "tv_securitysetting_flag"));
        mPayPwdFlag = (TextView) findViewById(MResource.getIdByName(mContext,
                "id", "tv_paysecuritysetting_flag"));
        mTitle = (TextView) findViewById(MResource.getIdByName(mContext, "id", "lgsp_title_name_tv_common"));
    }

    private void initData() {
        // Reads the level from the static ZHLogin.userInfo, so a user must be logged in before
        // this dialog is built; only a level of exactly 2 hides the flag, and any other value
        // shows it.
        int payPwdLevel = ZHLogin.userInfo.getPayPwdLevel();
        if (payPwdLevel == 2) {
            mPayPwdFlag.setVisibility(View.GONE);
        } else {
            mPayPwdFlag.setVisibility(View.VISIBLE);
        }
        mTitle.setText("安全设置");
    }

    private void addListener() {
        mReturnBtn.setOnClickListener(this);
        lgsp_set_login_pwd_layout.setOnClickListener(this);
        lgsp_pay_layout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Runs for every click, before the next screen opens.
        dismiss();
        // Ids are resolved by name on each click and compared with the clicked view; the listener
        // is set on just the three views matched here, so every click opens one of the three next
        // dialogs.
        if (v.getId() == MResource.getIdByName(mContext, "id",
                "lgsp_title_return_btn_common")) {
            // 返回个人中心
            new PersonalCenterDialog(mContext).show();
        } else if (v.getId() == MResource.getIdByName(mContext, "id",
                "lgsp_set_login_pwd_layout")) {
            // 密码安全设置
            new UserPwdAlterDialog(mContext).show();
        } else if (v.getId() == MResource.getIdByName(mContext, "id",
                "lgsp_pay_layout")) {
            new SetPayPwdDialog(mContext).show();
        }
    }
}
