/*
 * Builds a full-screen, untitled dialog that shows a grid of strangers loaded once from
 * FriendCenter while the dialog is being built. The constructor sets up the window, layout and
 * adapter, then calls getRadom. The request's callback refills mList, the list handed to the
 * adapter, and notifies it. Pressing the close image dismisses the dialog and passes the same
 * AddFriendsListener back to FriendCenter's add-new-friend view.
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

public class NearFriendsDialog extends NewBaseDialog implements View.OnClickListener {

	private GridView mNearMenList;
	private EditText mEditId;
	private int mPageSize = 10;
	private int mPageNo = 0;
	private String offset = "0";
	private Context mContext;
	private Activity mActivity;
	/**
	 * The list object is created once and never reassigned. Results are cleared and added into
	 * this same list so the adapter built from it can be notified of the change.
	 */
	private ArrayList<Stranger> mList=new ArrayList<Stranger>();
	private FriendStrangerListAdapter adapter;
	private AddFriendsListener listener;

	public NearFriendsDialog(Activity context, int theme, int orientation, AddFriendsListener listener) {
		super(context, theme, orientation);
		mContext = context;
		mActivity=context;
		this.listener=listener;
		// Android requires window features to be requested before setContentView, so this call
		// must stay ahead of it. The colour 0 is fully transparent ARGB, which removes the
		// window's own background.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setBackgroundDrawable(new ColorDrawable(0));
		// Touches outside the dialog are ignored, so leaving it with the close image also reopens
		// the add-friend view.
		setCanceledOnTouchOutside(false);
		setContentView(MResource.getIdByName(mContext,"layout","fc_layout_friendlist"));
		mNearMenList=(GridView) findViewById(MResource.getIdByName(mActivity,"id","fc_listview"));
		ImageView img_close=(ImageView) findViewById(MResource.getIdByName(mActivity,"id","img_close"));
		adapter = new FriendStrangerListAdapter(mContext, mList);
		mNearMenList.setAdapter(adapter);
		img_close.setOnClickListener(this);
		// The request is started only after the adapter is attached, so the success callback
		// always has an adapter to notify.
		getRadom();
	}
	public NearFriendsDialog(Activity context,  int orientation, AddFriendsListener listener) {
		// Uses the resource id looked up under the style name Translucent as the theme.
		this(context, MResource.getIdByName(context,"style","Translucent"), orientation,listener);
	}

	@Override
	public void onClick(View v) {
		// Only the close image registers this listener, but the id is still compared so that other
		// views are ignored.
		if(v.getId()==MResource.getIdByName(mContext,"id","img_close")){
			dismiss();
			// The value 1 and the listener are passed unchanged to the add-new-friend view.
			new FriendCenter((Activity)mContext).doShowAddNewFriendView(1,listener);
		}
	}
	/**
	 * 获取附近的人
	 */
	private void getRadom() {
		Bundle data = new Bundle();
		data.putString("longitude","");
		data.putString("latitude", "");
		data.putString("rankCode", "");
		data.putString("rankType", "");
		// The location and rank fields are sent as empty strings. Only count carries a value, the
		// string "7".
		data.putString("count", "7");
		new FriendCenter(mActivity).doGetRandomStranger(mActivity, data, new RandomStrangerListener() {
			
			@Override
			public void onSuccess(int code, ArrayList<Stranger> list) {
				// A null or empty result keeps whatever the grid already shows. A non-empty result
				// replaces it completely, so seven returned strangers replace the previous entries
				// rather than being appended to them.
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
