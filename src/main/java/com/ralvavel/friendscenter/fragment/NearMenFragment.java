/*
 * Shows a paged list of nearby users in a support-library fragment and switches between the list
 * and the empty, network-error and load-failure status views. The first load in onActivityCreated,
 * pull-to-refresh and the retry link each reset to page 0 and call loadNearMenData. The footer
 * click asks for the next page, using the offset held in NearMen. The OkHttp callback fills the
 * shared allInfo through FriendsCenterJsonResolver and posts the returned state to mHandler, which
 * updates the views, advances mPageNo and hands the list to the adapter. Tapping a row opens a
 * detail dialog whose close callback rewrites that entry's friendStatus.
 */
package com.ralvavel.friendscenter.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvavel.friendscenter.adapter.NearMenFragmentAdapter;
import com.ralvavel.friendscenter.dialog.FriendsPhotoDialog;
import com.ralvavel.friendscenter.entity.NearMen;
import com.ralvavel.friendscenter.entity.NearMenAllInfo;
import com.ralvavel.friendscenter.net.FriendsCenterJsonResolver;
import com.ralvavel.friendscenter.view.FriendDetailDialog;
import com.ralvavel.netframework.OkHttpUtils;
import com.ralvavel.netframework.callback.JsonCallback;
import com.ralvavel.netframework.utils.L;
import com.ralvavel.usercenter.PlatmInfo;
import com.ralvavel.usercenter.TerminalInfo;
import com.ralvavel.usercenter.Url;
import com.ralvavel.usercenter.ZHLogin;
import com.ralvavel.usercenter.jsonresolver.UserCenterParams;
import com.ralvavel.usercenter.telephoneinfo.PhoneInfo;
import com.ralvavel.usercenter.utils.MResource;
import com.ralvavel.usercenter.utils.ProgressDialogBuilder;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Response;

public class NearMenFragment extends Fragment implements
		com.ralvavel.friendscenter.view.PullListView.OnRefreshListener,
		AdapterView.OnItemClickListener, View.OnClickListener {
	private Activity mContext;
	/**
	 * mHandler compares the state the resolver returns against this code; any other value,
	 * including the -1 sent on a network error, shows the failure view.
	 */
	public static final int GET_RESULT_SUCCESS = 1;
	private View contextView;

	/**
	 * Used as the requested page size and also as the threshold in onClick: a loaded list shorter
	 * than this is treated as the last page.
	 */
	private int mPageSize = 10;
	/**
	 * Next page number to request; 0 marks a first load, which clears the list and may show a
	 * full-screen status view.
	 */
	private int mPageNo = 0;
	/**
	 * Sent as the "offset" parameter; reset to "0" on every first-page load and replaced by
	 * NearMen.offset when the footer requests more.
	 */
	private String offset= "0";
	private com.ralvavel.friendscenter.view.PullListView mNearMenList;
	private NearMen mNearMen;
	private LinearLayout mFriendsNum;
	private ArrayList<NearMen> NearMens;
	private NearMenFragmentAdapter adapter;

	/**
	 * Shared holder whose list the resolver fills and which the handler, adapter setup and item
	 * click all read.
	 */
	private NearMenAllInfo allInfo;
	private RelativeLayout footerView;
	private ProgressBar moreProgressBar;

	// Status view
	private LinearLayout mLayoutList, mLayoutStatus;
	private ImageView mImgStatus;
	private TextView mStatusTip, mStatusClick;

	@SuppressLint({ "HandlerLeak", "ShowToast" })
	public final Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// The pull indicator and the footer spinner are both stopped before the result is
			// examined, whatever it is.
			mNearMenList.onRefreshComplete();
			moreProgressBar.setVisibility(View.GONE);
			switch (msg.what) {
			case GET_RESULT_SUCCESS:
				// Into here on behalf of the dynamic data successfully loaded
				NearMens = allInfo.getmNearMenlist();
				// The empty view appears only for page 0; an empty later page still takes the
				// success branch and increments mPageNo.
				if (mPageNo == 0 && (NearMens == null || NearMens.size() == 0)) {
					showEmptyView();
				} else {
					showSuccessView();
					mPageNo++;
					adapter.setData(NearMens);
					adapter.notifyDataSetChanged();
				}

				break;
			default:
				showGetErrorView();
				break;
			}
		};
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// MResource resolves every layout, id and drawable by name against this context, so it
		// must be set before inflating.
		mContext = getActivity();
		// 初始化layout，使之与fragment相关联
		contextView = inflater.inflate(
				MResource
						.getIdByName(
								mContext,
								"layout",
								"friendscenter_fragment_gametopmen"),
				container, false);
		// Order matters: the footer is added to mNearMenList, so the list must be found first;
		// initStatusView hides footerView, so the footer must exist; listeners are attached last,
		// once footerView and mStatusClick exist.
		findViewById();
		addFootView();
		initData();
		initStatusView();
		addListener();
		return contextView;
	}

	private void initData() {
		// An existing allInfo is kept when the view is recreated, so the new adapter starts from
		// the list already loaded.
		if (null == allInfo) {
			allInfo = new NearMenAllInfo();
		}

		adapter = new NearMenFragmentAdapter(getActivity(),
				allInfo.getmNearMenlist());
		mNearMenList.setAdapter(adapter);
		mNearMenList.setEnabled(true);
	}

	private void findViewById() {
		mNearMenList = (com.ralvavel.friendscenter.view.PullListView) contextView.findViewById(MResource.getIdByName( getActivity(),"id","friendsusercenter_gametopmen_listview"));
		mFriendsNum= (LinearLayout) contextView.findViewById(MResource.getIdByName(
				getActivity(), "id", "fc_friendsNum_ll")); 
		// The friends-count bar is not used on this screen.
		mFriendsNum.setVisibility(View.GONE);

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		// First load after the activity exists, always from page 0 with offset "0".
		offset = "0";
		mPageNo = 0;
		loadNearMenData(offset,mPageNo, mPageSize);
		super.onActivityCreated(savedInstanceState);
	}

	private void initStatusView() {
		mLayoutList = (LinearLayout) contextView.findViewById(MResource
				.getIdByName(getActivity(), "id", "layout_list"));
		mLayoutStatus = (LinearLayout) contextView.findViewById(MResource
				.getIdByName(getActivity(), "id", "layout_status"));

		mImgStatus = (ImageView) contextView.findViewById(MResource
				.getIdByName(getActivity(), "id", "img_status"));
		mStatusTip = (TextView) contextView.findViewById(MResource
				.getIdByName(getActivity(), "id", "txt_tip"));
		mStatusClick = (TextView) contextView.findViewById(MResource
				.getIdByName(getActivity(), "id", "txt_retry"));
		mLayoutStatus.setVisibility(View.GONE);

		// The footer stays hidden until showSuccessView reveals it after a successful load.
		footerView.setVisibility(View.GONE);
	}

	private void showEmptyView() {
		mLayoutStatus.setVisibility(View.VISIBLE);
		mLayoutList.setVisibility(View.GONE);
		mImgStatus
				.setBackgroundResource(MResource.getIdByName(getActivity(),
						"drawable", "fc_ic_search_error"));
		mStatusTip.setText("附近空空如也。。。\r\n换个位置再试试吧！");
		mStatusClick.setText("重新加载");
		footerView.setVisibility(View.GONE);

	}

	/**
	 * Show success view / 显示成功访问视图
	 */
	private void showSuccessView() {
		mLayoutStatus.setVisibility(View.GONE);
		mLayoutList.setVisibility(View.VISIBLE);
		footerView.setVisibility(View.VISIBLE);

	}

	/**
	 * Network error look / 网络错误视图
	 */
	private void showNetErrorView() {
		mLayoutStatus.setVisibility(View.VISIBLE);
		mImgStatus.setBackgroundResource(MResource.getIdByName(getActivity(),
				"drawable", "fc_ic_net_error"));
		mStatusTip.setText("请检查您的网络是否正常！");
		mStatusClick.setText("重新加载");
		footerView.setVisibility(View.GONE);
	}

	/**
	 * Access to server failure error message / 获取位置信息失败错误视图
	 */
	private void showGetErrorView() {
		mLayoutStatus.setVisibility(View.VISIBLE);
		mLayoutList.setVisibility(View.GONE);
		mImgStatus
				.setBackgroundResource(MResource.getIdByName(getActivity(),
						"drawable", "fc_ic_add_friend_failure"));
		mStatusTip.setText("位置信息获取失败，请重试。");
		mStatusClick.setText("重新加载");
		footerView.setVisibility(View.GONE);
	}

	/**
	 * Click more view / 点击加载更多视图
	 */
	private void addFootView() {
		LayoutInflater footinflater = LayoutInflater.from(mContext);
		View view = footinflater.inflate(MResource.getIdByName(mContext,
				"layout", "friendscenter_list_footview"), null);
		footerView = (RelativeLayout) view.findViewById(MResource.getIdByName(
				mContext, "id", "list_footview"));
		moreProgressBar = (ProgressBar) view.findViewById(MResource
				.getIdByName(mContext, "id", "footer_progress"));
		mNearMenList.addFooterView(footerView);
	}

	private void addListener() {
		footerView.setOnClickListener(this);
		mNearMenList.setonRefreshListener(this);
		mNearMenList.setOnItemClickListener(this);
		mStatusClick.setOnClickListener(this);
	}



	
	private void loadNearMenData(String offsetString,int pageNo, int pageSize) {
		// When offline, the full-screen network error replaces the list only for page 0; for later
		// pages the spinners stop and the loaded rows stay visible.
		if (!PhoneInfo.isNetworkAvailable(mContext)) {
			if (pageNo == 0) {
				showNetErrorView();
			}

			mNearMenList.onRefreshComplete();
			moreProgressBar.setVisibility(View.GONE);

			return;
		}
		if (pageNo == 0) {

			if (allInfo != null) {
				// A first-page request clears the shared list in place before the response is
				// resolved into it.
				allInfo.getmNearMenlist().clear();
			}


		}
		// Shown for every request and dismissed in both the error and success callbacks.
		ProgressDialogBuilder.buildProgressDialog(mContext,
				"正在加载数据..." );
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("platId", "1");
		map.put("chanAppVerSeq", PlatmInfo.chanAppVerSeq);
		// ZHLogin.userInfo must already be populated, and the position comes from TerminalInfo;
		// pageSize and pageNo are sent as strings.
		map.put("userId", ZHLogin.userInfo.getUserId());
		map.put("token", ZHLogin.userInfo.getToken());
		map.put("pageSize", ""+pageSize);
		map.put("pageNo", ""+ pageNo);
		map.put("longitude", TerminalInfo.longitude);
		map.put("latitude", TerminalInfo.latitude);
		map.put("offset", offsetString);
		L.e("nearmen-->url", Url.getNearMenUrl);
		OkHttpUtils.post(Url.getNearMenUrl)
				.postJson(UserCenterParams.Params(map))
				.execute(new JsonCallback<String>(String.class) {
					@Override
					public void onErrorResponse(Response errorResponse,
							Exception exception) {
						ProgressDialogBuilder.dismissProgressDialog();
						// -1 matches no success code, so the handler shows showGetErrorView even
						// when a later page fails.
						mHandler.sendEmptyMessage(-1);

					}

					@Override
					public void onSuccessResponse(String response) {
						ProgressDialogBuilder.dismissProgressDialog();

						// The resolver writes the parsed users into allInfo and returns a state;
						// only GET_RESULT_SUCCESS (1) counts as success in the handler.
						int state = FriendsCenterJsonResolver.getmNearMenlist(
								allInfo, response);
						mHandler.sendEmptyMessage(state);
					}

				});
	}

	@Override
	public void onRefresh() {
		offset = "0";
		mPageNo = 0;
		loadNearMenData(offset , mPageNo, mPageSize);

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		FriendDetailDialog.Builder builder = FriendDetailDialog.Builder
				.getInstance(mContext);
		// The row position is reduced by one before indexing, so position 1 maps to the first
		// entry of allInfo's list.
		mNearMen = allInfo.getmNearMenlist().get(position - 1);
		String name = "";
		// Users with an empty nickname are shown by their user id instead.
		if (!mNearMen.getNickName().equals("")) {
			name = mNearMen.getNickName();

		} else {
			name = mNearMen.getUserid();
		}
		builder.setName(name).setTitle("好友信息")
				.setFlag(2).setImgUrl(mNearMen.getMphoto())
				.setSex(mNearMen.getSex()).setAge(mNearMen.getAge())
				.setLoginTime(mNearMen.getOnlineTime())
				.setFriendStatus(mNearMen.friendStatus)
				.setNearMen(mNearMen)
				.setCloseButton(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// A null view sets friendStatus to 2 and any real view sets it to 1; the
						// adapter is then refreshed so the row shows the new status.
						if (v == null) {
							mNearMen.friendStatus = 2;
						} else {
							mNearMen.friendStatus = 1;
						}
						adapter.notifyDataSetChanged();
					}
				}).setImgButton(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						new FriendsPhotoDialog(mContext, mNearMen.getMphoto())
								.show();
					}
				});
		FriendDetailDialog dialog = builder.create();
		dialog.show();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == MResource.getIdByName(mContext, "id", "list_footview")) {
			// For example, with 10 entries loaded the next page is requested and the offset field
			// takes NearMen.offset through the assignment in the call; with 7 entries the size is
			// set to -1 and a last-page toast is shown.
			if (allInfo.getNearMenListSize() >= mPageSize) {
				moreProgressBar.setVisibility(View.VISIBLE);
				loadNearMenData(offset = NearMen.offset, mPageNo, mPageSize);
				
			}else {
				allInfo.setNearMenListSize(-1);
				Toast.makeText(mContext, "已经是最后一页", Toast.LENGTH_SHORT).show();
			}
		
		} else if (v.getId() == MResource.getIdByName(mContext, "id",
				"txt_retry")) {
			// Retry restarts from the first page, the same way a pull-to-refresh does.
			offset = "0";
			mPageNo = 0;
			loadNearMenData(offset, mPageNo, mPageSize);
		}
	}
}
