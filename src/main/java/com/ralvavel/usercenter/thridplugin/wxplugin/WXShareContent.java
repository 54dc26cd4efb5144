/*
 * Fluent builder for WeChat share data; the fields are package-private so that WXUtil can read
 * them directly.
 */
package com.ralvavel.usercenter.thridplugin.wxplugin;

import android.graphics.Bitmap;

/**
 * 微信分享的内容：scene 0 会话，1 朋友圈
 */
public class WXShareContent {

	public enum share_type {
		Text, Image, WebPage
	}

	/**
	 * When unset, this stays 0, the session scene.
	 */
	int scene;
	/**
	 * Defaults to Text, so a share with no type set sends the text field.
	 */
	share_type type = share_type.Text;
	String title;
	String text;
	String targetUrl;
	Bitmap bitmap;

	public WXShareContent setScene(int scene) {
		this.scene = scene;
		return this;
	}

	public WXShareContent setType(share_type type) {
		this.type = type;
		return this;
	}

	public WXShareContent setTitle(String title) {
		this.title = title;
		return this;
	}

	public WXShareContent setText(String text) {
		this.text = text;
		return this;
	}

	public WXShareContent setTargetUrl(String targetUrl) {
		this.targetUrl = targetUrl;
		return this;
	}

	public WXShareContent setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
		return this;
	}
}
