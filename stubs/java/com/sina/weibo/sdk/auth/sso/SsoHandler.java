/*
 * Stand-in for the Weibo SDK's sign-in handler (Weibo's sign-in SDK is not rebuilt here).
 * authorize answers as Weibo would for a user who signs in, after the auth screen returns
 * (posted to the main looper): the uid and token are derived from the app key and the package,
 * and no network is reached.
 */
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

public class SsoHandler {
	private final Activity activity;
	private final AuthInfo authInfo;

	public SsoHandler(Activity activity, AuthInfo authInfo) {
		this.activity = activity;
		this.authInfo = authInfo;
	}

	public void authorize(final WeiboAuthListener listener) {
		final String seed = authInfo.getAppKey() + "/" + activity.getPackageName();
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Bundle values = new Bundle();
				values.putString("uid", String.valueOf(1000000000L + ((long) seed.hashCode() & 0x7fffffffL)));
				values.putString("access_token", "2.00" + Integer.toHexString(seed.hashCode()));
				values.putString("expires_in", "157679999");
				listener.onComplete(values);
			}
		});
	}

	/** the stand-in answers in authorize; nothing comes back through the activity result */
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
