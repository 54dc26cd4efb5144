/*
 * Shows the user's profile as a four-row list (nickname, sex, birthday and QR card) and opens the
 * matching editor dialog when a row is tapped. Before the rows are built, CheckBirthday rewrites
 * the shared ZHLogin.userInfo birthday into yyyy-MM-dd form or a 1980-01-01 fallback; the birthday
 * editor relies on this form when it splits the value. Row labels, icons and values sit in three
 * parallel arrays indexed by row position. The birthday and nickname editors create a new instance
 * of this dialog when they return, so the list is rebuilt from the current user info.
 */
package com.ralvavel.personalcenter.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvavel.usercenter.ZHLogin;
import com.ralvavel.usercenter.dialog.BaseDialog;
import com.ralvavel.usercenter.utils.MResource;

/**
 * 修改用户信息
 */
public class UserInfoSettingDialog extends BaseDialog implements View.OnClickListener ,AdapterView.OnItemClickListener{
	
	private Button mReturnBtn;
	private ListView mUserInfoListView;
	private UserInfoListAdapter mAdapter;
	/**
	 * Row labels. Their count sets the adapter's row count, so imageIds and mUserInfoContents need
	 * an entry for each index.
	 */
	private String[] mUserInfo = {"昵称","性别","生日","二维码名片"};
	private String[] mUserInfoContents;
	private int[] imageIds;
	private String mSex;
	public UserInfoSettingDialog(Context context) {
		super(context);
		setContentView(MResource.getIdByName(mContext,"layout", "pc_dialog_userinfo_setting"));
		
		findViewById();
		initData();
		addListener();
	}

	private void findViewById(){
		mUserInfoListView = (ListView) findViewById(MResource.getIdByName(mContext, "id", "lgsp_user_info_lv"));
		mReturnBtn = (Button) findViewById(MResource.getIdByName(mContext, "id", "lgsp_title_return_btn_common"));//返回按钮
	}
	
	private void initData(){
		imageIds = new int[]{
				MResource.getIdByName(mContext, "drawable", "pc_dialog_user_info_nickname"),
				MResource.getIdByName(mContext, "drawable", "pc_dialog_user_info_sex"),
				MResource.getIdByName(mContext, "drawable", "pc_dialog_user_info_birthday"),
				MResource.getIdByName(mContext, "drawable", "pc_dilalog_qrcode_icon"),
		};
		mSex = "帅哥";
		// Sex code "2" shows the second label, and any other value shows the first.
		if (ZHLogin.userInfo.getSex().equals("2")) {
			mSex = "美女";
		}
		CheckBirthday();
		// Row 3 has an empty value, which getView turns into a QR icon instead of text.
		mUserInfoContents = new String[]{ZHLogin.userInfo.getNickname(),mSex,ZHLogin.userInfo.getBirthday(),""};
		mAdapter = new UserInfoListAdapter();
		mUserInfoListView.setAdapter(mAdapter);
	}
	
	private void addListener() {
		mReturnBtn.setOnClickListener(this);
		mUserInfoListView.setOnItemClickListener(this);
	}
	
	/**
	 * Normalizes the stored birthday: a one-digit month or day gets a leading zero, so a
	 * four-character year followed by "-3-5" ends in "-03-05". The value is reset to 1980-01-01
	 * when it is empty, when the year part is not four characters, or when the month or day part
	 * is empty or longer than two characters. A value with no '-' makes indexOf return -1 and
	 * substring throw, and the catch turns that into the same fallback.
	 */
	private void CheckBirthday() {
		try {
				if(TextUtils.isEmpty(ZHLogin.userInfo.getBirthday())){
					ZHLogin.userInfo.setBirthday("1980-01-01");
				}
				else {
					int pos=ZHLogin.userInfo.getBirthday().indexOf("-");
					String year = ZHLogin.userInfo.getBirthday().substring(0,pos);
					if(4 != year.length()){
						ZHLogin.userInfo.setBirthday("1980-01-01");
					}
					else{
						String monthAndday = ZHLogin.userInfo.getBirthday().substring(pos+1,ZHLogin.userInfo.getBirthday().length());
						pos = monthAndday.indexOf("-");
						String month = monthAndday.substring(0,pos);
						if(1 == month.length())
						{
							month = "0" + month;
						}
						if(1 != month.length() && 2 != month.length())
						{
							ZHLogin.userInfo.setBirthday("1980-01-01");
						}
						else {
							String day = monthAndday.substring(pos+1,monthAndday.length());
							if(1 == day.length())
							{
								day = "0"+ day;
							}
							if(1 != day.length() && 2 != day.length()){
								ZHLogin.userInfo.setBirthday("1980-01-01");
							}
							else {
								ZHLogin.userInfo.setBirthday(year + "-" + month + "-" + day);
							}
						}
					}
				}
		} catch (Exception e) {
			ZHLogin.userInfo.setBirthday("1980-01-01");
		}
	}
	
	
	
	@Override
	public void onClick(View v) {
		// Return goes back up to the personal center dialog.
		if (v.getId() == MResource.getIdByName(mContext, "id", "lgsp_title_return_btn_common")) {
			dismiss();
			new PersonalCenterDialog(mContext).show();
		}
	}

	/**
	 * 用户信息列表适配器 
	 */
	class UserInfoListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mUserInfo.length;
		}

		@Override
		public Object getItem(int position) {
			return mUserInfo[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A reused view may come from any row, so both branches below set the visibility of
			// the text and of the QR image.
			if(convertView == null){
				convertView = View.inflate(mContext, MResource.getIdByName(mContext, "layout", "pc_dialog_userinfo_list_item"), null);
			}
			TextView name = (TextView) convertView.findViewById(MResource.getIdByName(mContext, "id", "lgsp_info_item_name_tv"));
			ImageView headIcon = (ImageView) convertView.findViewById(MResource.getIdByName(mContext, "id", "lgsp_info_item_head_image"));
			ImageView mQrcode = (ImageView) convertView.findViewById(MResource.getIdByName(mContext, "id", "lgsp_info_item_qrcode_iv"));
			TextView content = (TextView) convertView.findViewById(MResource.getIdByName(mContext, "id", "lgsp_info_item_content_tv"));
			name.setText(mUserInfo[position]);
			headIcon.setImageResource(imageIds[position]);
			if (mUserInfoContents[position].equalsIgnoreCase("") && position == 3) {
				content.setVisibility(View.GONE);
				mQrcode.setImageResource(MResource.getIdByName(mContext, "drawable", "pc_dialog_qrcode_white"));
				mQrcode.setVisibility(View.VISIBLE);
			} else {
				content.setVisibility(View.VISIBLE);
				content.setText(mUserInfoContents[position]);
				mQrcode.setVisibility(View.GONE);
			}
			return convertView;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// This dialog is dismissed before the editor opens. The positions follow the order of
		// mUserInfo.
		dismiss();
		switch (position) {
		case 0:
			new UserNameSetDialog(mContext).show();
			break;
		case 1:
			new UserSexSetDialog(mContext).show();
			break;
		case 2:
			new UserBirthdaySetDialog(mContext).show();
			break;
		case 3:
			new UserQrcodeDialog(mContext).show();
			break;

		default:
			break;
		}

	}
	
}
