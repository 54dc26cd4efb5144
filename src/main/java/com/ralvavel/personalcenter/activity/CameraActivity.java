/*
 * Runs a one-shot avatar picker. The "type" extra chooses camera capture (1) or gallery pick (2),
 * and the chosen image goes to a crop request for a 300x300 square. The cropped bitmap is saved to
 * a file and uploaded on a worker thread. Results go out through onSendBroadCast, which sends
 * mIntent with a "state" extra: 1 for a successful upload, 0 for a cancel or failure. Each stage
 * starts the next through startActivityForResult, and imgPath must be set by setPicToView before
 * uploadImg reads it.
 */
package com.ralvavel.personalcenter.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import com.ralvavel.personalcenter.Jsonsolver.PersonalCenterHttpUtils;
import com.ralvavel.personalcenter.Jsonsolver.PersonalCenterJsonUtils;
import com.ralvavel.personalcenter.utils.FileUtil;
import com.ralvavel.usercenter.PlatmInfo;
import com.ralvavel.usercenter.Url;
import com.ralvavel.usercenter.ZHLogin;
import com.ralvavel.usercenter.telephoneinfo.PhoneInfo;
import com.ralvavel.usercenter.utils.ProgressDialogBuilder;
import com.ralvavel.usercenter.utils.SharedPreferencesUtil;
import com.ralvavel.usercenter.utils.ToastUtils;

import java.io.File;
import java.util.HashMap;

/**
 * 相机、相册调用Activity
 */
public class CameraActivity extends Activity {

	/**
	 * Path of the saved cropped image, set in setPicToView and read both by uploadImg and by the
	 * upload success branch.
	 */
	private String imgPath;

	private Context mContext;

	/**
	 * Result broadcast sent by onSendBroadCast; each caller sets its "state" extra just before
	 * sending.
	 */
	private Intent mIntent;

	public static final int LOAD_USER_AVATAR_FAILURE = 3003;
	/* 拍照的照片存储位置 */
	private static final String IMAGE_FILE_NAME = "avatarImage.jpg";// 头像文件名称

	/* 请求识别码 */
	private static final int REQUESTCODE_PICK = 3;// 相册选图标记
	/**
	 * The request codes tell onActivityResult which of the three stages produced a result.
	 */
	private static final int REQUESTCODE_TAKE = 4;// 拍照标记
	private static final int REQUESTCODE_CUTTING = 5;// 图片裁切标记

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mContext = this;

		mIntent = new Intent("com.lgsp.lib.photo");

		// A missing extra yields 0, which matches neither branch, so no request is started and the
		// activity is not finished here.
		int type = getIntent().getIntExtra("type", 0);

		if (type == 1) {

			Intent intentFromCapture = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);

			// The camera writes the photo to a fixed file in the external storage root, and the
			// REQUESTCODE_TAKE branch rebuilds the same path to read it back.
			intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, Uri
					.fromFile(new File(Environment
							.getExternalStorageDirectory(),
							IMAGE_FILE_NAME)));

			startActivityForResult(intentFromCapture, REQUESTCODE_TAKE);

		} else if (type == 2) {

			Intent intentFromGallery = new Intent(Intent.ACTION_PICK, null);

			intentFromGallery.setDataAndType(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");

			startActivityForResult(intentFromGallery, REQUESTCODE_PICK);

		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Pick and take results both feed the crop step, and the crop result feeds setPicToView.
		switch (requestCode) {

		// 如果是直接从相册获取
		case REQUESTCODE_PICK:
			try {
				if (resultCode == RESULT_CANCELED) {
					mIntent.putExtra("state", 0);
					onSendBroadCast();
				} else {
					// A null result Intent throws here, and the catch reports it as state 0.
					startPhotoZoom(data.getData());
				}
			} catch (NullPointerException e) {

				e.printStackTrace();

				mIntent.putExtra("state", 0);
				onSendBroadCast();
			}
			break;

		// 如果是调用相机拍照时
		case REQUESTCODE_TAKE:

			if (resultCode == RESULT_CANCELED) {
				mIntent.putExtra("state", 0);
				onSendBroadCast();
			} else {
				// The photo is found by the same name used for EXTRA_OUTPUT in onCreate.
				File temp = new File(Environment.getExternalStorageDirectory()
						+ "/" + IMAGE_FILE_NAME);

				startPhotoZoom(Uri.fromFile(temp));
			}

			break;

		// 取得裁剪后的图片
		case REQUESTCODE_CUTTING:
			// 放弃裁剪时返回的数据为空
			if (data != null) {
				setPicToView(data);
			} else {
				mIntent.putExtra("state", 0);
				onSendBroadCast();
			}
			break;
		}

	}

	/**
	 * 裁剪图片方法实现
	 * 
	 * @param uri
	 */
	private void startPhotoZoom(Uri uri) {

		Intent intent = new Intent("com.android.camera.action.CROP");

		intent.setDataAndType(uri, "image/*");

		// 设置裁剪
		intent.putExtra("crop", "true");

		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);

		intent.putExtra("aspectY", 1);

		// outputX,outputY 是剪裁图片的宽高
		intent.putExtra("outputX", 300);

		intent.putExtra("outputY", 300);

		// Asks the crop activity to return the bitmap in the result extras under "data", which
		// setPicToView reads.
		intent.putExtra("return-data", true);

		startActivityForResult(intent, REQUESTCODE_CUTTING);

	}

	/**
	 * 保存裁剪之后的图片数据
	 * 
	 * @param picdata
	 */
	private void setPicToView(Intent picdata) {

		Bundle bundle = picdata.getExtras();

		if (bundle != null) {

			Bitmap photo = bundle.getParcelable("data");

			// The file name is the user id followed by "temphead.jpg", so user 42 gives
			// "42temphead.jpg"; the returned path is stored in imgPath.
			imgPath = FileUtil.saveFile(
					this,
					ZHLogin.userInfo.getUserId() + "temphead" + ".jpg",
					photo);

			uploadImg(photo);

		} else {

			mIntent.putExtra("state", 0);

			onSendBroadCast();
		}
	}

	private void uploadImg(Bitmap bitmap) {

		// With no network only a toast is shown: no broadcast is sent and the activity is not
		// finished here.
		if (!PhoneInfo.isNetworkAvailable(this)) {

			ToastUtils.showShort(this, "修改头像失败！");

		} else {

			final File file = new File(imgPath);

			ProgressDialogBuilder.buildProgressDialog(this, "正在修改头像...");

			// URL segments are the base, user id, chanAppVerSeq, token and a trailing "1", joined
			// with slashes.
			final String uploadImagUrl = Url.uploadImagUrl + "/"
					+ ZHLogin.userInfo.getUserId() + "/"
					+ PlatmInfo.chanAppVerSeq + "/"
					+ ZHLogin.userInfo.getToken() + "/" + "1";

			// 地址中含有token，只记录基础地址
			Log.e("上传图片访问地址", Url.uploadImagUrl);

			final HashMap<String, File> fileMap = new HashMap<String, File>();

			// The saved file is posted under the part name "inputStream".
			fileMap.put("inputStream", file);

			// post returns the response synchronously, so the call runs on a separate thread.
			new Thread(new Runnable() {

				@Override
				public void run() {
					try {

						String result = PersonalCenterHttpUtils.post(
								uploadImagUrl, fileMap);

						Log.e("服务器返回上传数据数据：", result);

						ProgressDialogBuilder.dismissProgressDialog();

						// The activity is finished before the response is parsed; an empty
						// response ends here without any broadcast.
						finish();

						if (!TextUtils.isEmpty(result)) {

							int status = PersonalCenterJsonUtils
									.getUploadData(result);

							// On status 1 the userId+"imgQRCodePath" entry is removed, the new
							// path is stored under userId+"imgPath", and the user info object is
							// persisted before state 1 is sent.
							if (status == 1) {

								SharedPreferencesUtil.removeValue(
										CameraActivity.this,
										ZHLogin.userInfo.getUserId()
												+ "imgQRCodePath");

								SharedPreferencesUtil.putValue(
										CameraActivity.this,
										ZHLogin.userInfo.getUserId() + "imgPath",
										CameraActivity.this.imgPath);

								SharedPreferencesUtil.saveObject(mContext,
										"UserInfo", ZHLogin.userInfo);

								mIntent.putExtra("state", 1);
								onSendBroadCast();

							} else {
								mIntent.putExtra("state", 0);
								onSendBroadCast();
							}

						}

					} catch (Exception e) {
						// Any exception in the upload or parse is reported as state 0.
						ProgressDialogBuilder.dismissProgressDialog();
						mIntent.putExtra("state", 0);
						onSendBroadCast();
					}
				}

			}).start();

		}

	}

	/**
	 * Common exit for reporting: it broadcasts mIntent, then closes the activity.
	 */
	private void onSendBroadCast() {
		sendBroadcast(mIntent);
		finish();
	}

}
