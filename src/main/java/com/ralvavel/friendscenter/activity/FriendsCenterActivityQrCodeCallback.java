/*
 * Does for FriendsCenterActivity what the add-friend QR callback does for FriendAddActivity. A
 * successful reply is parsed into a new static friend record, and the parser's state picks the
 * detail view or a toast ("cannot add yourself as a friend", "user information does not exist").
 * Errors only dismiss the progress dialog.
 */
package com.ralvavel.friendscenter.activity;

import com.ralvavel.friendscenter.entity.ZHFriendItemRes;
import com.ralvavel.friendscenter.net.FriendsCenterJsonResolver;
import com.ralvavel.netframework.callback.JsonCallback;
import com.ralvavel.usercenter.utils.ProgressDialogBuilder;
import com.ralvavel.usercenter.utils.ToastUtils;

import okhttp3.Response;

class FriendsCenterActivityQrCodeCallback extends JsonCallback<String> {
	final FriendsCenterActivity.QrCodeFriendReceiver outer;

	FriendsCenterActivityQrCodeCallback(FriendsCenterActivity.QrCodeFriendReceiver qrCodeFriendReceiver, Class clazz) {
		super(clazz);
		this.outer = qrCodeFriendReceiver;
	}

	@Override
	public void onSuccessResponse(String result) {
		ProgressDialogBuilder.dismissProgressDialog();
		FriendsCenterActivity.friend = new ZHFriendItemRes();
		int state = FriendsCenterJsonResolver.getFriendsDetailData(FriendsCenterActivity.friend, result);

		// Both 1 and 10211 lead to FriendDetailInfo; any other unlisted state is silently ignored.
		if (state == 1) {
			FriendsCenterActivity.FriendDetailInfo();
		} else if (state == 10211) {
			FriendsCenterActivity.FriendDetailInfo();
		} else if (state == 10136) {
			ToastUtils.showShort(FriendsCenterActivity.mContext, "无法添加自己为好友");
		} else if (state == 10134) {
			ToastUtils.showShort(FriendsCenterActivity.mContext, "用户信息不存在");
		}

	}

	@Override
	public void onErrorResponse(Response arg0, Exception arg1) {
		ProgressDialogBuilder.dismissProgressDialog();
	}

}
