/*
 * Shows the default login choice screen and turns its button clicks into calls on Login and
 * ZHLogin. userType picks the layout: for 2, both buttons get other backgrounds and the agreement
 * text is hidden. For any other type the text shows an underlined agreement link. The first button
 * always starts quick login. The second starts account switching for type 2 and guest login
 * otherwise. Each login success closes this dialog before the result is passed to the caller's
 * LoginListener. Failures are passed on while the dialog stays open, so the user can pick again.
 */
package com.ralvavel.usercenter.dialog;

import android.app.Activity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ralvavel.usercenter.Login;
import com.ralvavel.usercenter.ZHLogin;
import com.ralvavel.usercenter.entity.UserInfo;
import com.ralvavel.usercenter.interfaces.ICloseListener;
import com.ralvavel.usercenter.interfaces.LoginListener;
import com.ralvavel.usercenter.utils.MResource;

public class DefaultDialog extends NewBaseDialog implements View.OnClickListener {
    private View view;
    private Activity context;
    private int orientation;
    private TextView tv_01;
    private Button btn_01, btn_02;
    private LoginListener mListener;
    private int userType;

    /**
     * DefaultDialog 的默认构造方法
     *
     * @param context
     * @param userType    2:用户
     * @param orientation
     */
    public DefaultDialog(final Activity context, int userType, final int orientation,
                         LoginListener listener) {
        super(context, userType, orientation);
        this.context = context;
        this.userType = userType;
        this.orientation = orientation;
        this.mListener = listener;
        view = LayoutInflater.from(context).inflate(
                MResource.getIdByName(context, "layout",
                        "uc_layout_default_login"), null);
        setContentView(view);
        findViewById();
        setListener();
    }

    /**
     * 查找控件ID并进行操作
     */
    private void findViewById() {
        btn_01 = (Button) view.findViewById(MResource.getIdByName(context,
                "id", "uc_btn_01"));
        btn_02 = (Button) view.findViewById(MResource.getIdByName(context,
                "id", "uc_btn_02"));
        tv_01 = (TextView) view.findViewById(MResource.getIdByName(context,
                "id", "uc_tv_01"));

        // Only value 2 changes the look. Every other userType gets the agreement text in the else
        // branch.
        if (userType == 2) {
            btn_01.setBackgroundResource(MResource.getIdByName(context,
                    "drawable", "lg_start_game_btn_icon"));
            btn_02.setBackgroundResource(MResource.getIdByName(context,
                    "drawable", "lg_switch_btn_icon"));
            tv_01.setVisibility(View.INVISIBLE);
        } else {
            // Html.fromHtml turns the <u> tag into underlined text, marking the words as the link
            // opened by a click on tv_01.
            tv_01.setText(Html.fromHtml("登录即同意<u>"
                    + "用户协议" + "</u>"));
        }
    }

    private void setListener() {
        btn_01.setOnClickListener(this);
        btn_02.setOnClickListener(this);
        tv_01.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == MResource.getIdByName(context, "id", "uc_btn_01")) {
            // Quick login is the only path that forwards onCloseState to the caller.
            Login.doQiuckLogin(context, orientation, new LoginListener() {

                @Override
                public void onSuccess(UserInfo user) {
                    // The dialog is dismissed before the caller hears of success, so the caller's
                    // handler runs with this screen already closed.
                    dismiss();
                    mListener.onSuccess(user);
                }

                @Override
                public void onFailure(int status) {
                    mListener.onFailure(status);
                }

                @Override
                public void onCloseState() {
                    mListener.onCloseState();
                }

            });
        } else if (v.getId() == MResource.getIdByName(context, "id", "uc_btn_02")) {
            if (userType == 2) {
                // Switching accounts passes 1 as the second argument, where quick login passes the
                // dialog's orientation. Its close event is ignored.
                Login.doChangeLogin(context, 1, new LoginListener() {

                    @Override
                    public void onSuccess(UserInfo user) {
                        dismiss();
                        mListener.onSuccess(user);
                    }

                    @Override
                    public void onFailure(int status) {
                        mListener.onFailure(status);
                    }

                    @Override
                    public void onCloseState() {
                    }
                });
            } else {
                // For users other than type 2, the second button logs in as a guest, again with 1
                // as the second argument and an ignored close event.
                Login.doGuestLogin(context, 1, new LoginListener() {

                    @Override
                    public void onSuccess(UserInfo userInfo) {
                        dismiss();
                        mListener.onSuccess(userInfo);
                    }

                    @Override
                    public void onFailure(int status) {
                        mListener.onFailure(status);
                    }

                    @Override
                    public void onCloseState() {
                    }
                });
            }
        } else if (v.getId() == MResource.getIdByName(context, "id", "uc_tv_01")) {
            // Opens the user agreement. Its close callback is empty, so this dialog stays as it
            // was.
            ZHLogin.doZHShowAgreement(context, new ICloseListener() {

                @Override
                public void onClose() {
                }
            });
        }
    }
}
