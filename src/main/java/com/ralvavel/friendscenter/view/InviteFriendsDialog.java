/*
 * Shows an invite dialog whose body is a grid of six fixed targets, each an icon plus a label.
 * FriendBuilder fills the grid data in its constructor and collects a title, a message or content
 * view, a width and an item click listener through chained setters. create() runs createView() to
 * inflate the layout, size the window and find the close button and grid, then inflateContet() to
 * bind the adapter, text and close handler, and finally sets the layout as content. The tapped
 * target is reported only through the item click listener, by grid position.
 */
package com.ralvavel.friendscenter.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.ralvavel.usercenter.utils.MResource;

import java.util.ArrayList;
import java.util.HashMap;

public class InviteFriendsDialog extends Dialog{
	@Override
	public void show() {
		super.show();
	}
	@Override
	public void dismiss() {
		super.dismiss();
	}
	public InviteFriendsDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	public InviteFriendsDialog(Context context, int theme) {
		super(context, theme);
	}

	public InviteFriendsDialog(Context context) {
		super(context);
	}
	public static class FriendBuilder{
		private static FriendBuilder builder;
		private String message;
		private String title;
		private SimpleAdapter simpleAdapter;
		private String sex;
		private Bitmap bm;
		private String positiveButtonText;
		private String negativeButtonText;
		private ImageView closeBtn;
		private View layout;
		private Activity context;
		private AdapterView.OnItemClickListener itemClickListener;
		private View contentView;
		private GridView mGridView;
		private int width;
		private Button mCommit;
		/**
		 * One map per grid cell, keyed "ItemImageView" for the drawable id and "ItemTextView" for
		 * the label; these keys must match the from-array given to SimpleAdapter.
		 */
		private ArrayList<HashMap<String, Object>> data;
		/**
		 * The activity is stored before initData() because the drawable ids are looked up through
		 * it.
		 */
		public FriendBuilder(Activity context) {
			this.context = context;
			initData();
		}

		/**
		 * Pairs names and icons by index, so both arrays must keep the same order. The loop runs
		 * over imageIds, so extra names are ignored and a shorter name array throws
		 * ArrayIndexOutOfBoundsException.
		 */
		private void initData() {
			String[] itemNames = {"新浪微博","通讯录", "QQ好友", "微信好友", "朋友圈","复制链接"};
			int[] imageIds = {MResource.getIdByName(context, "drawable", "fc_wb_share"),
					MResource.getIdByName(context, "drawable", "fc_contact_share"),
					MResource.getIdByName(context, "drawable", "fc_qq_share"),
					MResource.getIdByName(context, "drawable", "fc_wx_share"),
					MResource.getIdByName(context, "drawable", "fc_qq_friendsshare"),
					MResource.getIdByName(context, "drawable", "fc_copy")};
			data = new ArrayList<HashMap<String,Object>>();
			HashMap<String, Object> map;
			for(int i=0,len=imageIds.length;i<len;i++){
				map = new HashMap<String, Object>();
				map.put("ItemImageView", imageIds[i]);
				map.put("ItemTextView", itemNames[i]);
				data.add(map);
			}
		}
		
		public FriendBuilder setName(String name){
			this.message = name;
			return this;
		}
		public FriendBuilder setMessage(
				int message) {
			this.message = (String) context.getText(message);
			return this;
		}
		
		/**
		 * Set the Dialog title from resource
		 * 
		 * @param title
		 * @return
		 */
		public FriendBuilder setTitle(
				int title) {
			this.title = (String) context.getText(title);
			return this;
		}
		
		public FriendBuilder setTitle(
				String title) {
			this.title = title;
			return this;
		}

		/**
		 * Used as the layout width when createView() adds the layout, so it must be set before
		 * create(); if never called, it is 0.
		 */
		public FriendBuilder setWidth(int width) {
			this.width = width;
			return this;
		}
		public FriendBuilder setContentView(View v) {
			this.contentView = v;
			return this;
		}
		public Button getCommitButton(){
			return mCommit;
		}
		/**
		 * The listener receives the grid position, 0 to 5, in the order built by initData(); e.g.
		 * position 2 is the third entry.
		 */
		public FriendBuilder setItemIcon(AdapterView.OnItemClickListener onClickListener) {
			this.itemClickListener = onClickListener;
			return this;
		}
		
		/**
		 * Order matters: createView() must run first, because inflateContet() uses the layout,
		 * grid and close button it looks up.
		 */
		public InviteFriendsDialog create() {
			final InviteFriendsDialog dialog = createView();
			inflateContet(dialog);
			dialog.setCanceledOnTouchOutside(false);
			// Sets the same filled layout as the window content, replacing what addContentView()
			// placed there.
			dialog.setContentView(layout);
			
			return dialog;
		}
		
		/**
		 * The title is always set, even to null. The message wins over the content view, which is
		 * inserted only when message is null.
		 */
		private void inflateContet(final InviteFriendsDialog dialog) {
			((TextView) layout.findViewById(MResource.getIdByName(context, "id", "title")))
			.setText(title);
			// SimpleAdapter binds the Integer under "ItemImageView" to the imageview ImageView as
			// a drawable resource, and the String under "ItemTextView" to the text view.
			simpleAdapter = new SimpleAdapter(context, data,
					MResource.getIdByName(context, "layout", "friendscenter_gridview_item"), 
					new String[] {"ItemImageView","ItemTextView"}, 
					new int[] {MResource.getIdByName(context, "id", "imageview"),
					MResource.getIdByName(context, "id", "text")});
			mGridView.setAdapter(simpleAdapter);
			// Without a listener the cells still render, but taps do nothing.
			if (itemClickListener != null) {
				mGridView.setOnItemClickListener(itemClickListener);
			}

			// set the content message
			if (message != null) {
				((TextView) layout.findViewById(MResource.getIdByName(context, "id", "message")))
						.setText(message);
			} else if (contentView != null) {
				// if no message set
				// add the contentView to the dialog body
				((LinearLayout) layout.findViewById(MResource.getIdByName(context, "id", "content")))
						.removeAllViews();
				((LinearLayout) layout.findViewById(MResource.getIdByName(context, "id", "content")))
						.addView(contentView, new ViewGroup.LayoutParams(
								ViewGroup.LayoutParams.MATCH_PARENT,
								ViewGroup.LayoutParams.MATCH_PARENT));
			}
			// Closing only dismisses the dialog; no selection is reported.
			closeBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
		}
		public InviteFriendsDialog createView() {
			 LayoutInflater inflater = (LayoutInflater) context

			.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final InviteFriendsDialog dialog = new InviteFriendsDialog(context,MResource.getIdByName(context, "style", "Dialog"));
			layout = inflater.inflate(MResource.getIdByName(context, "layout", "friendscenter_invite_friend_dialog"), null);
			// The initial layout params use the builder width; the window itself is then sized
			// from the screen width below.
			dialog.addContentView(layout, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
			
			int space = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80, context.getResources().getDisplayMetrics());
			int space_NoLand = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 360, context.getResources().getDisplayMetrics());
			Window dialogWindow = dialog.getWindow();
			// Screen size and rotation come from the activity's window manager.
			WindowManager m = context.getWindowManager();
			Display d = m.getDefaultDisplay(); // 获取屏幕宽、高用
			int orientation = d.getOrientation();
			WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
			// Rotation 0 uses an 80dp margin and other rotations 360dp; e.g. at density 3.0, a
			// 1080px screen at rotation 0 gives 1080 - 240 = 840px.
			if (orientation == 0) {
				p.width = d.getWidth() - space;
			} else {
				p.width = d.getWidth() - space_NoLand;
			}
			dialogWindow.setAttributes(p);
			closeBtn = (ImageView) layout.findViewById(MResource.getIdByName(context, "id", "friendscenter_back_button"));
			mGridView =(GridView) layout.findViewById(MResource.getIdByName(context, "id","friends_invite_gridview"));
			return dialog;
		}
	}
}
