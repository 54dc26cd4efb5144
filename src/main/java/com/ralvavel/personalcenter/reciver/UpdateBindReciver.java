/*
 * Reacts to a bind-update broadcast by refreshing the static list adapter held by
 * BindSettingDialog, then unregisters the receiver previously stored through setReciver.
 */
package com.ralvavel.personalcenter.reciver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ralvavel.personalcenter.dialog.BindSettingDialog;

/**
 * 绑定信息更新的广播接收者
 *
 */
public class UpdateBindReciver extends BroadcastReceiver {
	private UpdateBindReciver mReciver;

	public void setReciver(UpdateBindReciver mReciver) {
		this.mReciver = mReciver;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		BindSettingDialog.mItemAdapter.notifyDataSetChanged();
		context.unregisterReceiver(mReciver);
	}
}
