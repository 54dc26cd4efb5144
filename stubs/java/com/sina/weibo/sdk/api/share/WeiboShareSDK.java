/*
 * Stand-in for the Weibo SDK's share entry (Weibo's SDK is not rebuilt here).
 * There is no Weibo app on this device, so sharing goes through the web page: it answers as Weibo
 * would for a user who signs in (when no token is given) and sends the text, handing back the
 * token (posted to the main looper; uid and token derived from the app key and the package). No
 * network is reached, and no app response ever arrives.
 */
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

public class WeiboShareSDK {

	public static IWeiboShareAPI createWeiboAPI(final Context context, final String appKey) {
		return new IWeiboShareAPI() {
			@Override
			public boolean registerApp() {
				return true;
			}

			@Override
			public boolean isWeiboAppInstalled() {
				return false;
			}

			@Override
			public boolean sendRequest(Activity activity, BaseRequest request) {
				return false;
			}

			@Override
			public boolean sendRequest(Activity activity, final BaseRequest request, AuthInfo authInfo,
					final String token, final WeiboAuthListener listener) {
				final String seed = appKey + "/" + context.getPackageName();
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						SendMultiMessageToWeiboRequest share = (SendMultiMessageToWeiboRequest) request;
						if (share.multiMessage == null || share.multiMessage.textObject == null
								|| share.multiMessage.textObject.text == null || share.multiMessage.textObject.text.isEmpty()) {
							listener.onWeiboException(new WeiboException("nothing to share"));
							return;
						}
						Bundle values = new Bundle();
						values.putString("uid", String.valueOf(1000000000L + ((long) seed.hashCode() & 0x7fffffffL)));
						values.putString("access_token", token == null || token.isEmpty()
								? "2.00" + Integer.toHexString(seed.hashCode()) : token);
						values.putString("expires_in", "157679999");
						listener.onComplete(values);
					}
				});
				return true;
			}

			@Override
			public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response response) {
				return false;
			}
		};
	}
}
