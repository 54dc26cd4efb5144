/*
 * Stand-in for the Weibo SDK's exception (Weibo's sign-in SDK is not rebuilt here).
 */
package com.sina.weibo.sdk.exception;

public class WeiboException extends RuntimeException {
	public WeiboException(String message) {
		super(message);
	}
}
