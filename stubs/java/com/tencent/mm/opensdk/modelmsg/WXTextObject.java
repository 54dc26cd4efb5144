/*
 * Stand-in for the WeChat open SDK's text content (WeChat's SDK is not rebuilt here).
 */
package com.tencent.mm.opensdk.modelmsg;

public class WXTextObject implements WXMediaMessage.IMediaObject {
	public String text;
}
