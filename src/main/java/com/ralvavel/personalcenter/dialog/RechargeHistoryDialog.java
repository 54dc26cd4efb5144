/*
 * Shows the signed-in user's recharge history as a paged list in a dialog, with a drop-down for
 * choosing one of three time ranges. The constructor wires the views, then loadData posts the
 * user's token, id, range code and page number to the trade history endpoint. The JSON callback
 * parses the reply into entity and passes its state to mHandler, which switches between the list
 * and the empty view. The footer requests the next page and the popup restarts at page 1 with a
 * new range, both through the shared mPageNo and mTimeSource fields.
 */
package com.ralvavel.personalcenter.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvavel.netframework.OkHttpUtils;
import com.ralvavel.netframework.callback.JsonCallback;
import com.ralvavel.netframework.utils.L;
import com.ralvavel.personalcenter.Jsonsolver.PersonalCenterJsonUtils;
import com.ralvavel.personalcenter.adapter.RecordHistoryAdapter;
import com.ralvavel.personalcenter.entity.HistoryRecordEntity;
import com.ralvavel.personalcenter.utils.DensityUtil;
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

public class RechargeHistoryDialog extends BaseDialog implements
		View.OnClickListener {

	private LinearLayout lgsp_records_empty;

	private Button mBackBtn;

	private ListView mRechargeList;

	private RelativeLayout footerView;

	private RecordHistoryAdapter mRecordHistoryAdapter;
	/**
	 * Last parsed reply; each successful response overwrites it, and both mHandler and the
	 * last-page check in loadData read it.
	 */
	private HistoryRecordEntity entity;
	/**
	 * One-based page of the latest request; it is stepped back by one when a later page fails, so
	 * the next footer tap asks for the same page again.
	 */
	private int mPageNo = 1;
	private int mPageSize = 10;
	// time range of the current listing, reused when loading further pages
	private String mTimeSource = "1";
	private TextView lgsp_empty_text1, lgsp_empty_text2;
	private TextView tv_title;
	private TextView selectedText;
	private ImageView time_arrowImg;
	private AddPopWindow addPopWindow;
	private ImageView lgsp_one_weekImg, lgsp_one_monthImg, lgsp_three_monthImg;
	private ProgressBar moreProgressBar;

	/**
	 * Order matters: views must be found before the footer is attached, and initData builds the
	 * popup that assigns the tick images it then uses. The first load asks for page 1 of range
	 * "1", matching mTimeSource's default.
	 */
	public RechargeHistoryDialog(Context context) {
		super(context);
		this.setContentView(MResource.getIdByName(mContext, "layout",
				"pc_dialog_rechange_history"));
		findViweById();
		addFooterLayout();
		initData();
		addListener();
		loadData(mPageNo, mPageSize, "1");
	}

	private void findViweById() {
		lgsp_records_empty = (LinearLayout) findViewById(MResource.getIdByName(
				mContext, "id", "lgsp_records_empty_view"));
		mBackBtn = (Button) findViewById(MResource.getIdByName(mContext, "id",
				"lgsp_user_records_return_btn"));
		tv_title = (TextView) this.findViewById(MResource.getIdByName(mContext,
				"id", "tv_title"));
		mRechargeList = (ListView) findViewById(MResource.getIdByName(mContext,
				"id", "lgsp_user_records_list"));
		lgsp_empty_text1 = (TextView) findViewById(MResource.getIdByName(mContext, "id", "lgsp_empty_text1"));
		lgsp_empty_text2 = (TextView) findViewById(MResource.getIdByName(mContext, "id", "lgsp_empty_text2"));
		selectedText = (TextView) findViewById(MResource.getIdByName(mContext,
				"id", "selectedText"));
		time_arrowImg = (ImageView) findViewById(MResource.getIdByName(mContext, "id", "lgsp_user_records_time_arrow"));
	}

	private void addFooterLayout() {
		LayoutInflater footinflater = LayoutInflater.from(mContext);
		View view = footinflater.inflate(MResource.getIdByName(mContext,
				"layout", "pc_dialog_list_footview"), null);
		footerView = (RelativeLayout) view.findViewById(MResource.getIdByName(mContext, "id", "list_footview"));
		moreProgressBar = (ProgressBar) view.findViewById(MResource.getIdByName(mContext, "id", "footer_progress"));
		mRechargeList.addFooterView(footerView);
	}

	private void initData() {
		tv_title.setText("充值记录");
		lgsp_empty_text1.setText("暂无充值记录");
		lgsp_empty_text2.setText("返回去充值吧");

		mRecordHistoryAdapter = new RecordHistoryAdapter(mContext);
		mRechargeList.setAdapter(mRecordHistoryAdapter);

		// Building the popup also assigns lgsp_one_weekImg and its sibling images, so the
		// visibility call just below depends on this line coming first.
		addPopWindow = new AddPopWindow((Activity) mContext);

		footerView.setVisibility(View.GONE);
		footerView.setOnClickListener(this);

		lgsp_one_weekImg.setVisibility(View.VISIBLE);

		// The dialog starts on the empty view; mHandler shows the list once a reply with records
		// arrives.
		lgsp_records_empty.setVisibility(View.VISIBLE);
		mRechargeList.setVisibility(View.GONE);

	}

	private void addListener() {
		mBackBtn.setOnClickListener(this);
		selectedText.setOnClickListener(this);
	}

	/**
	 * Offline, it shows a toast and sends no request; a page beyond entity's total page count is
	 * refused. Only page 1 shows the blocking progress dialog, while later pages rely on the
	 * footer's progress bar.
	 */
	private void loadData(int pageNo, int pageSize, String timesource) {

		if (!PhoneInfo.isNetworkAvailable(mContext)) {
			ToastUtils.showShort(mContext, "请检查您的网络连接是否正常！");
			// A "more" that can't load stops its footer and asks for the same page next time.
			moreProgressBar.setVisibility(View.GONE);
			if (pageNo != 1) {
				--mPageNo;
			}
		} else {
			if (pageNo == 1) {
				ProgressDialogBuilder.buildProgressDialog(mContext);
			} else if (null != entity) {
				// For example, with a total page count of "3", a request for page 4 shows the
				// last-page toast, hides the footer spinner and returns without sending. Before
				// any reply arrives, entity is null and this check is skipped.
				int totalPage = Integer.parseInt(entity.getTotalPage());
				if (totalPage < pageNo) {
					ToastUtils.showShort(mContext, "已经是最后一页");
					moreProgressBar.setVisibility(View.GONE);
					return;
				}
			}

			// An exception while building or sending the request is only logged, which leaves the
			// dialog and mPageNo unchanged.
			try {
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("platId", 1 + "");
				map.put("chanAppVerSeq", PlatmInfo.chanAppVerSeq);
				map.put("token", ZHLogin.userInfo.getToken());
				map.put("userId", ZHLogin.userInfo.getUserId());
				map.put("timesource", timesource);
				map.put("pageNo", pageNo + "");
				map.put("pageSize", pageSize + "");

				OkHttpUtils.post(Url.getHistoryTradeUrl).postJson(UserCenterParams.Params(map)).execute(new JsonCallback<String>(String.class) {
					@Override
					public void onErrorResponse(Response response, Exception e) {
						ProgressDialogBuilder.dismissProgressDialog();
						// -1 goes to the handler's default branch, which rolls the page back and
						// shows the status message for that code.
						mHandler.sendEmptyMessage(-1);
					}
					@Override
					public void onSuccessResponse(String data) {
						ProgressDialogBuilder.dismissProgressDialog();
						if (null != data) {
							// If the data is null or parses to a null entity, no message is sent,
							// so the view and page number stay as they were.
							entity = PersonalCenterJsonUtils.getRecordsReponse(data);
							if (null != entity) {
								int state = entity.getState();
								mHandler.sendEmptyMessage(state);
							}
						}
					}
				});

			} catch (Exception e) {
				L.e("支付记录", e.toString());
			}

		}
	}

	/**
	 * Each branch compares the clicked id with an id resolved by name through MResource at click
	 * time.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == MResource.getIdByName(mContext, "id", "lgsp_user_records_return_btn")) {
			dismiss();
			new PersonalCenterDialog(mContext).show();
		}
		if (v.getId() == MResource.getIdByName(mContext, "id", "list_footview")) {
			moreProgressBar.setVisibility(View.VISIBLE);
			mPageNo++;
			loadData(mPageNo, mPageSize, mTimeSource);
		}

		// Opening the range popup points the arrow up and makes the label unclickable until the
		// popup is dismissed.
		if (v.getId() == MResource.getIdByName(mContext, "id", "selectedText")){
			time_arrowImg.setImageResource(MResource.getIdByName(mContext, "drawable", "pc_dialog_record_up_icon"));
			addPopWindow.showPopupWindow(selectedText);
			selectedText.setClickable(false);
		}
	}

	/**
	 * It is created without a looper argument, so it runs on the thread that built the dialog; the
	 * network callbacks send only the reply state here and leave all view changes to this handler.
	 */
	final Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// State 1 means a usable reply; the adapter's data is set to this reply's list and
			// redrawn, even when the list is empty.
			case 1:
				if (entity.getmRecordsList() == null
						|| entity.getmRecordsList().equals("")
						|| entity.getmRecordsList().size() == 0) {
					lgsp_records_empty.setVisibility(View.VISIBLE);
					footerView.setVisibility(View.GONE);
				} else {
					mRechargeList.setVisibility(View.VISIBLE);
					footerView.setVisibility(View.VISIBLE);
					lgsp_records_empty.setVisibility(View.GONE);
				}
				moreProgressBar.setVisibility(View.GONE);
				mRecordHistoryAdapter.setData(entity.getmRecordsList());
				mRecordHistoryAdapter.notifyDataSetChanged();

				break;
			// Any other state, including -1 from a failed request, hides the footer spinner, steps
			// mPageNo back so the same page is asked for again, and shows the message StatusUtil
			// gives for the code.
			default:
				moreProgressBar.setVisibility(View.GONE);

				if (mPageNo != 1) {
					--mPageNo;
				}
				ToastUtils
						.showShort(mContext, StatusUtil.getStatusMsg(msg.what));
				break;
			}
		};
	};

	/**
	 * Range picker shown below the label. Each of its three rows resets paging to page 1, stores
	 * its range code in mTimeSource, reloads, and moves the tick to the chosen row.
	 */
	private class AddPopWindow extends PopupWindow implements View.OnClickListener {

		private View conentView;
		private RelativeLayout oneWeekLayout, oneMonthLayout, threeMonthLayout;

		@SuppressWarnings("deprecation")
		public AddPopWindow(final Activity context) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			conentView = inflater.inflate(MResource.getIdByName(mContext, "layout", "pc_dialog_add_popup_dialog"),
					null);
			setContentView(conentView);
			setWidth(DensityUtil.dip2px(mContext, 420));
			setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
			// The popup takes no focus and can be closed by a touch outside it; its width is 420
			// dip converted to pixels.
			setFocusable(false);
			setOutsideTouchable(true);
			update();
			ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
			setBackgroundDrawable(dw);

			// Every dismissal, whether from a row click or an outside touch, makes the label
			// clickable again and turns the arrow back down.
			setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    update();
                    selectedText.setClickable(true);
                    time_arrowImg.setImageResource(MResource.getIdByName(mContext, "drawable", "pc_dialog_records_down_icon"));
                }
            });

			oneWeekLayout = (RelativeLayout) conentView.findViewById(MResource.getIdByName(mContext, "id", "lgsp_one_week"));
			oneMonthLayout = (RelativeLayout) conentView.findViewById(MResource.getIdByName(mContext, "id","lgsp_one_month"));
			threeMonthLayout = (RelativeLayout) conentView.findViewById(MResource.getIdByName(mContext, "id", "lgsp_three_month"));

			lgsp_one_weekImg = (ImageView) conentView.findViewById(MResource.getIdByName(mContext, "id", "lgsp_one_weekImg"));
			lgsp_one_monthImg = (ImageView) conentView.findViewById(MResource.getIdByName(mContext, "id", "lgsp_one_monthImg"));
			lgsp_three_monthImg = (ImageView) conentView.findViewById(MResource.getIdByName(mContext, "id", "lgsp_three_monthImg"));

			oneWeekLayout.setOnClickListener(this);
			oneMonthLayout.setOnClickListener(this);
			threeMonthLayout.setOnClickListener(this);

		}

		/**
		 * Works as a toggle: it shows the popup offset 40 pixels left and 20 pixels down from the
		 * anchor's lower-left corner, or closes it if it is already showing.
		 */
		public void showPopupWindow(View parent) {
			if (!this.isShowing()) {
				this.showAsDropDown(parent, -40, 20);
			} else {
				this.dismiss();
			}
		}

		@Override
		public void onClick(View v) {
			selectedText.setClickable(true);
			if (v.getId() == MResource.getIdByName(mContext, "id", "lgsp_one_week")) {
				selectedText.setText("一周内");
				// The reload runs only when a user id is set; the label and tick change either
				// way.
				if (!TextUtils.isEmpty(ZHLogin.userInfo.getUserId())) {
					mPageNo = 1;
					mTimeSource = "1";
					loadData(mPageNo, mPageSize, "1");
				}
				lgsp_one_weekImg.setVisibility(View.VISIBLE);
				lgsp_one_monthImg.setVisibility(View.INVISIBLE);
				lgsp_three_monthImg.setVisibility(View.INVISIBLE);

			} else if (v.getId() == MResource.getIdByName(mContext, "id", "lgsp_one_month")) {
				selectedText.setText("一月内");
				if (!TextUtils.isEmpty(ZHLogin.userInfo.getUserId())) {
					mPageNo = 1;
					mTimeSource = "2";
					loadData(mPageNo, mPageSize, "2");
				}
				lgsp_one_weekImg.setVisibility(View.INVISIBLE);
				lgsp_one_monthImg.setVisibility(View.VISIBLE);
				lgsp_three_monthImg.setVisibility(View.INVISIBLE);
			} else if (v.getId() == MResource.getIdByName(mContext, "id", "lgsp_three_month")) {
				selectedText.setText("三月内");
				if (!TextUtils.isEmpty(ZHLogin.userInfo.getUserId())) {
					mPageNo = 1;
					mTimeSource = "3";
					loadData(mPageNo, mPageSize, "3");
				}
				lgsp_one_weekImg.setVisibility(View.INVISIBLE);
				lgsp_one_monthImg.setVisibility(View.INVISIBLE);
				lgsp_three_monthImg.setVisibility(View.VISIBLE);
			}

			time_arrowImg.setImageResource(MResource.getIdByName(mContext, "drawable", "pc_dialog_records_down_icon"));
			this.dismiss();
		}
	}
}
