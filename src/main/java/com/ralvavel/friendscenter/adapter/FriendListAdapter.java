/*
 * Backs a friend list with a fixed count of four rows that all use the fc_item_friendlist layout,
 * whatever the size of mList. getView binds no fields from mList and only switches which panel is
 * visible. Row 3, the last one, shows the change panel and hides the right-hand item area. Rows 0
 * to 2 show the right-hand item area instead.
 */
package com.ralvavel.friendscenter.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvavel.friendscenter.entity.NearMen;
import com.ralvavel.usercenter.utils.MResource;

import java.util.ArrayList;

public class FriendListAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<NearMen> mList;

	public FriendListAdapter(Context mContext, ArrayList<NearMen> mList) {
		super();
		this.mContext = mContext;
		this.mList = mList;
	}

	/**
	 * getItem reads mList at these same positions, so calling it for positions 0 to 3 needs at
	 * least four entries, or get throws IndexOutOfBoundsException.
	 */
	@Override
	public int getCount() {
		return 4;
	}

	@Override
	public NearMen getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Child views are looked up by name once per inflated row and cached in the tag; recycled
		// rows take them back through getTag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(
					mContext,
					MResource.getIdByName(mContext, "layout",
							"fc_item_friendlist"), null);
			holder.txt_fc_name = (TextView) convertView
					.findViewById(MResource.getIdByName(mContext, "id",
							"txt_fc_name"));
			holder.txt_fc_name2 = (TextView) convertView
					.findViewById(MResource.getIdByName(mContext, "id",
							"txt_fc_name"));
			holder.txt_fc_age = (TextView) convertView
					.findViewById(MResource.getIdByName(mContext, "id",
							"txt_fc_age2"));
			holder.txt_fc_age2 = (TextView) convertView
					.findViewById(MResource.getIdByName(mContext, "id",
							"txt_fc_age"));
			holder.img_fc_sex = (ImageView) convertView
					.findViewById(MResource.getIdByName(mContext, "id",
							"img_fc_sex"));
			holder.img_fc_sex2 = (ImageView) convertView
					.findViewById(MResource.getIdByName(mContext, "id",
							"img_fc_sex2"));
			holder.img_fc_add = (ImageView) convertView
					.findViewById(MResource.getIdByName(mContext, "id",
							"img_fc_add"));
			holder.img_fc_add2 = (ImageView) convertView
					.findViewById(MResource.getIdByName(mContext, "id",
							"img_fc_add2"));
			holder.img_fc_change = (ImageView) convertView
					.findViewById(MResource.getIdByName(mContext, "id",
							"img_fc_change"));
			holder.layout_change = (LinearLayout) convertView
					.findViewById(MResource.getIdByName(mContext, "id",
							"layout_change"));
			holder.layout_change = (LinearLayout) convertView
					.findViewById(MResource.getIdByName(mContext, "id",
							"layout_change"));

			holder.layout_item_right = (RelativeLayout) convertView
					.findViewById(MResource.getIdByName(mContext, "id",
							"layout_item_right"));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Each branch sets both views' visibility, since a recycled row may last have been shown
		// at a different position, for example row 3 reused as row 0.
		if (position == 3) {
			holder.layout_change.setVisibility(View.VISIBLE);
			holder.layout_item_right.setVisibility(View.GONE);
		} else {
			holder.layout_item_right.setVisibility(View.VISIBLE);
			holder.layout_change.setVisibility(View.GONE);
		}

		return convertView;
	}

	/**
	 * Holds one row's looked-up child views so that recycled rows skip findViewById.
	 */
	class ViewHolder {
		TextView txt_fc_name, txt_fc_name2, txt_fc_age, txt_fc_age2;
		ImageView img_fc_sex, img_fc_sex2, img_fc_add, img_fc_add2,
				img_fc_change;
		LinearLayout layout_change;
		RelativeLayout layout_item_right;
	}
}
