/*
 * Stand-in for the Weibo SDK's response from the Weibo app (Weibo's SDK is not rebuilt here).
 */
package com.sina.weibo.sdk.api.share;

public class BaseResponse {
	public int errCode;
}
