/*
 * Shows the user's QR code card. It reuses a cached QR image if one can be decoded, and otherwise
 * builds a new one from the user id. The cached path is kept in SharedPreferences under the user
 * id plus "imgQRCodePath". A new image uses the stored avatar at the user id plus "imgPath" as the
 * logo, or a default drawable if there is none. The return button reopens UserInfoSettingDialog.
 */
package com.ralvavel.personalcenter.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvavel.usercenter.ZHLogin;
import com.ralvavel.usercenter.dialog.BaseDialog;
import com.ralvavel.usercenter.utils.MResource;
import com.ralvavel.usercenter.utils.SharedPreferencesUtil;
import com.ralvavel.usercenter.zxing.QRCodeUtil;

import java.io.File;

public class UserQrcodeDialog extends BaseDialog implements View.OnClickListener{
	private Button mBackBtn;
	private TextView mTitle,mSaveBtn;	
    private ImageView mQRcodeImage;

	public UserQrcodeDialog(Context context) {
		super(context);
		setContentView(MResource.getIdByName(mContext, "layout","pc_dialog_user_qrcode"));
		findViewById();
		initData();
		addListener();		
	}
	
	private void findViewById(){
		mBackBtn = (Button) findViewById(MResource.getIdByName(mContext,
				"id", "lgsp_title_return_btn_common"));
		mSaveBtn =(TextView) findViewById(MResource.getIdByName(mContext,
				"id", "lgsp_title_login_tv_common"));
		mTitle = (TextView) findViewById(MResource.getIdByName(mContext,
				"id", "lgsp_title_name_tv_common"));
		mQRcodeImage=(ImageView) findViewById(MResource.getIdByName(mContext, "id", "user_qrcode_image"));
	}
	
	private void addListener(){
		// Only the return button gets a listener, since the save text is hidden.
		mBackBtn.setOnClickListener(this);
		
	}
	
	private void initData(){
		// INVISIBLE keeps the save text's space in the title bar while hiding it.
		mSaveBtn.setVisibility(View.INVISIBLE);
		mTitle.setText("二维码名片");
		//获取二维码缓存
		String mQRCodePath=SharedPreferencesUtil.getValue(mContext,ZHLogin.userInfo.getUserId()+"imgQRCodePath", null);
		Bitmap mQRCodeBm=null;
		if(mQRCodePath!=null){
			// decodeFile returns null for a missing or unreadable file, which sends control to
			// regeneration below.
			mQRCodeBm=BitmapFactory.decodeFile(mQRCodePath);
		}
		//如果二维码缓存存在，则从缓存中取出二维码显示
		if(mQRCodeBm!=null){
			mQRcodeImage.setImageBitmap(mQRCodeBm);
		}else{//否则再生成二维码
			// The file name is fixed per user: a user id of 1001 gives a file named
			// 1001QRCodeImage in the app cache directory.
			mQRCodePath=mContext.getCacheDir()+File.separator+ZHLogin.userInfo.getUserId()+"QRCodeImage";
			String imgPath=SharedPreferencesUtil.getValue(mContext,ZHLogin.userInfo.getUserId()+"imgPath", null);
			Bitmap mLogoBm;
			if(imgPath!=null){
				mLogoBm=BitmapFactory.decodeFile(imgPath);
				//保存二维码缓存路径
				SharedPreferencesUtil.putValue(mContext,ZHLogin.userInfo.getUserId()+"imgQRCodePath",mQRCodePath);
			}else{
				mLogoBm=BitmapFactory.decodeResource(mContext.getResources(),MResource.getIdByName(mContext, "drawable", "default_img"));
				//如果用户中心头像为默认头像，生成二维码前删除上次保存的二维码缓存
				File deleteFile=new File(mQRCodePath);
				// The old file is removed before a default-logo code is generated; delete just
				// returns false when no file exists, and the result is ignored.
				deleteFile.delete();
			}
			//生成二维码
			mQRCodeBm=QRCodeUtil.createQRImage(ZHLogin.userInfo.getUserId(), 300, 300, mLogoBm,mQRCodePath);
			//显示二维码
			mQRcodeImage.setImageBitmap(mQRCodeBm);
			
		}
				
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == MResource.getIdByName(mContext, "id", "lgsp_title_return_btn_common")) { 
			this.dismiss();
			new UserInfoSettingDialog(mContext).show();
		} 
		
	}
	
	

}
