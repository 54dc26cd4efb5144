/*
 * Shows a tip image that, once tapped, closes the dialog and starts phone binding through ZHLogin,
 * then opens ContactsDialog with the invite text. Since outside touches are ignored and every key
 * is consumed, tapping the tip is the only way out.
 */
package com.ralvavel.friendscenter.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.ralvavel.usercenter.PlatmInfo;
import com.ralvavel.usercenter.ZHLogin;
import com.ralvavel.usercenter.dialog.BaseDialog;
import com.ralvavel.usercenter.interfaces.BindTelephoneListener;
import com.ralvavel.usercenter.utils.MResource;

public class TipDialog extends BaseDialog implements View.OnClickListener{

	private ImageView mTip;
    private Activity context;
    public TipDialog(Activity context) {
        this(context, MResource.getIdByName(context, "style", "Translucent"));
    }

    public TipDialog(final Activity context, int theme) {
        super(context, theme);
        this.context = context;
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        setCanceledOnTouchOutside(false);
        // Swallow all key events so the dialog cannot be dismissed with back
        setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return true;
            }
        });
        setContentView(MResource.getIdByName(context, "layout", "fc_layout_tip"));
        // The tip image is the single click target; onClick matches it by the same id name.
        mTip = (ImageView) findViewById(MResource.getIdByName(context, "id", "uc_tip_enter"));
        mTip.setOnClickListener(this);
      
    }

	@Override
	public void onClick(View v) {
		if (v.getId() == MResource.getIdByName(context, "id", "uc_tip_enter")) {
			// The tip is gone before binding begins and is not shown again, whatever the binding
			// outcome.
			dismiss();
			ZHLogin.doBindTelephone(context, new BindTelephoneListener() {

				@Override
				public void onBindSuccess(String first, String second, String phoneEnc) {
					 showContactList(context);
				}
				
				@Override
				public void onBindFailure(int code, String userId) {
					// Besides success, only failure codes 3015 and -1 still lead to the contact
					// list; any other failure ends without showing it.
					if (code == 3015 || code == -1) {
						showContactList(context);
					}
				}
			});

		}
	}
	private void showContactList(Activity mActivity) {
		// Invite text and URL are joined with no separator, so any spacing has to be part of
		// inviteContent.
		String Content = PlatmInfo.inviteContent + PlatmInfo.inviteUrl;
		ContactsDialog contactsDialog = new ContactsDialog(mActivity,Content,1);
		contactsDialog.show();
	}
}
