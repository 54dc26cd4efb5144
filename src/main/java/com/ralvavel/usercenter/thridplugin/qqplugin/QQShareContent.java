/*
 * Fluent builder that writes QQ share fields into one Bundle; each setter overwrites its key and
 * returns the same builder.
 */
package com.ralvavel.usercenter.thridplugin.qqplugin;

import android.os.Bundle;

/**
 * QQ分享的内容，toBundle 给出QQ分享接口读取的参数
 */
public class QQShareContent {

	private final Bundle params = new Bundle();

	public QQShareContent setTitle(String title) {
		params.putString("title", title);
		return this;
	}

	public QQShareContent setSummary(String summary) {
		params.putString("summary", summary);
		return this;
	}

	public QQShareContent setImage_url(String imageUrl) {
		params.putString("imageUrl", imageUrl);
		return this;
	}

	public QQShareContent setTarget_url(String targetUrl) {
		params.putString("targetUrl", targetUrl);
		return this;
	}

	/** 1 默认分享，2 图文 */
	public QQShareContent setShareType(int shareType) {
		params.putInt("req_type", shareType);
		return this;
	}

	/** 额外选项，比如是否弹出分享到空间 */
	public QQShareContent setShareExt(int shareExt) {
		params.putInt("cflag", shareExt);
		return this;
	}

	public Bundle toBundle() {
		// Returns the live bundle, not a copy, so later setter calls still change what was handed
		// out.
		return params;
	}
}
