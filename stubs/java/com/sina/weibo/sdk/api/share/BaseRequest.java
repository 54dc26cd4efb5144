/*
 * Stand-in for the Weibo SDK's request (Weibo's SDK is not rebuilt here).
 */
package com.sina.weibo.sdk.api.share;

public abstract class BaseRequest {
	public String transaction;
}
