/*
 * Runs a user's personal-center actions against a remote account service: showing the center
 * dialog, reading the cached profile, editing profile fields, changing the avatar, binding or
 * unbinding accounts, reading history and pay results, and changing passwords. Login is read from
 * the "isLogin" shared-preference flag, and every network call takes its token and userId from the
 * static ZHLogin.userInfo. Map-based calls add platId "1" and PlatmInfo.chanAppVerSeq, wrap the
 * map with UserCenterParams.Params and POST it through OkHttpUtils. PersonalCenterJsonUtils then
 * turns each reply into a state in which 1 means success, and the outcome goes to a
 * ResultCallback. For the avatar, modifyIcon must create mReceiveBroadCast before showPhotoDialog
 * registers it, and the receiver unregisters itself once it has reported.
 */
package com.ralvavel.personalcenter;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;

import com.ralvavel.netframework.OkHttpUtils;
import com.ralvavel.netframework.callback.JsonCallback;
import com.ralvavel.netframework.utils.L;
import com.ralvavel.personalcenter.Jsonsolver.PersonalCenterHttpUtils;
import com.ralvavel.personalcenter.Jsonsolver.PersonalCenterJsonUtils;
import com.ralvavel.personalcenter.activity.CameraActivity;
import com.ralvavel.personalcenter.dialog.ActionSheetDialog;
import com.ralvavel.personalcenter.dialog.PersonalCenterDialog;
import com.ralvavel.personalcenter.entity.HistoryConsumEntity;
import com.ralvavel.personalcenter.entity.HistoryRecordEntity;
import com.ralvavel.personalcenter.interfaces.CallBack;
import com.ralvavel.personalcenter.interfaces.UserInfoListener;
import com.ralvavel.personalcenter.utils.FileUtil;
import com.ralvavel.usercenter.PlatmInfo;
import com.ralvavel.usercenter.Url;
import com.ralvavel.usercenter.ZHLogin;
import com.ralvavel.usercenter.entity.UserInfo;
import com.ralvavel.usercenter.interfaces.LoginListener;
import com.ralvavel.usercenter.jsonresolver.UserCenterParams;
import com.ralvavel.usercenter.service.StatusUtil;
import com.ralvavel.usercenter.telephoneinfo.PhoneInfo;
import com.ralvavel.usercenter.utils.ProgressDialogBuilder;
import com.ralvavel.usercenter.utils.SharedPreferencesUtil;
import com.ralvavel.usercenter.utils.ToastUtils;

import java.io.File;
import java.util.HashMap;

import okhttp3.Response;

/**
 * 个人中心
 * 
 */
public class PersonCenter {
	/**
	 * Used only as the tag of the debug log in cancleBind.
	 */
	private static final String TAG = "PersonCenter";
	/**
	 * Static, so the last listener passed to doShowPersonalCenter replaces any earlier one across
	 * all instances; nothing in this class reads it back.
	 */
	public static LoginListener mLoginListener;

	/**
	 * Created by modifyIcon when no bitmap is given and registered by the sheet items in
	 * showPhotoDialog; it stays null until modifyIcon has run once on this instance.
	 */
	private PhotoReceiveBroadCast mReceiveBroadCast;

	/**
	 * 回调接口
	 * 
	 */
	public interface ResultCallback extends com.ralvavel.usercenter.interfaces.ResultCallback {
		/**
		 * The first argument is 1 for success; failures pass -1, 3 (no network), 4 (not logged in)
		 * or a server state; getPayResult passes the pay result code here instead.
		 */
		void onSuccess(int isSuccess, String message, Object data);

		/**
		 * The message is usually the raw response body, or the HTTP message when the request
		 * itself failed (empty if there was no Response); data is "" in alterUserInfo and null in
		 * most other calls.
		 */
		void onFailure(int isSuccess, String message, Object data);
	}

	/**
	 * 显示个人中心
	 * 
	 * @param mContext
	 * @param mLoginLister
	 */
	public void doShowPersonalCenter(Activity mContext, LoginListener mLoginLister) {
		// The listener is stored before the login check, so it is kept even when the user is not
		// logged in and only a toast is shown.
		mLoginListener = mLoginLister;
		// The flag defaults to false when it was never written, so a user who never logged in gets
		// the toast instead of the dialog.
		boolean isLogin = SharedPreferencesUtil.getValue(mContext, "isLogin", false);
		if (isLogin) {
			PersonalCenterDialog dialog = new PersonalCenterDialog(mContext);
			dialog.show();
		} else {
			ToastUtils.showShort(mContext, "还没有登录，请登录");
		}
	}

	/**
	 * 获取用户信息， 返回用户信息；
	 * 
	 * @param context
	 * @param listener
	 */
	public void getUserInfo(Context context, UserInfoListener listener) {
		// Failure codes are 4 when not logged in and 5 when logged in but no "UserInfo" object is
		// cached.
		boolean isLogin = SharedPreferencesUtil.getValue(context, "isLogin", false);
		if (isLogin) {
			UserInfo userInfo = (UserInfo) SharedPreferencesUtil.getObject(context, "UserInfo");
			// Only age, signature, nickname, sex, the three avatar sizes and the user id are
			// copied into a fresh object; the token and any other fields keep the defaults of a
			// new UserInfo.
			UserInfo newUser = new UserInfo();
			if (userInfo != null) {
				newUser.setAge(userInfo.getAge());
				newUser.setPerSign(userInfo.getPerSign());
				newUser.setNickname(userInfo.getNickname());
				newUser.setSex(userInfo.getSex());
				newUser.setAvatar_b(userInfo.getAvatar_b());
				newUser.setAvatar_m(userInfo.getAvatar_m());
				newUser.setAvatar_s(userInfo.getAvatar_s());
				newUser.setUserId(userInfo.getUserId());

				listener.onComplete(newUser);
			} else {
				listener.onFailure(5, "UserInfo is null");
			}

		} else {
			listener.onFailure(4, "No Login, please login");

		}
	}

	/**
	 * 修改用户的个人隐私，包括个性签名 昵称 性别 年龄
	 * 
	 * @param context
	 * @param bundle
	 * @param callback
	 */
	public void alterUserInfo(final Context context, final Bundle bundle, final ResultCallback callback) {
		// With a null callback nothing happens at all, not even the network toast.
		if (callback != null) {
			if (!PhoneInfo.isNetworkAvailable(context)) {
				ToastUtils.showShort(context, "请检查您的网络连接是否正常！");
				// A missing connection is reported with code 3 and an empty data string.
				callback.onFailure(3, "No net connection", "");
			} else {
				boolean isLogin = SharedPreferencesUtil.getValue(context, "isLogin", false);
				if (isLogin) {
					// The bundle must not be null; a missing key is sent as "", so all four fields
					// always reach the server, e.g. a bundle holding only nickname "A" sends sex,
					// age and perSign as "".
					String perSign = bundle.getString("perSign");
					String nickname = bundle.getString("nickname");
					String sex = bundle.getString("sex");
					String age = bundle.getString("age");
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("platId", "1");
					map.put("chanAppVerSeq", PlatmInfo.chanAppVerSeq);
					// ZHLogin.userInfo is dereferenced directly, so it must be populated whenever
					// the isLogin flag is true.
					map.put("token", ZHLogin.userInfo.getToken());
					map.put("userId", ZHLogin.userInfo.getUserId());
					map.put("nickname", nickname != null ? nickname : "");
					map.put("sex", sex != null ? sex : "");
					map.put("age", age != null ? age : "");
					map.put("perSign", perSign != null ? perSign : "");

					// The request runs asynchronously and the method returns at once; results
					// arrive only through the two overrides below.
					OkHttpUtils.post(Url.getAlterUserInfoUrl).postJson(UserCenterParams.Params(map)).execute(new JsonCallback<String>(String.class) {

						@Override
						public void onErrorResponse(Response arg0, Exception arg1) {
							ProgressDialogBuilder.dismissProgressDialog();
							// A null Response yields an empty message; every transport error is
							// reported as -1.
							callback.onFailure(-1, (arg0 == null) ? "" : arg0.message(), "");
						}

						@Override
						public void onSuccessResponse(String response) {
							ProgressDialogBuilder.dismissProgressDialog();

							if (response != null) {

								// State 1 means the server accepted the change; any other state,
								// or a null body, is reported as -1.
								int state = PersonalCenterJsonUtils.getUserInfoSettingData(response);

								if (state == 1) {
									// The object cached under "UserInfo" is the current
									// ZHLogin.userInfo; this method does not copy the bundle's
									// values into it.
									SharedPreferencesUtil.saveObject(context, "UserInfo", ZHLogin.userInfo);
									callback.onSuccess(1, response, "");
								} else {
									callback.onFailure(-1, response, "");
								}

							} else {
								callback.onFailure(-1, "failure", "");
							}
						}
					});
				} else {
					callback.onFailure(4, "No Login, please login", "");
				}
			}

		}
	}

	/**
	 * 修改头像
	 * 
	 * @param mContext
	 * @param bitmap
	 *            传入null即可进入选择相册
	 */
	public void modifyIcon(final Activity mContext, final Bitmap bitmap, final CallBack callback) {
		// With a null callback the call does nothing, even if a bitmap was given.
		if (callback != null) {
			if (bitmap != null) {
				// A supplied bitmap is uploaded at once, without any dialog.
				uploadImg(mContext, bitmap, callback);
			} else {
				// A new receiver wraps this callback and replaces any earlier one, so a later
				// photo result reports to the most recent modifyIcon caller.
				mReceiveBroadCast = new PhotoReceiveBroadCast(callback);
				// 显示一个选择框
				showPhotoDialog(mContext);
			}
		}

	}

	/**
	 * 显示相册的dialog
	 * 
	 * @param mContext
	 */
	public void showPhotoDialog(final Activity mContext) {
		// The sheet can be closed with back but not by touching outside it; both items open
		// CameraActivity and differ only in the "type" extra, 1 for camera and 2 for album.
		ActionSheetDialog dialog = new ActionSheetDialog(mContext).builder().setCancelable(true).setCanceledOnTouchOutside(false).addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Green, new ActionSheetDialog.OnSheetItemClickListener() {
			@Override
			public void onClick(int which) {
				Intent takeIntent = new Intent(mContext, CameraActivity.class);
				takeIntent.putExtra("type", 1);
				// The receiver is registered before the activity starts so that the photo
				// broadcast, sent while the camera flow runs, reaches the waiting callback.
				mContext.registerReceiver(mReceiveBroadCast, new IntentFilter("com.lgsp.lib.photo"));
				mContext.startActivity(takeIntent);
			}
		}).addSheetItem("手机相册", ActionSheetDialog.SheetItemColor.Green, new ActionSheetDialog.OnSheetItemClickListener() {
			@Override
			public void onClick(int which) {
				Intent pickIntent = new Intent(mContext, CameraActivity.class);
				// Type 2 asks CameraActivity to pick from the album instead of taking a picture.
				pickIntent.putExtra("type", 2);
				mContext.registerReceiver(mReceiveBroadCast, new IntentFilter("com.lgsp.lib.photo"));
				mContext.startActivity(pickIntent);
			}
		});
		dialog.show();
	}

	/**
	 * 上传用户的头像
	 * 
	 * @param context
	 * @param bitmap
	 * @param callBack
	 */
	private void uploadImg(final Activity context, final Bitmap bitmap, final CallBack callBack) {
		if (!PhoneInfo.isNetworkAvailable(context)) {
			ToastUtils.showShort(context, "修改头像失败！");
			// Without a network the callback receives null, the same signal as any other upload
			// failure.
			callBack.onUploadIconCallBack(null);
		} else {
			// The bitmap is written to a file named from the user id, e.g. id 42 gives
			// "42temphead.jpg", and the returned path is both uploaded and later stored as the
			// avatar path.
			String imgPath = FileUtil.saveFile(context, ZHLogin.userInfo.getUserId() + "temphead.jpg", bitmap);

			final File file = new File(imgPath);
			ProgressDialogBuilder.buildProgressDialog(context, "正在修改头像...");
			// Request data travels as path segments: base/userId/chanAppVerSeq/token/1, e.g.
			// base/42/seq/tok/1.
			String uploadImagUrl = Url.uploadImagUrl + "/" + ZHLogin.userInfo.getUserId() + "/" + PlatmInfo.chanAppVerSeq + "/" + ZHLogin.userInfo.getToken() + "/" + "1";
			// 地址中含有token，只记录基础地址
			L.e("修改头像访问地址", Url.uploadImagUrl);

			final HashMap<String, File> filemap = new HashMap<String, File>();
			// The file is sent under the form field "inputStream".
			filemap.put("inputStream", file);

			// PersonalCenterHttpUtils.post returns its result synchronously, so it runs on a
			// worker thread; Android does not allow network calls on the main thread.
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						String result = PersonalCenterHttpUtils.post(uploadImagUrl, filemap);
						L.e("服务器返回上传数据数据：", result);
						ProgressDialogBuilder.dismissProgressDialog();
						// An empty result dismisses the progress dialog but invokes no callback.
						if (!TextUtils.isEmpty(result)) {
							int state = PersonalCenterJsonUtils.getUploadData(result);
							if (state == 1) {
								// On success the cached QR-code path for this user is dropped and
								// the new file path is stored under userId + "imgPath", the key
								// PhotoReceiveBroadCast reads.
								SharedPreferencesUtil.removeValue(context, ZHLogin.userInfo.getUserId() + "imgQRCodePath");
								SharedPreferencesUtil.putValue(context, ZHLogin.userInfo.getUserId() + "imgPath", imgPath);
								//修改头像
								SharedPreferencesUtil.saveObject(context, "UserInfo", ZHLogin.userInfo);
								// Callbacks are posted with runOnUiThread because this code runs
								// on the worker thread and callers typically update views.
								context.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										callBack.onUploadIconCallBack(bitmap);
									}
								});

							} else {
								context.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										callBack.onUploadIconCallBack(null);
									}
								});

							}
						}
					} catch (final Exception e) {
						ProgressDialogBuilder.dismissProgressDialog();
						context.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								callBack.onUploadIconCallBack(null);
							}
						});

					}
				}
			}).start();

		}
	}

	/**
	 * 绑定QQ
	 * 
	 * @param mContext
	 * @param bundle
	 * @param callback
	 */
	private void bindingQQLogin(final Context mContext, final Bundle bundle, final ResultCallback callback) {
		// Without a network only a toast is shown and the callback is never invoked.
		if (!PhoneInfo.isNetworkAvailable(mContext)) {
			ToastUtils.showShort(mContext, "请检查您的网络连接是否正常！");
		} else {
			String nickName = bundle.getString("BIND_NICKNAME");
			String avatarUrl = bundle.getString("BIND_AVATARURL");
			String openId = bundle.getString("BIND_OPENID");
			// The three bundle values are checked before the callback null check, so missing
			// values throw IllegalArgumentException even when no callback is given.
			if (TextUtils.isEmpty(nickName)) {
				throw new IllegalArgumentException("参数BIND_NICKNAME不能为空或者为null");
			} else if (TextUtils.isEmpty(avatarUrl)) {
				throw new IllegalArgumentException("参数BIND_AVATARURL不能为空或者为null");
			} else if (TextUtils.isEmpty(openId)) {
				throw new IllegalArgumentException("参数BIND_OPENID不能为空或者为null");
			}

			if (callback != null) {
				ProgressDialogBuilder.buildProgressDialog(mContext);
				// 参数
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("userId", ZHLogin.userInfo.getUserId());
				map.put("platId", "1");
				map.put("chanAppVerSeq", PlatmInfo.chanAppVerSeq);
				map.put("token", ZHLogin.userInfo.getToken());
				map.put("nickName", nickName);
				map.put("avatarUrl", avatarUrl);
				map.put("openId", openId);
				// Binding type "2" matches the value cancleBind maps to getQqOpenid when
				// unbinding.
				map.put("bindingType", "2");
				OkHttpUtils.post(Url.GetBindingURL).postJson(UserCenterParams.Params(map)).execute(new JsonCallback<String>(String.class) {

					@Override
					public void onErrorResponse(Response arg0, Exception arg1) {
						ProgressDialogBuilder.dismissProgressDialog();
						callback.onFailure(-1, (arg0 == null) ? "" : arg0.message(), null);

					}

					@Override
					public void onSuccessResponse(String response) {
						ProgressDialogBuilder.dismissProgressDialog();

						// State 1 shows a success toast; any other state shows the StatusUtil text
						// for that state and is passed on as the failure code.
						int state = PersonalCenterJsonUtils.getBindPhoneData(response);
						if (state == 1) {
							ToastUtils.showShort(mContext, "绑定成功");

							// The data is the shared ZHLogin.userInfo; the new openId is not
							// written into it here.
							callback.onSuccess(1, response, ZHLogin.userInfo);
						} else {
							ToastUtils.showShort(mContext, StatusUtil.getStatusMsg(state));
							callback.onFailure(state, response, null);
						}
					}
				});
			}
		}

	}

	/**
	 * 用户绑定微博账号
	 * 
	 */
	public void bindWbLogin(final Context mContext, final Bundle bundle, final ResultCallback callback) {
		// Same flow and checks as bindingQQLogin, but it sends binding type "4" and shows no
		// toasts on the result.
		if (!PhoneInfo.isNetworkAvailable(mContext)) {
			ToastUtils.showShort(mContext, "请检查您的网络连接是否正常！");
		} else {
			String nickName = bundle.getString("BIND_NICKNAME");
			String avatarUrl = bundle.getString("BIND_AVATARURL");
			String openId = bundle.getString("BIND_OPENID");
			if (TextUtils.isEmpty(nickName)) {
				throw new IllegalArgumentException("参数BIND_NICKNAME不能为空或者为null");
			} else if (TextUtils.isEmpty(avatarUrl)) {
				throw new IllegalArgumentException("参数BIND_AVATARURL不能为空或者为null");
			} else if (TextUtils.isEmpty(openId)) {
				throw new IllegalArgumentException("参数BIND_OPENID不能为空或者为null");
			}

			if (callback != null) {
				ProgressDialogBuilder.buildProgressDialog(mContext);
				// 参数
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("userId", ZHLogin.userInfo.getUserId());
				map.put("platId", "1");
				map.put("chanAppVerSeq", PlatmInfo.chanAppVerSeq);
				map.put("token", ZHLogin.userInfo.getToken());
				map.put("nickName", nickName);
				map.put("avatarUrl", avatarUrl);
				map.put("openId", openId);
				// "4" is the value cancleBind maps to getWbOpenId when unbinding.
				map.put("bindingType", "4");
				OkHttpUtils.post(Url.GetBindingURL).postJson(UserCenterParams.Params(map)).execute(new JsonCallback<String>(String.class) {

					@Override
					public void onErrorResponse(Response arg0, Exception arg1) {
						ProgressDialogBuilder.dismissProgressDialog();
						callback.onFailure(-1, (arg0 == null) ? "" : arg0.message(), null);

					}

					@Override
					public void onSuccessResponse(String response) {

						ProgressDialogBuilder.dismissProgressDialog();

						int state = PersonalCenterJsonUtils.getBindPhoneData(response);
						if (state == 1) {
							callback.onSuccess(1, response, ZHLogin.userInfo);
						} else {
							// The server state is passed on unchanged as the failure code.
							callback.onFailure(state, response, null);
						}
					}
				});
			}
		}
	}

	/**
	 * 解绑
	 * 
	 * @param mContext
	 * @param unBindingType
	 * @param callback
	 */
	public void cancleBind(final Context mContext, final int unBindingType, final ResultCallback callback) {
		L.d(TAG, "cancleBind");
		if (!PhoneInfo.isNetworkAvailable(mContext)) {
			ToastUtils.showShort(mContext, "请检查您的网络连接是否正常！");
		} else {
			if (callback != null) {
				ProgressDialogBuilder.buildProgressDialog(mContext);
				// The type picks the stored openId: 2 uses getQqOpenid, 3 getWxOpenid, 4
				// getWbOpenId; any other value leaves openId null, and it is still put into the
				// request map.
				String openId = null;
				if (unBindingType == 2) {
					openId = ZHLogin.userInfo.getQqOpenid();
				} else if (unBindingType == 3) {
					openId = ZHLogin.userInfo.getWxOpenid();
				} else if (unBindingType == 4) {
					openId = ZHLogin.userInfo.getWbOpenId();
				}
				ProgressDialogBuilder.buildProgressDialog(mContext);
				// 参数
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("platId", "1");
				map.put("chanAppVerSeq", PlatmInfo.chanAppVerSeq);
				map.put("token", ZHLogin.userInfo.getToken());
				map.put("userId", ZHLogin.userInfo.getUserId());
				map.put("openId", openId);
				// The unbinding type is put in as an int, whereas the binding methods send their
				// type as a string.
				map.put("unbindingType", unBindingType);

				OkHttpUtils.post(Url.GetUnBindURL).postJson(UserCenterParams.Params(map)).execute(new JsonCallback<String>(String.class) {

					@Override
					public void onErrorResponse(Response arg0, Exception arg1) {
						ProgressDialogBuilder.dismissProgressDialog();
						callback.onFailure(-1, (arg0 == null) ? "" : arg0.message(), null);
					}

					@Override
					public void onSuccessResponse(String response) {
						ProgressDialogBuilder.dismissProgressDialog();
						// State 1 succeeds with null data; any other state is returned as the
						// failure code.
						int state = PersonalCenterJsonUtils.getUnBindData(response);
						if (state == 1) {
							callback.onSuccess(1, response, null);
						} else {
							callback.onFailure(state, response, null);
						}
					}
				});
			}
		}
	}

	/**
	 * 绑定手机号
	 * 
	 * @param mContext
	 * @param phone
	 * @param callback
	 */
	private void bindTelephone(Context mContext, String phone, final ResultCallback callback) {
		if (!PhoneInfo.isNetworkAvailable(mContext)) {
			ToastUtils.showShort(mContext, "请检查您的网络连接是否正常！");
		} else {
			if (callback != null) {
				ProgressDialogBuilder.buildProgressDialog(mContext);
				// 参数
				HashMap<String, Object> map = new HashMap<String, Object>();
				// A phone binding reuses the current nickname and medium avatar, sends the phone
				// number as openId and uses binding type "1".
				map.put("userId", ZHLogin.userInfo.getUserId());
				map.put("platId", "1");
				map.put("chanAppVerSeq", PlatmInfo.chanAppVerSeq);
				map.put("token", ZHLogin.userInfo.getToken());
				map.put("nickName", ZHLogin.userInfo.getNickname());
				map.put("avatarUrl", ZHLogin.userInfo.getAvatar_m());
				map.put("openId", phone);
				map.put("bindingType", "1");
				OkHttpUtils.post(Url.GetBindingURL).postJson(UserCenterParams.Params(map)).execute(new JsonCallback<String>(String.class) {

					@Override
					public void onErrorResponse(Response arg0, Exception arg1) {
						ProgressDialogBuilder.dismissProgressDialog();
						callback.onFailure(-1, (arg0 == null) ? "" : arg0.message(), null);
					}

					@Override
					public void onSuccessResponse(String response) {
						ProgressDialogBuilder.dismissProgressDialog();
						int state = PersonalCenterJsonUtils.getBindPhoneData(response);
						if (state == 1) {
							callback.onSuccess(1, response, null);
						} else {
							callback.onFailure(state, response, null);
						}
					}
				});
			}
		}
	}

	/**
	 * 消费记录
	 * 
	 * @param mContext
	 * @param mPageNo
	 * @param mPageSize
	 * @param timeSource
	 * @param callback
	 */
	private void loadConsumHistoryData(final Context mContext, int mPageNo, int mPageSize, String timeSource, final ResultCallback callback) {
		if (!PhoneInfo.isNetworkAvailable(mContext)) {
			ToastUtils.showShort(mContext, "请检查您的网络连接是否正常！");

		} else {
			// No progress dialog is built here, and a null callback skips the request.
			if (callback != null) {
				// 参数
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("platId", "1");
				map.put("chanAppVerSeq", PlatmInfo.chanAppVerSeq);
				map.put("token", ZHLogin.userInfo.getToken());
				map.put("userId", ZHLogin.userInfo.getUserId());
				map.put("timesource", timeSource);
				// Paging values are sent as strings, e.g. pageNo 2 and pageSize 20 become "2" and
				// "20"; timeSource is passed through as given.
				map.put("pageNo", mPageNo + "");
				map.put("pageSize", mPageSize + "");
				
				OkHttpUtils.post(Url.getHistoryTradeUrl).postJson(UserCenterParams.Params(map)).execute(new JsonCallback<String>(String.class) {
					@Override
					public void onErrorResponse(Response arg0, Exception arg1) {
						ProgressDialogBuilder.dismissProgressDialog();
						callback.onFailure(-1, (arg0 == null) ? "" : arg0.message(), null);
					}

					@Override
					public void onSuccessResponse(String response) {
						ProgressDialogBuilder.dismissProgressDialog();
						if (response != null) {

							// Any non-null body is reported as success with code 1 and the parsed
							// consumption entity as data; its status is not checked here.
							HistoryConsumEntity entity = PersonalCenterJsonUtils.getConsumReponse(response);

							callback.onSuccess(1, response, entity);

						} else {
							callback.onFailure(-1, response, null);
						}

					}
				});

			}

		}
	}

	/**
	 * 查询支付结果
	 * 
	 * @param mContext
	 * @param state
	 * @param callback
	 */
	private void getPayResult(Context mContext, int state, final ResultCallback callback) {

		if (!PhoneInfo.isNetworkAvailable(mContext)) {
			ToastUtils.showShort(mContext, "请检查您的网络连接是否正常！");

		} else {
			if (callback != null) {

				// 参数
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("platId", "1");
				map.put("chanAppVerSeq", PlatmInfo.chanAppVerSeq);
				map.put("token", ZHLogin.userInfo.getToken());
				map.put("userId", ZHLogin.userInfo.getUserId());
				// The int parameter named state is sent as the "orderid" field.
				map.put("orderid", state);
				
				OkHttpUtils.post(Url.getRechargeResultUrl).postJson(UserCenterParams.Params(map)).execute(new JsonCallback<String>(String.class) {

					@Override
					public void onErrorResponse(Response arg0, Exception arg1) {

						ProgressDialogBuilder.dismissProgressDialog();
						callback.onFailure(-1, (arg0 == null) ? "" : arg0.message(), null);

					}

					@Override
					public void onSuccessResponse(String response) {
						ProgressDialogBuilder.dismissProgressDialog();

						// getPayData yields two ints: [0] is the request status and [1] the pay
						// result, e.g. {1, 2} calls onSuccess(2, ...), while [0] other than 1
						// calls onFailure(-1, ...).
						int[] state = PersonalCenterJsonUtils.getPayData(response);
						if (state[0] == 1) {
							if (state[1] == 1 || state[1] == 2) {

							} else {

							}
							L.e("result", state[1] + "");
							callback.onSuccess(state[1], response, null);
						} else {
							callback.onFailure(-1, response, null);
						}

					}
				});

			}
		}
	}

	/**
	 * 请求支付记录
	 * 
	 * @param mContext
	 * @param mPageNo
	 * @param mPageSize
	 * @param timeSource
	 */
	private void loadData(final Context mContext, int mPageNo, int mPageSize, String timeSource, final ResultCallback callback) {

		if (!PhoneInfo.isNetworkAvailable(mContext)) {
			ToastUtils.showShort(mContext, "请检查您的网络连接是否正常！");

		} else {
			if (callback != null) {
				// The try only covers building and starting the request, e.g. a null
				// ZHLogin.userInfo; such an exception is logged and the callback is not called.
				try {

					// 参数
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("platId", "1");
					map.put("chanAppVerSeq", PlatmInfo.chanAppVerSeq);
					map.put("token", ZHLogin.userInfo.getToken());
					map.put("userId", ZHLogin.userInfo.getUserId());
					map.put("timesource", timeSource);
					map.put("pageNo", mPageNo + "");
					map.put("pageSize", mPageSize + "");
					
					// This call uses the same URL as loadConsumHistoryData but parses the reply
					// into a HistoryRecordEntity.
					OkHttpUtils.post(Url.getHistoryTradeUrl).postJson(UserCenterParams.Params(map)).execute(new JsonCallback<String>(String.class) {

						@Override
						public void onErrorResponse(Response arg0, Exception arg1) {
							ProgressDialogBuilder.dismissProgressDialog();
							callback.onFailure(-1, (arg0 == null) ? "" : arg0.message(), null);
						}

						@Override
						public void onSuccessResponse(String response) {
							ProgressDialogBuilder.dismissProgressDialog();
							if (response != null) {

								HistoryRecordEntity entity = PersonalCenterJsonUtils.getRecordsReponse(response);

								callback.onSuccess(1, response, entity);

							} else {
								callback.onFailure(-1, response, null);
							}

						}
					});

				} catch (Exception e) {
					L.e("支付记录", e.toString());
				}

			}

		}
	}

	// 照片修改结果的广播
	private class PhotoReceiveBroadCast extends BroadcastReceiver {

		/**
		 * Fixed at construction, so each receiver reports to the callback of the modifyIcon call
		 * that created it.
		 */
		private CallBack callback;

		public PhotoReceiveBroadCast(CallBack callback) {
			this.callback = callback;
		}

		@Override
		public void onReceive(final Context context, Intent intent) {
			// A broadcast without a "state" extra reads -1 and takes the failure path.
			int state = intent.getIntExtra("state", -1);
			L.e("hhh", "state" + state);
			if (state == 1) {
				// The path comes from the key that uploadImg writes after a successful upload;
				// BitmapFactory.decodeFile returns null if the file cannot be decoded, and that
				// null is passed on.
				String pathString = SharedPreferencesUtil.getValue(context, ZHLogin.userInfo.getUserId() + "imgPath", null);
				if (pathString != null) {
					Bitmap mLocalBm = BitmapFactory.decodeFile(pathString);
					callback.onUploadIconCallBack(mLocalBm);
				}else{
				    callback.onUploadIconCallBack(null);
                }
				// The success toast is shown whenever state is 1, including when no stored path
				// exists and null is reported.
				ToastUtils.showShort(context, "更改头像成功");
			} else {
				callback.onUploadIconCallBack(null);
			}
			// Unregistering after each broadcast makes the receiver handle exactly one result; the
			// next sheet choice registers it again.
			context.unregisterReceiver(this);
		}
	}

	// 修改支付密码
	private void modifyPwd(final Context mContext, final String valicodeseq, final String telephone, final String identyCode, final String pwd, final ResultCallback callback) {
		if (!PhoneInfo.isNetworkAvailable(mContext)) {
			ToastUtils.showShort(mContext, "请检查您的网络连接是否正常！");
		} else {
			if (callback != null) {
				ProgressDialogBuilder.buildProgressDialog(mContext);
				// 参数
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("userId", ZHLogin.userInfo.getUserId());
				map.put("platId", "1");
				map.put("chanAppVerSeq", PlatmInfo.chanAppVerSeq);
				map.put("token", ZHLogin.userInfo.getToken());
				map.put("phone", telephone);
				map.put("payPwdNew", pwd);
				map.put("function", "32");
				map.put("valicode", identyCode);
				map.put("valicodeseq", valicodeseq);

				OkHttpUtils.post(Url.getAlterDefraySecretUrl).postJson(UserCenterParams.Params(map)).execute(new JsonCallback<String>(String.class) {
					@Override
					public void onErrorResponse(Response arg0, Exception arg1) {

						ProgressDialogBuilder.dismissProgressDialog();
						callback.onFailure(-1, (arg0 == null) ? "" : arg0.message(), null);
					}

					@Override
					public void onSuccessResponse(String response) {
						ProgressDialogBuilder.dismissProgressDialog();
						int state = PersonalCenterJsonUtils.getAlterPayPwdReponse(response);
						if (state == 1) {
							callback.onSuccess(1, response, null);
						} else {
							callback.onFailure(-1, response, null);
						}
					}
				});
			}
		}
	}

	// 修改用户密码
	private void doAlterUserPwd(final Context mContext, final String pwd, final String repwd, final String function, final ResultCallback callback) {
		// The phone comes from ZHLogin.userInfo; the caller supplies the old password, the new
		// password and the function value, and any state other than 1 is reported as -1.
		if (!PhoneInfo.isNetworkAvailable(mContext)) {
			ToastUtils.showShort(mContext, "请检查您的网络连接是否正常！");
		} else {
			if (callback != null) {
				ProgressDialogBuilder.buildProgressDialog(mContext);
				// 参数
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("userId", ZHLogin.userInfo.getUserId());
				map.put("platId", "1");
				map.put("chanAppVerSeq", PlatmInfo.chanAppVerSeq);
				map.put("token", ZHLogin.userInfo.getToken());
				map.put("phone", ZHLogin.userInfo.getUserPhone());
				map.put("accountPwdOri", pwd);
				map.put("accountPwdNew", repwd);
				map.put("function", function);
				
				OkHttpUtils.post(Url.getAlterSecretUrl).postJson(UserCenterParams.Params(map)).execute(new JsonCallback<String>(String.class) {
					@Override
					public void onErrorResponse(Response arg0, Exception arg1) {
						ProgressDialogBuilder.dismissProgressDialog();
						callback.onFailure(-1, (arg0 == null) ? "" : arg0.message(), null);
					}

					@Override
					public void onSuccessResponse(String response) {
						ProgressDialogBuilder.dismissProgressDialog();

						int state = PersonalCenterJsonUtils.getAlterUserPwdData(response);
						if (state == 1) {
							callback.onSuccess(1, response, null);
						} else {
							callback.onFailure(-1, response, null);
						}
					}
				});
			}

		}
	}

	/**
	 * 更改用户基本资料 生日
	 * 
	 * @param mContext
	 * @param birthday
	 * @param callback
	 */
	private void updateBirthday(final Context mContext, String birthday, final ResultCallback callback) {
		// Only the birthday is sent; no progress dialog is built here, and a null body invokes no
		// callback.
		if (!PhoneInfo.isNetworkAvailable(mContext)) {
			ToastUtils.showShort(mContext, "请检查您的网络连接是否正常！");
		} else {
			if (callback != null) {
				// 参数
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("platId", "1");
				map.put("chanAppVerSeq", PlatmInfo.chanAppVerSeq);
				map.put("token", ZHLogin.userInfo.getToken());
				map.put("userId", ZHLogin.userInfo.getUserId());
				map.put("birthday", birthday);
				OkHttpUtils.post(Url.getAlterUserInfoUrl).postJson(UserCenterParams.Params(map)).execute(new JsonCallback<String>(String.class) {

					@Override
					public void onErrorResponse(Response arg0, Exception arg1) {
						ProgressDialogBuilder.dismissProgressDialog();
						callback.onFailure(-1, (arg0 == null) ? "" : arg0.message(), null);
					}

					@Override
					public void onSuccessResponse(String response) {
						ProgressDialogBuilder.dismissProgressDialog();

						if (response != null) {

							int state = PersonalCenterJsonUtils.getUserInfoSettingData(response);

							if (state == 1) {
								callback.onSuccess(1, response, null);
							} else {
								callback.onFailure(-1, response, null);
							}
						}
					}
				});

			}
		}
	}

	/**
	 * 更改用户基本资料 昵称
	 * 
	 * @param mContext
	 * @param nickname
	 * @param callback
	 */
	private void updateNickname(final Context mContext, String nickname, final ResultCallback callback) {
		// Unlike alterUserInfo, only the nickname is sent and the cached "UserInfo" object is not
		// rewritten on success.
		if (!PhoneInfo.isNetworkAvailable(mContext)) {
			ToastUtils.showShort(mContext, "请检查您的网络连接是否正常！");
		} else {
			if (callback != null) {
				ProgressDialogBuilder.buildProgressDialog(mContext);
				// 参数
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("platId", "1");
				map.put("chanAppVerSeq", PlatmInfo.chanAppVerSeq);
				map.put("token", ZHLogin.userInfo.getToken());
				map.put("userId", ZHLogin.userInfo.getUserId());
				map.put("nickname", nickname);
				OkHttpUtils.post(Url.getAlterUserInfoUrl).postJson(UserCenterParams.Params(map)).execute(new JsonCallback<String>(String.class) {

					@Override
					public void onErrorResponse(Response arg0, Exception arg1) {
						ProgressDialogBuilder.dismissProgressDialog();
						callback.onFailure(-1, (arg0 == null) ? "" : arg0.message(), null);
					}

					@Override
					public void onSuccessResponse(String response) {
						ProgressDialogBuilder.dismissProgressDialog();

						if (response != null) {

							int state = PersonalCenterJsonUtils.getUserInfoSettingData(response);

							if (state == 1) {
								callback.onSuccess(1, response, null);
							} else {
								callback.onFailure(-1, response, null);
							}
						}
					}
				});
			}

		}
	}

	/**
	 * 更改用户基本资料 性别
	 * 
	 * @param mContext
	 * @param sex
	 * @param callback
	 */
	private void updateSex(final Context mContext, String sex, final ResultCallback callback) {
		// Only the sex field is sent; as in updateNickname, a null body invokes no callback and
		// any other state is reported as -1.
		if (!PhoneInfo.isNetworkAvailable(mContext)) {
			ToastUtils.showShort(mContext, "请检查您的网络连接是否正常！");
		} else {
			if (callback != null) {
				ProgressDialogBuilder.buildProgressDialog(mContext);
				// 参数
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("platId", "1");
				map.put("chanAppVerSeq", PlatmInfo.chanAppVerSeq);
				map.put("token", ZHLogin.userInfo.getToken());
				map.put("userId", ZHLogin.userInfo.getUserId());
				map.put("sex", sex);
				OkHttpUtils.post(Url.getAlterUserInfoUrl).postJson(UserCenterParams.Params(map)).execute(new JsonCallback<String>(String.class) {

					@Override
					public void onErrorResponse(Response arg0, Exception arg1) {
						ProgressDialogBuilder.dismissProgressDialog();
						callback.onFailure(-1, (arg0 == null) ? "" : arg0.message(), null);
					}

					@Override
					public void onSuccessResponse(String response) {
						ProgressDialogBuilder.dismissProgressDialog();

						if (response != null) {

							int state = PersonalCenterJsonUtils.getUserInfoSettingData(response);

							if (state == 1) {
								callback.onSuccess(1, response, null);
							} else {
								callback.onFailure(-1, response, null);
							}
						}
					}
				});
			}
		}
	}
}
