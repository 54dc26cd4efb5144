/*
 * Stand-in for the WeChat open SDK's shared message (WeChat's SDK is not rebuilt here).
 */
package com.tencent.mm.opensdk.modelmsg;

public class WXMediaMessage {
	public interface IMediaObject {
	}

	public String title;
	public String description;
	public IMediaObject mediaObject;

	public WXMediaMessage(IMediaObject mediaObject) {
		this.mediaObject = mediaObject;
	}
}
