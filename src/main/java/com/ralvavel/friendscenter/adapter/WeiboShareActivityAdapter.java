/*
 * Reuses the player row for Weibo friends, supplying only the photo, nickname and user id.
 */
package com.ralvavel.friendscenter.adapter;

import android.content.Context;

import com.ralvavel.friendscenter.entity.WbUserinfo;

import java.util.ArrayList;

/**
 * 微博好友列表：头像和昵称
 */
public class WeiboShareActivityAdapter extends PlayerListAdapter<WbUserinfo> {

	public WeiboShareActivityAdapter(Context context, ArrayList<WbUserinfo> list) {
		super(context, list);
	}

	@Override
	protected String[] row(WbUserinfo item) {
		return new String[] { item.getImgUrl(), item.getNickName(), item.getUserId(), "", "", "" };
	}

	@Override
	protected int friendStatus(WbUserinfo item) {
		// Never 2, so the "already friends" label always stays empty.
		return 1;
	}
}
