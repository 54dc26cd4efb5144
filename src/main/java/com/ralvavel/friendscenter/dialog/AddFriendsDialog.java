/*
 * Menu dialog with three entries and a close button. Every click dismisses it first, then opens
 * the chosen sub-dialog with the same orientation and listener. On close, it instead reads and
 * resets a stored counter and passes the value to listener.close.
 */
package com.ralvavel.friendscenter.dialog;

import android.app.Activity;
import android.view.View;

import com.ralvavel.friendscenter.interfacefolder.AddFriendsListener;
import com.ralvavel.usercenter.dialog.NewBaseDialog;
import com.ralvavel.usercenter.utils.MResource;
import com.ralvavel.usercenter.utils.SharedPreferencesUtil;

/**
 * 加好友界面：附近的人、推荐好友、通讯录好友。关闭时告诉调用方这期间是否加了好友（1 加了，0 没有）
 */
public class AddFriendsDialog extends NewBaseDialog implements View.OnClickListener {

	private final Activity mActivity;
	private final int orientation;
	private final AddFriendsListener listener;

	public AddFriendsDialog(Activity activity, int orientation, AddFriendsListener listener) {
		super(activity, 0, orientation);
		mActivity = activity;
		this.orientation = orientation;
		this.listener = listener;
		setContentView(MResource.getIdByName(activity, "layout", "fc_layout_addfriends"));
		// All four views share this one listener; onClick tells them apart by their resolved ids.
		for (String id : new String[] { "fc_add_near", "fc_add_recommend", "fc_add_contacts", "img_close" }) {
			findViewById(MResource.getIdByName(activity, "id", id)).setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		dismiss();
		if (v.getId() == MResource.getIdByName(mActivity, "id", "fc_add_near")) {
			new NearFriendsDialog(mActivity, orientation, listener).show();
		} else if (v.getId() == MResource.getIdByName(mActivity, "id", "fc_add_recommend")) {
			new RadomFriendsDialog(mActivity, orientation, listener).show();
		} else if (v.getId() == MResource.getIdByName(mActivity, "id", "fc_add_contacts")) {
			new TipDialog(mActivity).show();
		} else {
			// The stored value is reset to 0 right after reading, so the next session starts from
			// zero. Any click that matches none of the three entries takes this path.
			int added = SharedPreferencesUtil.getValue(mActivity, "ADD_FRINEDS_SUCCESS", 0);
			SharedPreferencesUtil.putValue(mActivity, "ADD_FRINEDS_SUCCESS", 0);
			listener.close(added);
		}
	}
}
