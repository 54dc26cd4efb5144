/*
 * Shows the signed-in user's friends in a pull-to-refresh list with a friend count, fetching pages
 * of ten through a POST and parsing each page into one list that backs the adapter. load is the
 * single entry for every fetch: first display, pull-down, the retry link and the footer all call
 * it with a page number. Only a page-1 success clears the list before parsing, and mPageNo
 * advances only after a page that parsed and left the list non-empty. Errors and empty results
 * swap the list layout for a status layout with an image and a tip.
 */
package com.ralvavel.friendscenter.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvavel.friendscenter.adapter.PlayerListAdapter;
import com.ralvavel.friendscenter.entity.ZHFriendItemRes;
import com.ralvavel.friendscenter.entity.ZHFriendRes;
import com.ralvavel.friendscenter.net.FriendsCenterJsonResolver;
import com.ralvavel.friendscenter.view.FriendDetailDialog;
import com.ralvavel.friendscenter.view.PullListView;
import com.ralvavel.netframework.OkHttpUtils;
import com.ralvavel.netframework.callback.JsonCallback;
import com.ralvavel.usercenter.PlatmInfo;
import com.ralvavel.usercenter.Url;
import com.ralvavel.usercenter.ZHLogin;
import com.ralvavel.usercenter.jsonresolver.UserCenterParams;
import com.ralvavel.usercenter.telephoneinfo.PhoneInfo;
import com.ralvavel.usercenter.utils.MResource;
import com.ralvavel.usercenter.utils.ToastUtils;

import java.util.HashMap;

import okhttp3.Response;

/**
 * 我的好友：好友数和分页的好友列表，下拉刷新，底部“更多”翻页，点开看资料
 */
public class MyFriendsFragment extends Fragment implements PullListView.OnRefreshListener,
		AdapterView.OnItemClickListener, View.OnClickListener {

	/**
	 * Sent as the pageSize parameter; the footer compares mPageNo with the total page count, not
	 * with this size.
	 */
	private static final int PAGE_SIZE = 10;
	private Activity mContext;
	private View contextView, footerView, mLayoutList, mLayoutStatus;
	private PullListView mFriendsList;
	/**
	 * Holds the parsed friends, total count and page total; its list is handed to the adapter at
	 * creation and is cleared and refilled by later loads.
	 */
	private ZHFriendRes allInfo = new ZHFriendRes();
	private PlayerListAdapter<ZHFriendItemRes> adapter;
	/**
	 * Last page shown; starts at 1 and is set only after a successful non-empty parse, so a failed
	 * next page leaves it unchanged and the footer asks for that page again.
	 */
	private int mPageNo = 1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mContext = getActivity();
		// Resource ids come from names through MResource rather than R constants, so every layout,
		// id and drawable name string in this class must match a resource.
		contextView = inflater.inflate(MResource.getIdByName(mContext, "layout", "friendscenter_fragment_gametopmen"), container, false);
		mFriendsList = (PullListView) find("friendsusercenter_gametopmen_listview");
		mLayoutList = find("layout_list");
		mLayoutStatus = find("layout_status");
		footerView = inflater.inflate(MResource.getIdByName(mContext, "layout", "friendscenter_list_footview"), null);
		// The footer is added before setAdapter, which older ListView versions require; its clicks
		// go to onClick, not onItemClick.
		mFriendsList.addFooterView(footerView);
		// row gives the columns in order small photo, nickname, id, sex, age and an empty last
		// value; every row reports status 2, as everyone listed here is already a friend.
		adapter = new PlayerListAdapter<ZHFriendItemRes>(mContext, allInfo.getFriendsList()) {
			@Override
			protected String[] row(ZHFriendItemRes item) {
				return new String[] { item.getSphoto(), item.getNickName(), item.getUserId(), item.getSex(), item.getAge(), "" };
			}

			@Override
			protected int friendStatus(ZHFriendItemRes item) {
				return 2;
			}
		};
		mFriendsList.setAdapter(adapter);
		mFriendsList.setonRefreshListener(this);
		mFriendsList.setOnItemClickListener(this);
		footerView.setOnClickListener(this);
		// The retry link also reaches onClick, where any view other than the footer reloads page
		// 1.
		find("txt_retry").setOnClickListener(this);
		// The first load happens in onCreateView, so each recreation of the view fetches page 1
		// again.
		load(1);
		return contextView;
	}

	private View find(String id) {
		return contextView.findViewById(MResource.getIdByName(mContext, "id", id));
	}

	private void load(final int pageNo) {
		// Without a network it shows the error state and still ends the refresh, so a pull in
		// progress returns the header to its idle text; no request is sent.
		if (!PhoneInfo.isNetworkAvailable(mContext)) {
			showStatus("fc_ic_net_error", "请检查您的网络是否正常！");
			mFriendsList.onRefreshComplete();
			return;
		}
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("platId", "1");
		map.put("chanAppVerSeq", PlatmInfo.chanAppVerSeq);
		map.put("userId", ZHLogin.userInfo.getUserId());
		map.put("token", ZHLogin.userInfo.getToken());
		map.put("type", "1");
		map.put("pageSize", PAGE_SIZE + "");
		map.put("pageNo", pageNo + "");
		// Params(map) builds the body string, PostRequest encrypts it, and BaseRequest.deliver
		// runs these callbacks on the main thread, so the view updates below are allowed.
		OkHttpUtils.post(Url.getFriendsUrl).postJson(UserCenterParams.Params(map)).execute(new JsonCallback<String>(String.class) {
			@Override
			public void onErrorResponse(Response response, Exception e) {
				// onRefreshComplete runs first in both callbacks, so the header resets whatever
				// the outcome.
				mFriendsList.onRefreshComplete();
				showStatus("fc_ic_add_friend_failure", "好友加载失败，请重试");
			}

			@Override
			public void onSuccessResponse(String result) {
				mFriendsList.onRefreshComplete();
				// Clearing only for page 1 makes a refresh replace the list while footer pages add
				// on; the clear happens before the result is checked, so a failed refresh leaves
				// the list empty behind the error tip.
				if (pageNo == 1) {
					allInfo.getFriendsList().clear();
				}
				// Any resolver result other than 1 counts as failure. Example: page 1 returns 1
				// with zero rows, so the no-friends tip shows; page 2 returning zero rows keeps
				// the earlier rows and goes to the else branch.
				if (FriendsCenterJsonResolver.getFriendsData(allInfo, result) != 1) {
					showStatus("fc_ic_add_friend_failure", "好友加载失败，请重试");
				} else if (allInfo.getFriendsList().isEmpty()) {
					showStatus("fc_ic_search_error", "还没有好友，去游戏达人和附近的人里加吧");
				} else {
					// Example: with totalPage "3" and mPageNo 2, the footer asks for page 3; once
					// this sets mPageNo to 3, the footer shows the last-page toast instead.
					mPageNo = pageNo;
					mLayoutStatus.setVisibility(View.GONE);
					mLayoutList.setVisibility(View.VISIBLE);
					// The count row appears only after a successful non-empty load, and the number
					// shown is totalSize from the reply, not the length of the loaded list.
					find("fc_friendsNum_ll").setVisibility(View.VISIBLE);
					((TextView) find("fc_friendsNum_tv")).setText("好友 " + allInfo.getTotalSize());
					adapter.notifyDataSetChanged();
				}
			}
		});
	}

	/**
	 * Swaps in the status layout; the image is set as a background resource looked up by drawable
	 * name.
	 */
	private void showStatus(String image, String tip) {
		mLayoutStatus.setVisibility(View.VISIBLE);
		mLayoutList.setVisibility(View.GONE);
		((ImageView) find("img_status")).setBackgroundResource(MResource.getIdByName(mContext, "drawable", image));
		((TextView) find("txt_tip")).setText(tip);
	}

	@Override
	public void onRefresh() {
		load(1);
	}

	@Override
	public void onClick(View v) {
		if (v == footerView) {
			// totalPage is a String parsed on every footer click; text that is not an integer
			// makes parseInt throw NumberFormatException.
			if (mPageNo < Integer.parseInt(allInfo.getTotalPage())) {
				load(mPageNo + 1);
			} else {
				ToastUtils.showShort(mContext, "已经到了最后一页！");
			}
		} else {
			load(1);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 第0个是下拉刷新的头部
		ZHFriendItemRes friend = allInfo.getFriendsList().get(position - 1);
		// An empty nickname falls back to the user id as the shown name; the dialog gets the full
		// photo rather than sphoto, and status 2.
		FriendDetailDialog.Builder.getInstance(mContext).setTitle("好友信息").setName(friend.getNickName().isEmpty() ? friend.getUserId() : friend.getNickName())
				.setSex(friend.getSex()).setAge(friend.getAge()).setImgUrl(friend.getPhoto())
				.setFriendId(friend.getUserId()).setFriendStatus(2).create().show();
	}
}
