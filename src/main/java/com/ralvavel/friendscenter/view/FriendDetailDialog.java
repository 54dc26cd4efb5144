/*
 * Shows a friend's profile in a dialog with an add-friend button and sends the add request to the
 * server. Builder collects profile fields, and create() inflates the layout by resource name,
 * sizes the window, fills the views and wires the close and status buttons. Tapping the status
 * button while the shared status is 1 calls handleFriend, which posts the ids as JSON; on success
 * it messages mHandler, which rewrites the button and mStatus. The button, its drawables and
 * mStatus are static, so they follow the dialog most recently built by create().
 */
package com.ralvavel.friendscenter.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvavel.friendscenter.entity.NearMen;
import com.ralvavel.friendscenter.entity.TopMen;
import com.ralvavel.friendscenter.net.FriendsCenterJsonResolver;
import com.ralvavel.netframework.OkHttpUtils;
import com.ralvavel.netframework.callback.JsonCallback;
import com.ralvavel.personalcenter.view.RoundImageView;
import com.ralvavel.usercenter.PlatmInfo;
import com.ralvavel.usercenter.Url;
import com.ralvavel.usercenter.ZHLogin;
import com.ralvavel.usercenter.jsonresolver.UserCenterParams;
import com.ralvavel.usercenter.utils.MResource;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Response;

import org.json.JSONArray;

public class FriendDetailDialog extends Dialog {
	/**
	 * Drawable ids for the not-added and added states, looked up by name in create() and reused by
	 * mHandler.
	 */
	private static int mAddImg;
	private static int mHasAddImg;
	private static Button mBtnStatus;
	/**
	 * Shared friend status, where 2 means added. The status button only sends a request while this
	 * is 1. It is written by create() and by mHandler.
	 */
	static int mStatus;
	/**
	 * Created with the no-argument constructor, so it runs on the looper of the thread that first
	 * loads this class. handleFriend's network callback posts here rather than touching the button
	 * itself.
	 */
	public static Handler mHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			switch (msg.what) {
			// msg.what carries the state parsed from the server reply, and only 1 updates the
			// button. arg2 carries the new status: for example, arg2 2 shows 已添加 with the added
			// drawable and sets mStatus to 2.
			case 1:
				mBtnStatus.setText(msg.arg2 == 2?"已添加":"加好友");
				mBtnStatus.setBackgroundResource(msg.arg2 == 2?mHasAddImg:mAddImg);
				mStatus = msg.arg2;
				break;

			default:
				break;
			}
		}
		
	};

	private static View.OnClickListener mOnDismissListener;

	@Override
	public void show() {
		super.show();

	}

	@Override
	public void dismiss() {
		// If a shared dismiss listener is set, it is told with a null view before the window
		// closes.
		if (mOnDismissListener != null) {
			mOnDismissListener.onClick(null);
		}

		super.dismiss();
	}

	public FriendDetailDialog(Context context) {
		super(context);
	}

	public FriendDetailDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	public FriendDetailDialog(Context context, int theme) {
		super(context, theme);
	}

	public static class Builder {

		/**
		 * Static, so each new Builder replaces the context used by every Builder, including
		 * create() on an older instance.
		 */
		private static Context context;
		private String message;
		private String title;
		private View contentView;
		private Bitmap bm;
		private String sex;
		private String age;
		private String url;
		private int mfriendStatus;
		private static Builder builder;
		NearMen mNearMen;
		TopMen mTopMen;
		private String mloginTime;
		String mFriendId;
		private static int flag;
		View.OnClickListener closeButtonClickListener;
		private View.OnClickListener imgButtonClickListener;

		public Builder(Context context) {
			Builder.context = context;
		}

		public Builder setName(String message) {
			this.message = message;
			return this;
		}

		public Builder setFlag(int what) {
			flag = what;
			return this;
		}

		/**
		 * Each call replaces the shared static instance with a fresh builder.
		 */
		public static Builder getInstance(Context context) {
			builder = new Builder(context);
			return builder;
		}

		public Builder setMessage(int message) {
			this.message = (String) context.getText(message);
			return this;
		}

		public Builder setTitle(int title) {

			this.title = (String) context.getText(title);
			return this;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setContentView(View v) {
			this.contentView = v;
			return this;
		}

		public Builder setImg(Bitmap bm) {
			this.bm = bm;
			return this;
		}

		public Builder setSex(String sex) {
			this.sex = sex;
			return this;
		}

		public Builder setAge(String age) {
			this.age = age;
			return this;
		}

		public Builder setImgUrl(String url) {
			this.url = url;
			return this;
		}

		public Builder setLoginTime(String time) {
			this.mloginTime = time;
			return this;
		}
		
		public Builder setFriendStatus(int status)
		{
			this.mfriendStatus = status;
			return this;
		}
		
		public Builder setNearMen(NearMen nearman)
		{
			mNearMen = nearman;
			return this;
		}
		
		public Builder setTopMen(TopMen topmen)
		{
			mTopMen = topmen;
			return this;
		}
		
		public Builder setFriendId(String friendId)
		{
			mFriendId = friendId;
			return this;
		}
		
		public Builder setCloseButton(
				View.OnClickListener onClickListener) {

			this.closeButtonClickListener = onClickListener;
			return this;
		}
		
		/**
		 * Returns the shared static status, which reflects the last created dialog and any later
		 * server reply rather than this builder's setFriendStatus value.
		 */
		public int getStatus()
		{
			return mStatus;
		}

		public Builder setImgButton(
				View.OnClickListener onClickListener) {

			this.imgButtonClickListener = onClickListener;

			return this;
		}

		/**
		 * Call this after the setters, since it reads their fields once; setter calls made
		 * afterwards do not change a dialog already built.
		 */
		public FriendDetailDialog create() {

			LayoutInflater inflater = LayoutInflater.from(context);
			final FriendDetailDialog dialog = new FriendDetailDialog(context,
					MResource.getIdByName(context, "style", "Dialog"));
			// Inflated without a parent, added here, and set again as the content at the end of
			// create().
			View layout = inflater.inflate(
					MResource.getIdByName(context, "layout",
							"friendscenter_dialog_layout"), null);
			dialog.addContentView(layout, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			// The margin is 80dp in natural rotation and 360dp otherwise. At density 3 on a 1080px
			// portrait width, 80dp is 240px, so the window is 840px wide; a 1920px landscape width
			// minus 1080px also gives 840px.
			int space = (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 80,
					context.getResources().getDisplayMetrics());
			int space_NoLand = (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 360,
					context.getResources().getDisplayMetrics());

			Window window = dialog.getWindow();
			WindowManager windowManager = window.getWindowManager();
			Display d = windowManager.getDefaultDisplay();
			WindowManager.LayoutParams p = window.getAttributes();
			int orientation = d.getOrientation();

			// display in its natural rotation
			if (orientation == 0) {
				p.width = d.getWidth() - space;

			} else {
				p.width = d.getWidth() - space_NoLand;

			}
			window.setAttributes(p);

			ImageView closeBtn = (ImageView) layout.findViewById(MResource
					.getIdByName(context, "id", "friendscenter_back_button"));
			RoundImageView mImag = (RoundImageView) layout
					.findViewById(MResource.getIdByName(context, "id",
							"friendscenter_friendinfo_img"));
			
			ImageView mSex = (ImageView) layout.findViewById(MResource
					.getIdByName(context, "id", "friendscenter_dialog_sex"));
			TextView mAge = (TextView) layout.findViewById(MResource
					.getIdByName(context, "id", "friendscenter_dialog_age"));
			
			// Overwrites the static button, so from now on mHandler updates this dialog's button.
			mBtnStatus = (Button) layout
					.findViewById(MResource.getIdByName(context, "id",
							"btn_status"));
			mHasAddImg = MResource.getIdByName(context, "drawable", "fc_ic_detail_has_add");
			mAddImg = MResource.getIdByName(context, "drawable", "fc_ic_detail_add");

			mBtnStatus
					.setBackgroundResource(mfriendStatus == 2?mHasAddImg:mAddImg);
			// Seeds the shared status from the builder, so the click handler and the close
			// callback start from it.
			mStatus = mfriendStatus;

			mBtnStatus.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Only status 1 sends a request. Once the reply sets status 2, further taps do
					// nothing.
					if(mStatus == 1)
					{
						List<String> ids = new ArrayList<String>();
						// Ids are taken from NearMen first, then TopMen, then the plain friend id.
						// If none is set, the list stays empty but the request is still sent.
						if(mNearMen != null)
							ids.add(mNearMen.getUserid());
						else if(mTopMen != null)
							ids.add(mTopMen.getUserId());
						else if(mFriendId != null)
							ids.add(mFriendId);
						// Passes the builder's initial status as the request type; handleFriend
						// maps type 1 to a reply status of 2.
						handleFriend(mfriendStatus, ids);
					}

				}
				
				

			});

			TextView loginTime = (TextView) layout.findViewById(MResource
					.getIdByName(context, "id", "friendscenter_topmen_itemdate"));
			String mlogin = "";
			if(mloginTime == null || mloginTime.equalsIgnoreCase(""))
			{
				mlogin = "";
			}
			else
			{
				// mloginTime must be numeric text, or parseInt throws. Codes 1 to 5 map to labels
				// from online today up to a month ago, and any other number maps to the
				// long-absent label.
				switch(Integer.parseInt(mloginTime))
				{
				case 1:
					mlogin = "今日在线";
					break;
				case 2:
					mlogin = "一天前在线";
					break;
				case 3:
					mlogin = "三天前在线";
					break;
				case 4:
					mlogin = "一周前在线";
					break;
				case 5:
					mlogin = "一月前在线";
					break;
				default:
					mlogin = "很久没来了";
					break;
				
				}
			}
			loginTime.setTextColor(Color.parseColor("#bfbfbf"));
			loginTime.setText(mlogin);
			
			// The loader below displays into the same view, so this bitmap shows only until the
			// loader sets its image. A null or empty url shows the default drawable.
			if (bm != null) {
				mImag.setImageBitmap(bm);
			}

			int defaultImg = MResource.getIdByName(context, "drawable",
					"uc_dialog_default_img_middle");
			DisplayImageOptions option = new DisplayImageOptions.Builder()
					.showImageOnFail(defaultImg).showImageForEmptyUri(defaultImg)
					.build();
			ImageLoader.getInstance().displayImage(url, mImag, option);

			if (imgButtonClickListener != null) {
				mImag.setOnClickListener(imgButtonClickListener);
			}

			mSex.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			// Sex code 1 selects the male icon and any other non-null value the female one; null
			// leaves the layout's icon.
			if(sex != null)
			{
				if("1".equals(sex))
				{
					mSex.setImageResource(MResource.getIdByName(context, "drawable", "fc_userinfo_sex_male"));
				}
				else
				{
					mSex.setImageResource(MResource.getIdByName(context, "drawable", "fc_userinfo_sex_female"));

				}
			}
			mAge.setTextColor(Color.parseColor("#bfbfbf"));
			// A missing or empty age shows 0岁.
			if("".equals(age) || age == null)
				mAge.setText("0岁");
			else
				mAge.setText(new StringBuilder(age).append("岁").toString());
			dialog.setCanceledOnTouchOutside(false);
			((TextView) layout.findViewById(MResource.getIdByName(context,
					"id", "title"))).setText(title);
			closeBtn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {

					if (closeButtonClickListener != null) {
						// Passes null when the shared status ends at 2 (added) and the clicked
						// view otherwise, so the caller can tell which case it was.
						closeButtonClickListener.onClick(mStatus == 2?null:v);
					}

					dialog.dismiss();
				}
			});

			// A text message takes priority. The custom content view replaces the content
			// container's children only when no message was set.
			if (message != null) {

				((TextView) layout.findViewById(MResource.getIdByName(context,
						"id", "message"))).setText(message);
			} else if (contentView != null) {
				((LinearLayout) layout.findViewById(MResource.getIdByName(
						context, "id", "content"))).removeAllViews();

				((LinearLayout) layout.findViewById(MResource.getIdByName(
						context, "id", "content"))).addView(contentView,
						new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
								ViewGroup.LayoutParams.MATCH_PARENT));

			}
			dialog.setContentView(layout);
			return dialog;
		}
	}
	
	
/**
 * Sends one friend request for the logged-in user, with the type and the target ids in a JSON
 * array alongside platform and channel fields, wrapped by UserCenterParams. Errors are ignored. On
 * success the parsed state becomes msg.what and the new status msg.arg2: type 1 yields arg2 2, so
 * a state of 1 marks the button as added, while type 2 yields arg2 1.
 */
public static void handleFriend(final int type ,List<String> userIds){		
		JSONArray jsonArray = new JSONArray();
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("platId", "1");
		map.put("chanAppVerSeq", PlatmInfo.chanAppVerSeq);//渠道应用版本序号
		// Reads the logged-in user from ZHLogin, so a login must have filled userInfo before this
		// runs.
		map.put("userId", ZHLogin.userInfo.getUserId());
		map.put("type", type);		
		for(String s : userIds){
			jsonArray.put(s);
		}
		
		map.put("userIdList", jsonArray);
		
		OkHttpUtils.post(Url.getHandleFriendURL).postJson(UserCenterParams.Params(map)).execute(new JsonCallback<String>(String.class) {
			
			@Override
			public void onErrorResponse(Response arg0, Exception arg1) {
				
			}
			
			@Override
			public void onSuccessResponse(String response) {
				int state = FriendsCenterJsonResolver.getHandleFriendData(response);
				Message msg = Message.obtain();
				msg.arg2 = type==2?1:2;
				msg.what = state;
				mHandler.sendMessage(msg);
			}
		});
		
	}
	
	
	
	
}
