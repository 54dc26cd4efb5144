/*
 * Stand-in for the Weibo SDK's shared message (Weibo's SDK is not rebuilt here).
 */
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
	public TextObject textObject;
}
