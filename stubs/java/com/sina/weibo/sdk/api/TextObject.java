/*
 * Stand-in for the Weibo SDK's text content (Weibo's SDK is not rebuilt here).
 */
package com.sina.weibo.sdk.api;

public class TextObject {
	public String text;
}
