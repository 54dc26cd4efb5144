/*
 * Player-list adapter for top players. It maps each TopMen onto the shared row layout, with online
 * time as the extra column.
 */
package com.ralvavel.friendscenter.adapter;

import android.app.Activity;

import com.ralvavel.friendscenter.entity.TopMen;

import java.util.ArrayList;

/**
 * 游戏达人列表，附加信息是在线时间
 */
public class GameTopMenFragmentAdapter extends PlayerListAdapter<TopMen> {

	public GameTopMenFragmentAdapter(Activity context, ArrayList<TopMen> list) {
		super(context, list);
	}

	public void setTopMenData(ArrayList<TopMen> list) {
		// Only swaps the list; call notifyDataSetChanged afterwards to redraw.
		mList = list;
	}

	@Override
	protected String[] row(TopMen item) {
		return new String[] { item.getsPhoto(), item.getNickName(), item.getUserId(), item.getSex(), item.getAge(),
				item.getOnlineTime() };
	}

	@Override
	protected int friendStatus(TopMen item) {
		return item.friendStatus;
	}
}
