/*
 * Shows a list of Stranger users plus one extra final row that acts as a refresh button. Stranger
 * rows show name, age, gender icon and an avatar loaded asynchronously. Tapping a stranger whose
 * friendStatus is not 2 posts an add-friend request through handleFriend; a success state of 1
 * marks that stranger 2 and redraws the list. Tapping the refresh row calls getRadom, which asks
 * FriendCenter for seven random strangers and replaces mList's contents in place. mList is shared
 * by reference with the caller, and mContext must be an Activity for the refresh path.
 */
package com.ralvavel.friendscenter.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvavel.friendscenter.FriendCenter;
import com.ralvavel.friendscenter.entity.Stranger;
import com.ralvavel.friendscenter.interfacefolder.RandomStrangerListener;
import com.ralvavel.friendscenter.net.FriendsCenterJsonResolver;
import com.ralvavel.netframework.OkHttpUtils;
import com.ralvavel.netframework.callback.JsonCallback;
import com.ralvavel.usercenter.PlatmInfo;
import com.ralvavel.usercenter.Url;
import com.ralvavel.usercenter.ZHLogin;
import com.ralvavel.usercenter.jsonresolver.UserCenterParams;
import com.ralvavel.usercenter.service.StatusUtil;
import com.ralvavel.usercenter.utils.MResource;
import com.ralvavel.usercenter.utils.ProgressDialogBuilder;
import com.ralvavel.usercenter.utils.SharedPreferencesUtil;
import com.ralvavel.usercenter.utils.ToastUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Response;

import org.json.JSONArray;

public class FriendStrangerListAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<Stranger> mList;

	public FriendStrangerListAdapter(Context mContext, ArrayList<Stranger> mList) {
		super();
		this.mContext = mContext;
		this.mList = mList;
	}

	/**
	 * With 6 strangers the count is 7, and position 6 is the refresh row.
	 */
	@Override
	public int getCount() {
		// 最后一项为“换一换”
		return mList.size() + 1;
	}

	/**
	 * Null for the extra last position is how getView tells the refresh row apart from a stranger
	 * row.
	 */
	@Override
	public Stranger getItem(int position) {
		if (position == mList.size()) {
			return null;
		} else {
			return mList.get(position);
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		// Child views are looked up by name only when a row is inflated and cached in the tag;
		// recycled rows reuse them.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(
					mContext,
					MResource.getIdByName(mContext, "layout",
							"fc_item_friendlist"), null);
			holder.txt_fc_name = (TextView) convertView
					.findViewById(MResource.getIdByName(mContext, "id",
							"txt_fc_name"));
			holder.txt_fc_age = (TextView) convertView
					.findViewById(MResource.getIdByName(mContext, "id",
							"txt_fc_age"));
			holder.img_fc_sex = (ImageView) convertView
					.findViewById(MResource.getIdByName(mContext, "id",
							"img_fc_sex"));
			holder.img_fc_add = (ImageView) convertView
					.findViewById(MResource.getIdByName(mContext, "id",
							"img_fc_add"));
			holder.img_head_profile = (ImageView) convertView
					.findViewById(MResource.getIdByName(mContext, "id",
							"img_head_profile"));
			holder.img_fc_change = (ImageView) convertView
					.findViewById(MResource.getIdByName(mContext, "id",
							"img_fc_change"));
			holder.layout_change = (LinearLayout) convertView
					.findViewById(MResource.getIdByName(mContext, "id",
							"layout_change"));
			holder.layout_item_left = (RelativeLayout) convertView
					.findViewById(MResource.getIdByName(mContext, "id",
							"layout_item_left"));

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final Stranger itemStranger = getItem(position);
		// Both branches set the visibility of layout_change and layout_item_left, because a
		// recycled row can switch between being a stranger row and the refresh row.
		if (itemStranger != null) {
			holder.layout_change.setVisibility(View.GONE);
			holder.layout_item_left.setVisibility(View.VISIBLE);

			// An empty nickname falls back to the user id; getNickName must not return null, or
			// equals throws NullPointerException.
			if (!itemStranger.getNickName().equals("")) {
				holder.txt_fc_name.setText(itemStranger.getNickName());
			} else {
				holder.txt_fc_name.setText(itemStranger.getUserid());
			}

			holder.txt_fc_age.setText(itemStranger.getAge());

			int maleRes = MResource.getIdByName(mContext, "drawable",
					"fc_gender_male");
			int femaleRes = MResource.getIdByName(mContext, "drawable",
					"fc_gender_female");
			// Only "1" selects the male icon; any other value, null included, selects the female
			// one.
			holder.img_fc_sex.setImageResource("1".equals(itemStranger
					.getSex()) ? maleRes : femaleRes);

			// Setting the placeholder before the asynchronous load stops a recycled row from
			// showing the previous row's avatar while ImageLoader fetches; the same placeholder is
			// used on failure or an empty URL.
			holder.img_head_profile.setImageResource(MResource.getIdByName(
					mContext, "drawable", "fc_addfriend_icon_placehodler"));

			DisplayImageOptions option = new DisplayImageOptions.Builder()
					.showImageOnFail(
							MResource.getIdByName(mContext, "drawable",
									"fc_addfriend_icon_placehodler"))
					.showImageForEmptyUri(
							MResource.getIdByName(mContext, "drawable",
									"fc_addfriend_icon_placehodler")).build();
			ImageLoader.getInstance().displayImage(itemStranger.getPhoto(),
					holder.img_head_profile, option);

			holder.layout_item_left.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The single user id goes into a list because handleFriend sends a list; type
					// 1 is passed, and rows already at status 2 ignore taps.
					List<String> list = new ArrayList<String>();
					list.add(itemStranger.getUserid());
					if (itemStranger.friendStatus != 2) {
						handleFriend(itemStranger, 1, list, position);
					}
				}
			});
			// friendStatus 1 gets the normal button and item backgrounds; any other value,
			// including 2 after a successful add, gets the finished ones.
			holder.img_fc_add
					.setBackgroundResource(itemStranger.friendStatus == 1 ? MResource
							.getIdByName(mContext, "drawable",
									"fc_addfriend_normal_btn_icon")
							: MResource.getIdByName(mContext, "drawable",
									"fc_addfriend_finish_btn_icon"));
			holder.layout_item_left
					.setBackgroundResource(itemStranger.friendStatus == 1 ? MResource
							.getIdByName(mContext, "drawable",
									"fc_addfriend_normal_item_icon")
							: MResource.getIdByName(mContext, "drawable",
									"fc_addfriend_finish_item_bg"));
		} else {
			holder.layout_change.setVisibility(View.VISIBLE);
			holder.layout_item_left.setVisibility(View.GONE);
			holder.img_fc_change.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 换一换
					getRadom();
				}
			});
		}

		return convertView;
	}

	/**
	 * Shows a progress dialog, then posts platId, chanAppVerSeq, the logged-in user's id, type and
	 * the ids as a JSON array to the handle-friend URL; the dialog is dismissed on both error and
	 * success. ZHLogin.userInfo must be set before this runs, or getUserId throws
	 * NullPointerException.
	 */
	public void handleFriend(final Stranger itemStranger, final int type,
			final List<String> list, final int position) {
		ProgressDialogBuilder
				.buildProgressDialog(mContext, "正在添加好友...");
		HashMap<String, Object> map = new HashMap<String, Object>();

		JSONArray jsonArr = new JSONArray();
		map.put("platId", "1");
		map.put("chanAppVerSeq", PlatmInfo.chanAppVerSeq);
		map.put("userId", ZHLogin.userInfo.getUserId());// 用户id
		map.put("type", type);

		for (String item : list) {
			jsonArr.put(item);
		}
		map.put("userIdList", jsonArr);

		OkHttpUtils.post(Url.getHandleFriendURL)
				.postJson(UserCenterParams.Params(map))
				.execute(new JsonCallback<String>(String.class) {

					@Override
					public void onErrorResponse(Response response,
							Exception e) {
						ProgressDialogBuilder.dismissProgressDialog();
					}

					@Override
					public void onSuccessResponse(String response) {

						ProgressDialogBuilder.dismissProgressDialog();

						// State 1 means success: the stranger is set to status 2 so the redraw
						// shows the finished look and taps stop triggering requests, and
						// ADD_FRINEDS_SUCCESS is stored as 1; other states are shown as
						// StatusUtil's message for that code.
						int state = FriendsCenterJsonResolver.getHandleFriendData(response);
						if (state == 1) {
							ToastUtils.showShort(mContext, "添加好友成功");
							itemStranger.friendStatus = 2;
							notifyDataSetChanged();
							SharedPreferencesUtil.putValue(mContext,
									"ADD_FRINEDS_SUCCESS", 1);
						} else {
							ToastUtils.showShort(mContext, StatusUtil.getStatusMsg(state));
						}
					}
				});
	}

	class ViewHolder {
		TextView txt_fc_name, txt_fc_age;
		ImageView img_fc_sex, img_fc_add, img_fc_change;
		ImageView img_head_profile;
		LinearLayout layout_change;
		RelativeLayout layout_item_left;
	}

	/**
	 * Asks for seven strangers with empty location and rank fields; mContext is cast to Activity,
	 * so any other context throws ClassCastException.
	 */
	private void getRadom() {
		Bundle bundle = new Bundle();
		bundle.putString("longitude", "");
		bundle.putString("latitude", "");
		bundle.putString("rankCode", "");
		bundle.putString("rankType", "");
		bundle.putString("count", "7");
		FriendCenter center = new FriendCenter((Activity) mContext);
		center.doGetRandomStranger(mContext, bundle,
				new RandomStrangerListener() {

					// A failed request leaves the current strangers on screen.
					public void onFailure() {
					}

					public void onSuccess(int flag, ArrayList<Stranger> list) {
						// A null or empty result also keeps the current list. Otherwise mList is
						// cleared and refilled in place, so the caller's list object holds the
						// same new entries.
						if (list == null || list.size() <= 0) {
							return;
						}
						mList.clear();
						mList.addAll(list);
						notifyDataSetChanged();
					}

				});
	}
}
