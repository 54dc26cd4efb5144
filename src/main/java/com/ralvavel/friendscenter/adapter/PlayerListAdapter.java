/*
 * Base ListView adapter for player rows. Subclasses turn an item into a fixed six-string array
 * through row() and supply its friend status. getView binds those values to the fc_item_player
 * layout, resolving every view and drawable id by name through MResource. A sex value of "1" picks
 * the male icon; any other value, including "", picks the female one.
 */
package com.ralvavel.friendscenter.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralvavel.usercenter.utils.MResource;

import java.util.ArrayList;

/**
 * 玩家列表的一行：头像、昵称（空时用id）、性别、年龄、附加信息和是否已是好友
 */
public abstract class PlayerListAdapter<T> extends BaseAdapter {

	protected final Context mContext;
	/**
	 * May be null, in which case getCount reports 0; subclasses may replace it.
	 */
	protected ArrayList<T> mList;

	public PlayerListAdapter(Context context, ArrayList<T> list) {
		mContext = context;
		mList = list;
	}

	/** photo, nickname, userId, sex, age, info */
	protected abstract String[] row(T item);

	/** 1 可以加为好友，2 已是好友 */
	protected abstract int friendStatus(T item);

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public T getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mContext, MResource.getIdByName(mContext, "layout", "fc_item_player"), null);
		}
		T item = getItem(position);
		String[] row = row(item);
		// Falls back to the user id when the nickname is null or empty.
		text(convertView, "txt_player_name").setText(row[1] == null || row[1].isEmpty() ? row[2] : row[1]);
		text(convertView, "txt_player_age").setText(row[4]);
		text(convertView, "txt_player_info").setText(row[5]);
		// Set to empty for any other status so a recycled row does not keep an old label.
		text(convertView, "txt_player_status").setText(friendStatus(item) == 2 ? "已是好友" : "");
		((ImageView) find(convertView, "img_player_sex")).setImageResource(MResource.getIdByName(mContext,
				"drawable", "1".equals(row[3]) ? "fc_gender_male" : "fc_gender_female"));
		int placeholder = MResource.getIdByName(mContext, "drawable", "fc_addfriend_icon_placehodler");
		ImageView photo = (ImageView) find(convertView, "img_player_photo");
		// The placeholder is set before loading, so a recycled row never shows the previous
		// player's photo while the new one loads.
		photo.setImageResource(placeholder);
		ImageLoader.getInstance().displayImage(row[0], photo,
				new DisplayImageOptions.Builder().showImageOnFail(placeholder).showImageForEmptyUri(placeholder).build());
		return convertView;
	}

	private View find(View row, String id) {
		return row.findViewById(MResource.getIdByName(mContext, "id", id));
	}

	private TextView text(View row, String id) {
		return (TextView) find(row, id);
	}
}
