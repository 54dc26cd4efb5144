/*
 * Stand-in for the Weibo SDK's response handler (Weibo's SDK is not rebuilt here).
 */
package com.sina.weibo.sdk.api.share;

public interface IWeiboHandler {
	interface Response {
		void onResponse(BaseResponse response);
	}
}
