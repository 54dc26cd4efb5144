/*
 * Shows a paged, pull-to-refresh list of top players and opens a detail dialog for a tapped row.
 * onCreateView finds the views, binds the adapter to allInfo's list and wires the footer and
 * listeners; onActivityCreated then fires the first load. loadGameTopMen posts the paging
 * parameters, and its callback lets FriendsCenterJsonResolver fill allInfo and forwards the
 * returned state to mHandler, which stops the progress indicators and picks the empty, list or
 * error view. mPageNo, offset and allInfo are shared by the load, footer-click and handler paths,
 * and a failed load steps mPageNo back so the next footer click asks for the same page again.
 */
package com.ralvavel.friendscenter.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

import com.ralvavel.friendscenter.adapter.GameTopMenFragmentAdapter;
import com.ralvavel.friendscenter.dialog.FriendsPhotoDialog;
import com.ralvavel.friendscenter.entity.GameTopMenAllInfo;
import com.ralvavel.friendscenter.entity.TopMen;
import com.ralvavel.friendscenter.net.FriendsCenterJsonResolver;
import com.ralvavel.friendscenter.view.FriendDetailDialog;
import com.ralvavel.friendscenter.view.PullListView;
import com.ralvavel.netframework.OkHttpUtils;
import com.ralvavel.netframework.callback.JsonCallback;
import com.ralvavel.netframework.utils.L;
import com.ralvavel.usercenter.PlatmInfo;
import com.ralvavel.usercenter.Url;
import com.ralvavel.usercenter.ZHLogin;
import com.ralvavel.usercenter.jsonresolver.UserCenterParams;
import com.ralvavel.usercenter.telephoneinfo.PhoneInfo;
import com.ralvavel.usercenter.utils.MResource;
import com.ralvavel.usercenter.utils.ProgressDialogBuilder;

import java.util.HashMap;

import okhttp3.Response;

/**
 * 显示游戏高手
 */
public class GameTopMenFragment extends Fragment implements PullListView.OnRefreshListener,
        AdapterView.OnItemClickListener, View.OnClickListener {
    private GameTopMenFragmentAdapter adapter;
    private Activity mContext;
    private View contextView;
    private PullListView mTopMenList;
    private LinearLayout mFriendsNum, mLayoutList, mLayoutStatus;
    private RelativeLayout footerView;
    private GameTopMenAllInfo allInfo;
    private ImageView mImgStatus;
    private TextView mStatusTip, mStatusClick;
    private ProgressBar moreProgressBar;
    /**
     * Also the last-page threshold in onClick: a response that reported fewer than 10 rows ends
     * paging.
     */
    private int mPageSize = 10;
    /**
     * Zero-based page counter; raised before each footer load and lowered again when that load
     * fails or finds no network.
     */
    private int mPageNo = 0;
    /**
     * Cursor sent with each request; "0" starts from the top and clears the current rows before
     * loading.
     */
    private String offset = "0";
    /**
     * Row currently shown in the detail dialog; the dialog's close listener writes friendStatus
     * back onto this same object.
     */
    private TopMen mTopMen;

    public GameTopMenFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Stored before the helpers below run, because addFootView inflates the footer with
        // mContext.
        mContext = getActivity();

        contextView = inflater.inflate(MResource.getIdByName(getActivity(), "layout", "friendscenter_fragment_gametopmen"), container, false);

        // Order matters: findViewById supplies mTopMenList and mFriendsNum, initStatusView and
        // addListener both use footerView so they must follow addFootView, and addListener also
        // needs mStatusClick from initStatusView.
        findViewById();
        initListView();
        addFootView();
        initStatusView();
        addListener();

        return contextView;
    }

    /**
     * 初始化控件
     */
    private void findViewById() {
        mTopMenList = (PullListView) contextView.findViewById(MResource.getIdByName(getActivity(), "id", "friendsusercenter_gametopmen_listview"));
        mFriendsNum = (LinearLayout) contextView.findViewById(MResource.getIdByName(getActivity(), "id", "fc_friendsNum_ll"));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Loading here means the views and adapter from onCreateView already exist; the offset of
        // "0" makes this load clear any stale rows.
        offset = "0";
        loadGameTopMen(offset, mPageNo, mPageSize);
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * 添加监听器
     */
    private void addListener() {
        footerView.setOnClickListener(this);
        mTopMenList.setonRefreshListener(this);
        mTopMenList.setOnItemClickListener(this);
        mStatusClick.setOnClickListener(this);
    }

    /**
     * 初始化状态视图
     */
    private void initStatusView() {
        mLayoutList = (LinearLayout) contextView.findViewById(MResource.getIdByName(getActivity(), "id", "layout_list"));
        mLayoutStatus = (LinearLayout) contextView.findViewById(MResource.getIdByName(getActivity(), "id", "layout_status"));
        mImgStatus = (ImageView) contextView.findViewById(MResource.getIdByName(getActivity(), "id", "img_status"));
        mStatusTip = (TextView) contextView.findViewById(MResource.getIdByName(getActivity(), "id", "txt_tip"));
        mStatusClick = (TextView) contextView.findViewById(MResource.getIdByName(getActivity(), "id", "txt_retry"));
        // Everything starts hidden until the first response decides which view to show.
        mLayoutStatus.setVisibility(View.GONE);
        footerView.setVisibility(View.GONE);
        mFriendsNum.setVisibility(View.GONE);
    }

    /**
     * 显示空列表视图
     */
    private void showEmptyView() {
        mLayoutStatus.setVisibility(View.VISIBLE);
        mLayoutList.setVisibility(View.GONE);
        mImgStatus.setBackgroundResource(MResource.getIdByName(getActivity(), "drawable", "fc_ic_search_error"));
        mStatusTip.setText("空空如也。。。");
        mStatusClick.setText("重新加载");
        footerView.setVisibility(View.GONE);
    }

    /**
     * 显示列表视图
     */
    private void showSuccessView() {
        mLayoutStatus.setVisibility(View.GONE);
        mLayoutList.setVisibility(View.VISIBLE);
        footerView.setVisibility(View.VISIBLE);
    }

    /**
     * 数据加载失败视图
     */
    private void showGetErrorView() {
        mLayoutStatus.setVisibility(View.VISIBLE);
        mLayoutList.setVisibility(View.GONE);
        mImgStatus.setBackgroundResource(MResource.getIdByName(getActivity(), "drawable", "fc_ic_add_friend_failure"));
        mStatusTip.setText("好友加载失败，请重试");
        mStatusClick.setText("重新加载");
        footerView.setVisibility(View.GONE);
    }

    /**
     * 网络错误视图
     */
    private void showNetErrorView() {
        // Clears the rows and refreshes the adapter so no old players remain in the list behind
        // the network error message.
        if (allInfo.getList() != null)
            allInfo.getList().clear();
        adapter.setTopMenData(allInfo.getList());
        adapter.notifyDataSetChanged();
        mLayoutStatus.setVisibility(View.VISIBLE);
        mImgStatus.setBackgroundResource(MResource.getIdByName(getActivity(), "drawable", "fc_ic_net_error"));
        mStatusTip.setText("请检查您的网络是否正常！");
        mStatusClick.setText("重新加载");
        footerView.setVisibility(View.GONE);
    }

    /**
     * 添加ListView的底部视图
     */
    private void addFootView() {
        LayoutInflater footinflater = LayoutInflater.from(mContext);
        View view = footinflater.inflate(MResource.getIdByName(mContext, "layout", "friendscenter_list_footview"), null);
        footerView = (RelativeLayout) view.findViewById(MResource.getIdByName(mContext, "id", "list_footview"));
        moreProgressBar = (ProgressBar) view.findViewById(MResource.getIdByName(mContext, "id", "footer_progress"));
        mTopMenList.addFooterView(footerView);
    }

    /**
     * 初始化高手列表
     */
    private void initListView() {
        // allInfo is a fragment field, so it is created once and a recreated view rebinds the
        // adapter to the existing list.
        if (allInfo == null) {
            allInfo = new GameTopMenAllInfo();
        }

        // The adapter gets the same list object that loadGameTopMen clears and the resolver fills,
        // so notifyDataSetChanged alone is enough to show new rows.
        adapter = new GameTopMenFragmentAdapter(getActivity(), allInfo.getList());
        mTopMenList.setAdapter(adapter);
    }

    /**
     * 加载游戏高手数据
     *
     * @param offset   0表示从头请求
     * @param pageNo   页码
     * @param pageSize 每页显示数据条目数
     */
    private void loadGameTopMen(String offset, int pageNo, int pageSize) {

        // Without a network, only a first-page load shows the error view; a later page stops the
        // refresh indicator and the footer's progress, and its page number is stepped back.
        if (!((PhoneInfo.isNetworkAvailable(mContext)))) {
            if (pageNo == 0) {
                showNetErrorView();
            } else {
                // Undoes the ++mPageNo from the footer click, so the next click requests the same
                // page again.
                mPageNo--;
            }
            mTopMenList.onRefreshComplete();
            moreProgressBar.setVisibility(View.GONE);
        } else {
            // Only a from-the-top load clears rows; footer loads pass the offset returned by the
            // previous response and leave the shown rows in place.
            if (offset.equals("0") && (allInfo.getList() != null)) {
                allInfo.getList().clear();
            }

            // Shown for every networked load and dismissed first thing in both callbacks.
            ProgressDialogBuilder.buildProgressDialog(mContext, "加载数据...");
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("platId", "1");
            map.put("chanAppVerSeq", PlatmInfo.chanAppVerSeq);
            // Expects ZHLogin.userInfo to be set, so a user must be logged in before this fragment
            // loads.
            map.put("userId", ZHLogin.userInfo.getUserId());
            map.put("token", ZHLogin.userInfo.getToken());
            // Numbers go out as strings, e.g. pageNo 2 becomes "2".
            map.put("pageSize", pageSize + "");
            map.put("pageNo", pageNo + "");
            map.put("offset", offset);
            L.e("url:", Url.getTopMenUrl);
            OkHttpUtils.post(Url.getTopMenUrl).postJson(UserCenterParams.Params(map)).execute(new JsonCallback<String>(String.class) {
                @Override
                public void onErrorResponse(Response response, Exception error) {
                    ProgressDialogBuilder.dismissProgressDialog();
                    // -1 lands in the handler's default branch, the same path as any non-1 state
                    // from the resolver.
                    mHandler.sendEmptyMessage(-1);
                }

                @Override
                public void onSuccessResponse(String result) {
                    ProgressDialogBuilder.dismissProgressDialog();
                    // The resolver writes into allInfo and returns the state; only 1 counts as
                    // success. The footer click later reads allInfo's offset and list size, which
                    // nothing else in this fragment sets except the -1 in onClick.
                    int state = FriendsCenterJsonResolver.getGameTopMenData(allInfo, result);
                    mHandler.sendEmptyMessage(state);
                }
            });

        }
    }

    /**
     * 刷新数据
     */
    @Override
    public void onRefresh() {
        // Refresh resets both cursor and page so the next response replaces the list from the top.
        offset = "0";
        mPageNo = 0;
        loadGameTopMen(offset, mPageNo, mPageSize);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        FriendDetailDialog.Builder builder = FriendDetailDialog.Builder.getInstance(mContext);

        // Position is shifted by one to index allInfo's list, so the list view is treated as
        // having one row ahead of the data: tapping position 1 reads index 0.
        mTopMen = allInfo.getList().get(position - 1);
        String name = "";
        // Falls back to the user id when the nickname is empty, so the dialog title is never
        // blank.
        if (!mTopMen.getNickName().equals("")) {
            name = (mTopMen.getNickName());
        } else {
            name = (mTopMen.getUserId());
        }

        builder.setName(name).setTitle("玩家信息")
                .setFlag(1)
                .setLoginTime(mTopMen.getOnlineTime()).setAge(mTopMen.getAge())
                .setImgUrl(mTopMen.getPhoto()).setSex(mTopMen.getSex())
                .setFriendStatus(mTopMen.friendStatus)
                .setTopMen(mTopMen).setCloseButton(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The dialog calls this with a null view in one case and a real view otherwise;
                // null sets friendStatus to 2 and anything else to 1, then the adapter redraws the
                // row.
                mTopMen.friendStatus = (v == null) ? 2 : 1;
                adapter.notifyDataSetChanged();
            }
        }).setImgButton(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                new FriendsPhotoDialog(mContext, mTopMen.getsPhoto()).show();
            }
        });

        FriendDetailDialog dialog = builder.create();

        dialog.show();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == MResource.getIdByName(mContext, "id", "list_footview")) {
            // A full page means more rows may exist: with 10 rows reported, the next load asks for
            // page mPageNo + 1 from the returned offset; with 7 rows, paging stops.
            if (allInfo.getTopMenListSize() >= mPageSize) {
                moreProgressBar.setVisibility(View.VISIBLE);
                // The offset field is updated and mPageNo incremented before the call, so a
                // failure path can step mPageNo back to this page.
                loadGameTopMen(offset = allInfo.getOffset(), ++mPageNo, mPageSize);
            } else {
                // -1 stays below mPageSize, so repeated clicks keep showing the toast without
                // another request.
                allInfo.setTopMenListSize(-1);
                Toast.makeText(mContext, "已经到了最后一页！", Toast.LENGTH_SHORT).show();
            }
        } else if (v.getId() == MResource.getIdByName(mContext, "id", "txt_retry")) {
            // 刷新数据
            offset = "0";
            // The retry button restarts from the top, which also resets an mPageNo left at -1 by a
            // failed first load.
            mPageNo = 0;
            loadGameTopMen(offset, mPageNo, mPageSize);
        }
    }

    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that creates
     * the fragment; both callbacks hand their result here instead of touching views themselves.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            // Both indicators stop first for every outcome, so no spinner is left running after a
            // refresh or a footer load.
            mTopMenList.onRefreshComplete();
            moreProgressBar.setVisibility(View.GONE);

            switch (msg.what) {
                case 1:

                    // The empty view appears only for the first page; an empty later page keeps
                    // the rows already shown.
                    if ((mPageNo == 0) && ((allInfo.getList() == null) || (allInfo.getList().size() == 0))) {
                        // 空列表视图
                        showEmptyView();
                    } else {

                        // 显示列表视图
                        showSuccessView();
                        adapter.setTopMenData(allInfo.getList());
                        adapter.notifyDataSetChanged();
                    }

                    break;
                default:
                    // Any state other than 1 steps mPageNo back so the failed page is asked for
                    // again; after a failed first load it becomes -1, and the next footer click
                    // brings it back to 0.
                    mPageNo--;
                    showGetErrorView();

                    break;
            }

        }
    };

}
