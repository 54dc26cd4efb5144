/*
 * Player-list adapter for nearby players. It maps each NearMen onto the shared row layout, with
 * distance as the extra column.
 */
package com.ralvavel.friendscenter.adapter;

import android.app.Activity;

import com.ralvavel.friendscenter.entity.NearMen;

import java.util.ArrayList;

/**
 * 附近的人列表，附加信息是距离
 */
public class NearMenFragmentAdapter extends PlayerListAdapter<NearMen> {

	public NearMenFragmentAdapter(Activity context, ArrayList<NearMen> list) {
		super(context, list);
	}

	public void setData(ArrayList<NearMen> list) {
		// Only swaps the list; call notifyDataSetChanged afterwards to redraw.
		mList = list;
	}

	@Override
	protected String[] row(NearMen item) {
		return new String[] { item.getMphoto(), item.getNickName(), item.getUserid(), item.getSex(), item.getAge(),
				item.getDistance() };
	}

	@Override
	protected int friendStatus(NearMen item) {
		return item.friendStatus;
	}
}
