/*
 * Stand-in for the Weibo SDK's legacy friendships API (Weibo's open API is not rebuilt here).
 * The signed-in Weibo user of this stand-in follows nobody: a page of friends is empty and ends
 * the list (next_cursor 0). No network is reached.
 */
package com.sina.weibo.sdk.openapi.legacy;

import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.net.RequestListener;

public class FriendshipsAPI {

	public FriendshipsAPI(Oauth2AccessToken token) {
	}

	public void friends(long uid, int count, int cursor, boolean trimStatus, final RequestListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onComplete("{\"users\":[],\"next_cursor\":0,\"previous_cursor\":0,\"total_number\":0}");
			}
		});
	}
}
