/*
 * Handles the JSON reply of a QR-code friend lookup made for FriendAddActivity. It parses the
 * reply into a fresh static friend record, then shows the friend detail view or a toast depending
 * on the returned state. On a network error it only closes the progress dialog.
 */
package com.ralvavel.friendscenter.activity;

import com.ralvavel.friendscenter.entity.ZHFriendItemRes;
import com.ralvavel.friendscenter.net.FriendsCenterJsonResolver;
import com.ralvavel.netframework.callback.JsonCallback;
import com.ralvavel.usercenter.utils.ProgressDialogBuilder;
import com.ralvavel.usercenter.utils.ToastUtils;

import okhttp3.Response;

class FriendAddActivityQrCodeCallback extends JsonCallback<String> {
	final FriendAddActivity.QrCodeFriendReceiver outer;

	FriendAddActivityQrCodeCallback(FriendAddActivity.QrCodeFriendReceiver qrCodeFriendReceiver, Class clazz) {
		super(clazz);
		this.outer = qrCodeFriendReceiver;
	}

	@Override
	public void onSuccessResponse(String result) {
		ProgressDialogBuilder.dismissProgressDialog();
		FriendAddActivity.friend = new ZHFriendItemRes();
		int state = FriendsCenterJsonResolver
				.getFriendsDetailData(FriendAddActivity.friend, result);

		// States 1 and 10211 both open the detail view; a state outside the four checked here
		// shows nothing beyond the closed dialog.
		if (state == 1) {
			FriendAddActivity.FriendDetailInfo();
		} else if (state == 10211) {
			FriendAddActivity.FriendDetailInfo();
		} else if (state == 10136) {
			ToastUtils.showShort(FriendAddActivity.mContext, "无法添加自己为好友");
		} else if (state == 10134) {
			ToastUtils.showShort(FriendAddActivity.mContext, "用户信息不存在");
		}

	}

	@Override
	public void onErrorResponse(Response arg0, Exception arg1) {
		ProgressDialogBuilder.dismissProgressDialog();
	}

}
