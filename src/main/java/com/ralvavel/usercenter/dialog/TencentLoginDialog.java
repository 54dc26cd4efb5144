/*
 * Shows uc_layout_third_login in a BaseDialog with a back button and two register image views, and
 * forwards each click to the TencentLoginListener given at construction. Only the back button
 * dismisses the dialog itself; the other two leave it open and let the listener decide.
 */
package com.ralvavel.usercenter.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.ralvavel.usercenter.interfaces.TencentLoginListener;
import com.ralvavel.usercenter.utils.MResource;

public class TencentLoginDialog extends BaseDialog implements View.OnClickListener {

    private ImageView mQQregister;
    private ImageView mWXregister;
    private ImageView mBackupBtn;
    private TencentLoginListener listener;

    public TencentLoginDialog(Context context, int useOtherInflow, TencentLoginListener listener) {
        super(context);
        // The content view must be set before the findViewById calls below, which resolve ids by
        // name through MResource using the inherited mContext.
        setContentView(MResource.getIdByName(mContext, "layout", "uc_layout_third_login"));
        this.listener = listener;
        mBackupBtn = (ImageView) findViewById(MResource.getIdByName(mContext, "id", "txt_back"));
        mQQregister = (ImageView) findViewById(MResource.getIdByName(mContext, "id", "uc_register_qq"));
        mWXregister = (ImageView) findViewById(MResource.getIdByName(mContext, "id", "uc_register_wx"));

        mBackupBtn.setOnClickListener(this);
        mQQregister.setOnClickListener(this);
        mWXregister.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Ids are resolved by name on every click and compared with the clicked view; back
        // dismisses before calling onCloseButtonClic.
        if (v.getId() == MResource.getIdByName(mContext, "id", "txt_back")) {
            dismiss();
            listener.onCloseButtonClic();
        } else if (v.getId() == MResource.getIdByName(mContext, "id", "uc_register_qq")) {

            listener.onQQButtonClick();

        } else if (v.getId() == MResource.getIdByName(mContext, "id", "uc_register_wx")) {

            listener.onWxButtonClick();

        }

    }


}
