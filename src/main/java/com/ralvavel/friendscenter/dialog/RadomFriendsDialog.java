/*
 * Builds a full-screen, untitled dialog that lists strangers in a grid. It uses the same layout as
 * the near-friends list but swaps in a different title image. It loads its entries through
 * FriendCenter.doGetRandomStranger2. The constructor attaches an adapter to mList before getRadom
 * starts the request, and the callback refills that list in place. Pressing the close image
 * dismisses the dialog and hands the AddFriendsListener to FriendCenter's add-new-friend view.
 */
package com.ralvavel.friendscenter.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import com.ralvavel.friendscenter.FriendCenter;
import com.ralvavel.friendscenter.adapter.FriendStrangerListAdapter;
import com.ralvavel.friendscenter.entity.Stranger;
import com.ralvavel.friendscenter.interfacefolder.AddFriendsListener;
import com.ralvavel.friendscenter.interfacefolder.RandomStrangerListener;
import com.ralvavel.usercenter.dialog.NewBaseDialog;
import com.ralvavel.usercenter.utils.MResource;

import java.util.ArrayList;

public class RadomFriendsDialog extends NewBaseDialog implements View.OnClickListener {

	private GridView mNearMenList;
	private EditText mEditId;
	private int mPageSize = 10;
	private int mPageNo = 0;
	private String offset = "0";
	private Context mContext;
	private Activity mActivity;
	/**
	 * This list is passed to the adapter and never reassigned, so later results must be copied
	 * into it rather than replacing it.
	 */
	private ArrayList<Stranger> mList=new ArrayList<Stranger>();
	private FriendStrangerListAdapter adapter;
	private AddFriendsListener listener;
	
	public RadomFriendsDialog(Activity context, int theme, int orientation, AddFriendsListener listener) {
		super(context, theme, orientation);
		mContext = context;
		mActivity=context;
		this.listener=listener;
		// The no-title request has to come before setContentView, because Android rejects window
		// features requested after content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setBackgroundDrawable(new ColorDrawable(0));
		// Outside touches are ignored, so the dialog stays open until it is closed through the
		// close image or otherwise dismissed.
		setCanceledOnTouchOutside(false);
		setContentView(MResource.getIdByName(mContext,"layout","fc_layout_friendlist"));
		mNearMenList=(GridView) findViewById(MResource.getIdByName(mActivity,"id","fc_listview"));
		ImageView img_fc_title=(ImageView) findViewById(MResource.getIdByName(mActivity,"id","img_fc_title"));
		ImageView img_close=(ImageView) findViewById(MResource.getIdByName(mActivity,"id","img_close"));
		adapter = new FriendStrangerListAdapter(mContext, mList);
		mNearMenList.setAdapter(adapter);
		// Replaces the layout's title image with the drawable named fc_title_commend. This is how
		// the dialog differs visually from the near-friends list.
		img_fc_title.setBackgroundResource(MResource.getIdByName(mActivity,"drawable","fc_title_commend"));
		img_close.setOnClickListener(this);
		// The fetch is started last, after the adapter and views are ready for the callback.
		getRadom();
	}
	public RadomFriendsDialog(Activity context,  int orientation, AddFriendsListener listener) {
		// The theme is the style id found under the name Translucent.
		this(context, MResource.getIdByName(context,"style","Translucent"), orientation,listener);
	}

	@Override
	public void onClick(View v) {
		if(v.getId()==MResource.getIdByName(mContext,"id","img_close")){
			dismiss();
			// Reopens the add-new-friend view with the value 1 and the same listener that this
			// dialog received.
			new FriendCenter((Activity)mContext).doShowAddNewFriendView(1,listener);
		}
	}
	/**
	 * 获取非好友
	 */
	private void getRadom() {
		Bundle data = new Bundle();
		data.putString("longitude","");
		data.putString("latitude", "");
		data.putString("rankCode", "");
		data.putString("rankType", "");
		// Location and rank are sent empty, and count is the string "7". The request goes through
		// doGetRandomStranger2, and the dialog's context is passed as the first argument.
		data.putString("count", "7"); 
		new FriendCenter(mActivity).doGetRandomStranger2(mContext, data, new RandomStrangerListener() {
			
			@Override
			public void onSuccess(int code, ArrayList<Stranger> list) {
				// Only a non-null, non-empty result touches the list. For example, a result of
				// three strangers clears the old entries and leaves three, while an empty result
				// leaves the grid as it was.
				if(list!=null&&list.size()>0)
				{
					mList.clear();
					mList.addAll(list);
					adapter.notifyDataSetChanged();
				}
				  
			}
			
			@Override
			public void onFailure() {
				 
			}
		});
	}
}
