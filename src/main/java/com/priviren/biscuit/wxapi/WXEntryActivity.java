/*
 * Receives callbacks from the WeChat app. Each incoming intent, on create or on reuse, goes
 * through the WXUtil API, which calls onReq or onResp here. The activity then finishes at once.
 */
package com.priviren.biscuit.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ralvavel.usercenter.thridplugin.wxplugin.WXUtil;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * 微信回调的入口，收到授权结果后交给WXUtil
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WXUtil.getInstance(this).getApi().handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Keeps getIntent() pointing at the newest intent for this reused instance.
		setIntent(intent);
		WXUtil.getInstance(this).getApi().handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
		// Requests are closed without any handling.
		finish();
	}

	@Override
	public void onResp(BaseResp resp) {
		WXUtil.getInstance(this).onResp(resp);
		finish();
	}
}
