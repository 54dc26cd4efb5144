/*
 * Shows a Sina Weibo screen sized to full width and three quarters of the screen height, with a
 * back button and a list backed by an initially empty adapter. onCreate builds the Weibo auth
 * handler and registers the share API before wiring views. Authorization results arriving in
 * onActivityResult go to the SSO handler. Share results arriving in onNewIntent go through the
 * share API to onResponse, which refreshes the list and toasts the outcome. loadFriend pages
 * through the friends API from inside its own callback and reports back through mHandler.
 */
package com.ralvavel.friendscenter.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvavel.friendscenter.adapter.WeiboShareActivityAdapter;
import com.ralvavel.friendscenter.entity.WbUserinfo;
import com.ralvavel.personalcenter.utils.DensityUtil;
import com.ralvavel.usercenter.PlatmInfo;
import com.ralvavel.usercenter.utils.MResource;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.openapi.legacy.FriendshipsAPI;

import java.util.ArrayList;

public class WeiboShareActivtiy extends Activity implements AdapterView.OnItemClickListener,
		View.OnClickListener, IWeiboHandler.Response {

	private ImageView mBackBtn;
	private ListView mListView;
	private WeiboShareActivityAdapter adapter;
	private Activity mContext;

	private TextView mTitle;
	private Button mOtherBtn;
	private boolean flag = true;
	private Oauth2AccessToken mAccessToken;
	private FriendshipsAPI friendshipsAPI;
	/**
	 * Pages still to request; loadFriend decrements it once per completed page.
	 */
	private int pageCount;
	/**
	 * Cursor for the next friends request, advanced by one after each completed page.
	 */
	private int time;
	private int yCount;
	private String content;
	/**
	 * Chooses the stop rule in loadFriend: zero stops when pageCount reaches 0, any other value
	 * fetches one page more.
	 */
	private int fCount;
	private SsoHandler mSsoHandler;
	private AuthInfo mAuthInfo;
	private IWeiboShareAPI mWeiboShareAPI;

	/**
	 * Lets the request callbacks hand work to the thread that created the activity: what 1
	 * refreshes the list, what 2 shows the "failed to pull Weibo friends" toast, other codes are
	 * ignored.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				adapter.notifyDataSetChanged();
				break;
			case 2:
				Toast.makeText(mContext, "拉取微博好友失败", Toast.LENGTH_SHORT)
						.show();
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		int screenHeight = dm.heightPixels;

		// full width, three quarters of the screen height
		Window window = getWindow();
		// For a 2000-pixel-high screen this is 2000*3/4 = 1500; the division is integer, so any
		// fraction is dropped before 0.5f is added.
		int layoutHeight = (int) (screenHeight * 3 / 4 + 0.5f);
		window.setLayout(screenWidth, layoutHeight);
		
		// onActivityResult forwards authorization results to the SSO handler built here.
		mAuthInfo = new AuthInfo(mContext, PlatmInfo.WB_APP_KEY, PlatmInfo.WB_REDIRECT_URL, PlatmInfo.WB_SCOPE);
		mSsoHandler = new SsoHandler(mContext, mAuthInfo);	
		// Layout and view IDs are resolved at run time by resource name through MResource.
		setContentView(MResource.getIdByName(mContext, "layout",
				"friendscenter_activity_layout_weiboshare"));
		// findViewById must run before addListener, showView and setAdapter, because they
		// dereference the view fields it fills.
		getIntentData();
		ShareWeiboInit();
		findViewById();
		addListener();
		showView();
		setAdapter();
	}

	private void getIntentData() {
		Intent intent = getIntent();
		// Null when the launching intent carried no "content" extra.
		content = intent.getStringExtra("content");
	}
	private void ShareWeiboInit(){
		// Registered here so that onNewIntent can route returning share results through it.
		mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(this, PlatmInfo.WB_APP_KEY);
		mWeiboShareAPI.registerApp();
	}
	private void setAdapter() {
		adapter = new WeiboShareActivityAdapter(mContext, new ArrayList<WbUserinfo>());
		mListView.setAdapter(adapter);
	}

	private void showView() {
		mOtherBtn.setVisibility(View.GONE);
		// 14 dp is converted to pixels, which is why the unit given is COMPLEX_UNIT_PX.
		mTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dip2px(mContext, 14));
		mTitle.setText("新浪微博");
	}

	private void addListener() {
		mListView.setOnItemClickListener(this);
		mBackBtn.setOnClickListener(this);
	}

	private void findViewById() {
		mListView = (ListView) findViewById(MResource.getIdByName(mContext,
				"id", "friendscenter_shareweibo_listview"));
		mBackBtn = (ImageView) findViewById(MResource.getIdByName(mContext,
				"id", "lgsp_friendscenter_back_button"));
		mTitle = (TextView) findViewById(MResource.getIdByName(mContext, "id",
				"lgsp_title_name_tv_common"));
		mOtherBtn = (Button) findViewById(MResource.getIdByName(mContext, "id",
				"lgsp_friendscenter_popup_common"));

	}

	@Override
	public void onClick(View v) {

		// Only the back button reacts; it closes the activity.
		if (v.getId() == MResource.getIdByName(mContext, "id",
				"lgsp_friendscenter_back_button")) {

			finish();
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

	private void getWeiboFriends() {
	}

	
	
	/**
	 * The first request uses the current value of time as cursor; later pages are chained from
	 * loadFriend's callback.
	 */
	public void getWeiboFriendShip(Oauth2AccessToken accessToken, long uid) {
		loadFriend(time, uid);

	}

	@SuppressLint("ShowToast") 
	private void loadFriend(int cursor, final long uid) {
		// uid, count, cursor, trim_status, listener
		friendshipsAPI.friends(uid, 100, cursor, false, new RequestListener() {
			
			@Override
			public void onWeiboException(WeiboException arg0) {

				// After a failure no further page is requested; the user sees the exception text
				// and then the handler's failure toast.
				Toast.makeText(mContext, arg0.toString(), Toast.LENGTH_SHORT).show();
				mHandler.sendEmptyMessage(2);
			}
			
			@Override
			public void onComplete(String responseStr) {
				Log.e("访问完成" + WeiboShareActivtiy.this.time, responseStr);
				// keep requesting the next page until pageCount runs out
				if (yCount == 0) {
					// Example with yCount 0 and pageCount 3: pages at cursors t, t+1 and t+2 are
					// fetched, then message 1 refreshes the list.
					pageCount--;
					if (pageCount <= 0) {
						mHandler.sendEmptyMessage(1);
					} else {
						time++;
						loadFriend(time, uid);
						Log.e("循环次数" , time+1 + "");
					}
				} else {
					// Here the stop test is -1, so pageCount 3 yields four pages before the
					// refresh.
					pageCount--;
					if (pageCount <= -1) {
						mHandler.sendEmptyMessage(1);
					} else {
						time++;
						loadFriend(time, uid);
					}
				}
			}
		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Guards against a result arriving before onCreate has built the handler.
		if (mSsoHandler != null) {
			mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Passing this as handler makes the share API deliver the parsed result to onResponse.
		mWeiboShareAPI.handleWeiboResponse(intent, this);
	}

	@Override
	public void onResponse(BaseResponse baseResp) {
		// Codes 0, 1 and 2 each refresh the list and toast success, cancel or error respectively;
		// any other code does nothing.
		switch (baseResp.errCode) {
		case 0:
			adapter.notifyDataSetChanged();
			Toast.makeText(mContext, "成功", Toast.LENGTH_SHORT).show();
			break;
		case 1:
			adapter.notifyDataSetChanged();
			Toast.makeText(mContext, "取消", Toast.LENGTH_SHORT).show();
			break;
		case 2:
			adapter.notifyDataSetChanged();
			Toast.makeText(mContext, "出错", Toast.LENGTH_SHORT).show();
			break;
		}
	}

	
}
