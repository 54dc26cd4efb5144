/*
 * Shows the server's view of the phone's contacts. Each show() uploads the address book through
 * FriendCenter.uploadContacts under a progress dialog. A successful reply's contact list is
 * appended to mList, which the ContactsAdapter displays. content, flag and this dialog, as the
 * close listener, go straight to the adapter.
 */
package com.ralvavel.friendscenter.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.ralvavel.friendscenter.FriendCenter;
import com.ralvavel.friendscenter.adapter.ContactsAdapter;
import com.ralvavel.friendscenter.entity.ContactsItem;
import com.ralvavel.friendscenter.interfacefolder.IDialogCloseListener;
import com.ralvavel.friendscenter.net.FriendsCenterJsonResolver;
import com.ralvavel.netframework.callback.JsonCallback;
import com.ralvavel.usercenter.dialog.BaseDialog;
import com.ralvavel.usercenter.service.StatusUtil;
import com.ralvavel.usercenter.utils.MResource;
import com.ralvavel.usercenter.utils.ProgressDialogBuilder;
import com.ralvavel.usercenter.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Response;

/**
 * 通讯录好友：显示时上传手机通讯录，列出服务器标记过的联系人，未注册的可以邀请。
 * flag 1 用短信发送content，其它值把content当作要分享的图片路径
 */
public class ContactsDialog extends BaseDialog implements IDialogCloseListener {

	/**
	 * The adapter holds this same list, so adding items here and notifying refreshes the view.
	 */
	private final ArrayList<ContactsItem> mList = new ArrayList<ContactsItem>();
	private final ContactsAdapter adapter;

	public ContactsDialog(Context context, String content, int flag) {
		super(context);
		setContentView(MResource.getIdByName(context, "layout", "fc_layout_contacts"));
		adapter = new ContactsAdapter(context, mList, content, flag, this);
		((ListView) findViewById(MResource.getIdByName(context, "id", "fc_contacts_list"))).setAdapter(adapter);
		findViewById(MResource.getIdByName(context, "id", "img_close")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	@Override
	public void show() {
		super.show();
		// Dismissed in both callbacks, so the spinner never outlives the request.
		ProgressDialogBuilder.buildProgressDialog(mContext);
		FriendCenter.uploadContacts(mContext, new JsonCallback<String>(String.class) {
			@Override
			public void onErrorResponse(Response response, Exception e) {
				// A failure closes the spinner without showing any message.
				ProgressDialogBuilder.dismissProgressDialog();
			}

			@SuppressWarnings("unchecked")
			@Override
			public void onSuccessResponse(String response) {
				ProgressDialogBuilder.dismissProgressDialog();
				HashMap<String, Object> data = FriendsCenterJsonResolver.getContactsData(response);
				int state = (Integer) data.get("state");
				if (state == 1) {
					// Items are appended; earlier ones are not replaced.
					mList.addAll((ArrayList<ContactsItem>) data.get("list"));
					adapter.notifyDataSetChanged();
				} else {
					// Any state other than 1 is shown as a short toast, using StatusUtil's message
					// for that code.
					ToastUtils.showShort(mContext, StatusUtil.getStatusMsg(state));
				}
			}
		});
	}
}
