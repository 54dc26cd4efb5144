/*
 * Binds a list of ContactsItem phone contacts to rows whose layout and view ids are looked up by
 * name through MResource, showing each contact's name and phone and then either a friends label or
 * an invite button. The invite button's action depends on the flag given at construction. With
 * flag 1 it opens an SMS composer to the contact with url as the body text. Any other value opens
 * a share chooser that attaches the file at url as a JPEG.
 */
package com.ralvavel.friendscenter.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvavel.friendscenter.dialog.ContactsDialog;
import com.ralvavel.friendscenter.entity.ContactsItem;
import com.ralvavel.friendscenter.interfacefolder.IDialogCloseListener;
import com.ralvavel.usercenter.PlatmInfo;
import com.ralvavel.usercenter.utils.MResource;

import java.io.File;
import java.util.ArrayList;

public class ContactsAdapter extends BaseAdapter {
	private ArrayList<ContactsItem> mList;
	private Context mContext;
	private String url;
	private int flag;
	private IDialogCloseListener listener;
	/**
	 * The list is kept by reference, so changes made to it elsewhere, or a new list given to
	 * setData, show on screen only after notifyDataSetChanged is called.
	 */
	public ContactsAdapter(Context context, ArrayList<ContactsItem> list,String url,int flag , IDialogCloseListener listener) {
		this.mContext = context;
		this.mList = list;
		this.url = url;
		this.flag = flag;
		this.listener = listener;
	}
	public class ViewHolder {
		public ImageView mPhotoImg;
		public TextView mMobileNameText;
		public TextView mIsFriendsText;
		public ImageView mInviteText;
		public TextView mPhone;
	}
	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public ContactsItem getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Child views are looked up by name and cached in a ViewHolder only when a row is first
		// inflated; recycled rows get them back from the tag.
		if (convertView == null) {
			convertView = View.inflate(mContext, MResource.getIdByName(mContext, "layout", "friendscenter_item_social_mobile_layout"), null);
			holder = new ViewHolder();
			holder.mPhotoImg = (ImageView) convertView.findViewById(MResource.getIdByName(mContext,"id","lgsp_social_contact_mobile_photo"));
			holder.mMobileNameText = (TextView) convertView.findViewById(MResource.getIdByName(mContext,"id","lgsp_social_contact_mobile_name"));
			holder.mIsFriendsText = (TextView) convertView.findViewById(MResource.getIdByName(mContext,"id","lgsp_social_contact_mobile_friends"));
			holder.mInviteText = (ImageView) convertView.findViewById(MResource.getIdByName(mContext,"id", "lgsp_social_contact_mobile_invite"));
			holder.mPhone = (TextView) convertView.findViewById(MResource.getIdByName(mContext,"id", "lgsp_social_contact_mobile_telephone"));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.mInviteText.setVisibility(View.VISIBLE);
		final ContactsItem itemData = getItem(position);
		holder.mMobileNameText.setText(itemData.getContactNickName());
		holder.mPhone.setText(itemData.getContactPhone());
		// An isExist that is null or empty defaults to "2", so the contact is treated as not
		// registered and gets the invite button.
		String isNotActiveUser = "2";
		if (itemData.getIsExist() != null && !itemData.getIsExist().equals("")) {
			isNotActiveUser = itemData.getIsExist();
		}
		// Integer.valueOf throws NumberFormatException for any non-numeric isExist. Value 2 shows
		// the invite button and hides the friends label, and any other number, such as 1, does the
		// reverse; each branch sets both views because a recycled row keeps the last row's state.
		if (Integer.valueOf(isNotActiveUser) == 2) {
			holder.mIsFriendsText.setVisibility(View.GONE);
			holder.mInviteText.setVisibility(View.VISIBLE);
			holder.mInviteText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(flag==1){
						senSmsText(itemData.getContactPhone(), url);
					}else{
						sendSms(itemData.getContactPhone(), getSmsBody(), url);
					}
					
				}
			});
		} else {
			holder.mInviteText.setVisibility(View.GONE);
			holder.mIsFriendsText.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	public void setData(ArrayList<ContactsItem> list) {
		this.mList = list;
	}
	
	//返回要分享的短信内容
	public String getSmsBody(){
		return PlatmInfo.inviteContent;
	}
	
	//短信邀请
	private void senSmsText(String number, String message) {
		Uri smsToUri = Uri.parse("smsto:" + number);
		Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
		intent.putExtra("sms_body", message);
		mContext.startActivity(intent);
	}
	/**
	 * Wraps the file path in url as a file Uri, sends it as an EXTRA_STREAM in an image/jpeg
	 * ACTION_SEND, and starts it through a chooser titled "分享".
	 */
	public void sendSms(String number, String message,String url) {
		File file = new File(url);
		Uri imageUri = Uri.fromFile(file);
		Intent sendIntent = new Intent(Intent.ACTION_SEND);
		//设定分享内容类型
		sendIntent.setType("image/jpeg");
		sendIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
		//附带文件
		sendIntent.putExtra(Intent.EXTRA_STREAM,imageUri);
		
		mContext.startActivity(Intent.createChooser(sendIntent, "分享"));
		ContactsDialog dialog = new ContactsDialog(mContext, url, 2);
		dialog.dismiss();
	}

}
