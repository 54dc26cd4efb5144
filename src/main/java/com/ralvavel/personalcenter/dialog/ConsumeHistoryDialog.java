/*
 * Shows the logged-in user's consumption records page by page, reusing the recharge-history layout
 * with new titles and with the time-range controls hidden. The constructor wires up the views and
 * requests page 1. Tapping the list footer increments mPageNo and calls loadData, and its network
 * callback hands the result to showState. entity holds the latest successful page and mPageNo
 * holds the page shown or requested. When a later page cannot be shown, loadData or showState
 * steps mPageNo back, so the next footer tap asks for the same number again. The return button
 * closes this dialog and opens PersonalCenterDialog.
 */
package com.ralvavel.personalcenter.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralvavel.netframework.OkHttpUtils;
import com.ralvavel.netframework.callback.JsonCallback;
import com.ralvavel.personalcenter.Jsonsolver.PersonalCenterJsonUtils;
import com.ralvavel.personalcenter.adapter.ConsumHistoryAdapter;
import com.ralvavel.personalcenter.entity.HistoryConsumEntity;
import com.ralvavel.usercenter.PlatmInfo;
import com.ralvavel.usercenter.Url;
import com.ralvavel.usercenter.ZHLogin;
import com.ralvavel.usercenter.dialog.BaseDialog;
import com.ralvavel.usercenter.jsonresolver.UserCenterParams;
import com.ralvavel.usercenter.service.StatusUtil;
import com.ralvavel.usercenter.telephoneinfo.PhoneInfo;
import com.ralvavel.usercenter.utils.MResource;
import com.ralvavel.usercenter.utils.ProgressDialogBuilder;
import com.ralvavel.usercenter.utils.ToastUtils;

import java.util.HashMap;

import okhttp3.Response;

/**
 * 消费记录：和充值记录同一个布局，每页10条，底部“更多”翻页
 */
public class ConsumeHistoryDialog extends BaseDialog implements View.OnClickListener {

	/**
	 * Sent as pageSize on each request.
	 */
	private static final int PAGE_SIZE = 10;
	private View mEmptyView, footerView;
	private ListView mConsumeList;
	private ProgressBar moreProgressBar;
	private ConsumHistoryAdapter mAdapter;
	private HistoryConsumEntity entity;
	/**
	 * 1-based number of the page currently requested or shown.
	 */
	private int mPageNo = 1;

	public ConsumeHistoryDialog(Context context) {
		super(context);
		// This layout is shared with recharge history, which is why the titles and empty-state
		// texts are set again below.
		setContentView(MResource.getIdByName(mContext, "layout", "pc_dialog_rechange_history"));
		mEmptyView = findViewById(MResource.getIdByName(mContext, "id", "lgsp_records_empty_view"));
		mConsumeList = (ListView) findViewById(MResource.getIdByName(mContext, "id", "lgsp_user_records_list"));
		((TextView) findViewById(MResource.getIdByName(mContext, "id", "tv_title"))).setText("消费记录");
		((TextView) findViewById(MResource.getIdByName(mContext, "id", "lgsp_empty_text1"))).setText("暂无消费记录");
		((TextView) findViewById(MResource.getIdByName(mContext, "id", "lgsp_empty_text2"))).setText("");
		// 消费记录不分时间段，一次取服务器最长的三个月
		findViewById(MResource.getIdByName(mContext, "id", "selectedText")).setVisibility(View.GONE);
		findViewById(MResource.getIdByName(mContext, "id", "lgsp_user_records_time_arrow")).setVisibility(View.GONE);
		// The return button is routed to onClick, where every view other than the footer counts as
		// "go back".
		findViewById(MResource.getIdByName(mContext, "id", "lgsp_user_records_return_btn")).setOnClickListener(this);

		footerView = LayoutInflater.from(mContext).inflate(
				MResource.getIdByName(mContext, "layout", "pc_dialog_list_footview"), null);
		moreProgressBar = (ProgressBar) footerView.findViewById(MResource.getIdByName(mContext, "id", "footer_progress"));
		// On older platform versions a footer must be added before setAdapter, and this order
		// meets that.
		mConsumeList.addFooterView(footerView);
		footerView.setOnClickListener(this);
		// The footer stays hidden until a non-empty page arrives.
		footerView.setVisibility(View.GONE);
		mAdapter = new ConsumHistoryAdapter(mContext);
		mConsumeList.setAdapter(mAdapter);
		mConsumeList.setVisibility(View.GONE);
		loadData(mPageNo);
	}

	private void loadData(final int pageNo) {
		// With no network it returns before sending any request.
		if (!PhoneInfo.isNetworkAvailable(mContext)) {
			ToastUtils.showShort(mContext, "请检查您的网络连接是否正常！");
			return;
		}
		// Page 1 shows the blocking progress dialog; later pages rely on the footer spinner that
		// onClick made visible.
		if (pageNo == 1) {
			ProgressDialogBuilder.buildProgressDialog(mContext);
		} else if (Integer.parseInt(entity.getTotalPage()) < pageNo) {
			ToastUtils.showShort(mContext, "已经是最后一页");
			moreProgressBar.setVisibility(View.GONE);
			mPageNo--;
			return;
		}
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("platId", "1");
		map.put("chanAppVerSeq", PlatmInfo.chanAppVerSeq);
		map.put("token", ZHLogin.userInfo.getToken());
		map.put("userId", ZHLogin.userInfo.getUserId());
		map.put("timesource", "3");
		map.put("pageNo", pageNo + "");
		map.put("pageSize", PAGE_SIZE + "");
		// The map is wrapped by UserCenterParams.Params before it is posted as JSON.
		OkHttpUtils.post(Url.getHistoryTradeUrl).postJson(UserCenterParams.Params(map)).execute(new JsonCallback<String>(String.class) {
			@Override
			public void onErrorResponse(Response response, Exception e) {
				ProgressDialogBuilder.dismissProgressDialog();
				showState(-1);
			}

			@Override
			public void onSuccessResponse(String data) {
				ProgressDialogBuilder.dismissProgressDialog();
				HistoryConsumEntity page = PersonalCenterJsonUtils.getConsumReponse(data);
				// Only state 1 replaces entity, so a failed later page leaves the previous page's
				// data in place.
				if (page != null && page.getState() == 1) {
					entity = page;
				}
				// A reply that fails to parse is treated as state -1, the same as a network error.
				showState(page == null ? -1 : page.getState());
			}
		});
	}

	/**
	 * For any state other than 1, it steps mPageNo back (page 1 is kept) and shows the StatusUtil
	 * message. For state 1, it switches between the empty view and the list according to whether
	 * the page has items.
	 */
	private void showState(int state) {
		moreProgressBar.setVisibility(View.GONE);
		if (state != 1) {
			if (mPageNo != 1) {
				mPageNo--;
			}
			ToastUtils.showShort(mContext, StatusUtil.getStatusMsg(state));
			return;
		}
		boolean empty = entity.getConsumList().isEmpty();
		mEmptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
		mConsumeList.setVisibility(empty ? View.GONE : View.VISIBLE);
		footerView.setVisibility(empty ? View.GONE : View.VISIBLE);
		// The adapter receives only this page's list, not a list collected across pages.
		mAdapter.setData(entity.getConsumList());
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		if (v == footerView) {
			moreProgressBar.setVisibility(View.VISIBLE);
			// Pre-increment keeps mPageNo equal to the page being requested.
			loadData(++mPageNo);
		} else {
			dismiss();
			new PersonalCenterDialog(mContext).show();
		}
	}
}
