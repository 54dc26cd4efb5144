/*
 * Hosts the Cocos2d-x game and bridges its native code to a login, payment and analytics SDK.
 * onCreate publishes the instance in NativeInterface.activity, and every posted task hands that to
 * the SDK, so onCreate must run before any bridge method. Login, payment, init and other SDK calls
 * are posted to mHandler, and results go back to native code through NativeInterface.callC as
 * semicolon-separated strings. The isLogined flag is shared between the login callbacks,
 * showSdkLogin and logOut, and most lifecycle events are forwarded to ZHOpenLoginManager.
 */
package com.priviren.biscuit;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.PowerManager;
import android.util.Log;
import android.view.WindowManager;

import com.ralvavel.friendscenter.activity.FriendsCenterActivity;
import com.ralvavel.netframework.utils.L;
import com.ralvavel.usercenter.thridplugin.wxplugin.WXShareContent;
import com.ralvavel.usercenter.utils.CommonUtils;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.bugly.crashreport.CrashReport;
import com.tendcloud.tenddata.TalkingDataGA;
import com.galtavia.android.commonadapter.ZHCommonHandle;
import com.galtavia.android.commonadapter.ZHGMServerSDK;
import com.galtavia.android.commonadapter.ZHOpenLoginManager;
import com.galtavia.android.commonadapter.ZHStoreKit;
import com.galtavia.android.commonadapter.config.ErrorCode;
import com.galtavia.android.commonadapter.entities.PayResult;
import com.galtavia.android.commonadapter.entities.ZHLoginRes;
import com.galtavia.android.commonadapter.entities.ZHSDKInitialRes;
import com.galtavia.android.commonadapter.entities.ZHUserLoginInfo;
import com.galtavia.android.commonadapter.listeners.ICommonListener;
import com.priviren.NativeInterface;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;

public class Bubble extends Cocos2dxActivity {
	/**
	 * A Handler built with no Looper argument binds to the thread that constructs the activity,
	 * which Android does on the main thread, so posted tasks run there whichever thread calls the
	 * bridge methods.
	 */
	private Handler mHandler = new Handler();
	
	static{

		// Runs once when the class is initialized, so libgame is loaded before onCreate and any
		// native call.
		System.loadLibrary("game");
	}
	public static boolean isMigu = true;
	WXShareContent wxParams = new WXShareContent();
	static String value = "";
	/**
	 * Holds the channel version string from the last SDK init callback and stays empty until then.
	 */
	static String chanAppVer = "";
	PowerManager.WakeLock m_wklk;
	/**
	 * True after any successful login callback and false again after logOut; showSdkLogin only
	 * opens the login screen while it is false.
	 */
	public boolean isLogined = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before any bridge method runs, since every posted task passes
		// NativeInterface.activity rather than this to the SDK.
		NativeInterface.activity = this;
		String channelName = CommonUtils.getMetaValue(Bubble.this, "GAME_CHANNEL_NAME");
		L.e("渠道名", "channelName" + channelName);
		// The channel name read above is prefixed, so a value of abc gives the TalkingData channel
		// android_abc.
		TalkingDataGA.init(Bubble.this, "YOUR_TALKINGDATA_APP_ID", "android_" + channelName);
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", true);
	}

	@Override
	protected void onResume() {
		super.onResume();
		TalkingDataGA.onResume(this);
		// Lifecycle forwarding passes zero codes and a null intent here; only onActivityResult and
		// onNewIntent send real values.
		ZHOpenLoginManager.getInstance().lifeCycle(this, ErrorCode.LIFECYCLE_TYPE_RESUME, 0, 0, null);
	}

	@Override
	protected void onPause() {
		super.onPause();
		TalkingDataGA.onPause(this);
		if (m_wklk != null) {
			m_wklk.release();
		}
		ZHOpenLoginManager.getInstance().lifeCycle(this, ErrorCode.LIFECYCLE_TYPE_PAUSE, 0, 0, null);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		ZHOpenLoginManager.getInstance().lifeCycle(this, ErrorCode.LIFECYCLE_TYPE_RESTART, 0, 0, null);
	}

	@Override
	protected void onStop() {
		super.onStop();
		ZHOpenLoginManager.getInstance().lifeCycle(this, ErrorCode.LIFECYCLE_TYPE_STOP, 0, 0, null);
	}

	@Override
	public void onBackPressed() {
		// 完全禁止back键的情况
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		try {
			// Everything sits in the try, so an exception from the superclass, the SDK or the file
			// read is printed and swallowed, and the photo callback below is skipped.
			super.onActivityResult(requestCode, resultCode, data);
			ZHOpenLoginManager.getInstance().lifeCycle(this, ErrorCode.LIFECYCLE_TYPE_ACTIVITYRESULT, requestCode, resultCode, data);
			if (resultCode == RESULT_OK) {
				String state = Environment.getExternalStorageState();

				String photoPath = NativeInterface.photoPath;

				String fileread = NativeInterface.photoSavePath;

				if (requestCode == 1) {
					// If the file at photoSavePath cannot be opened, FileInputStream throws and
					// photoOk is never sent.
					FileInputStream is = new FileInputStream(fileread);
					BitmapFactory.decodeStream(is);
					is.close();

					NativeInterface.callC("photoOk", fileread);
					// cocos2dx回调
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		ZHOpenLoginManager.getInstance().lifeCycle(this, ErrorCode.LIFECYCLE_TYPE_NEWINTENT, 0, 0, intent);
	}

	// 始终返回新用户
	public String isOldUser() {
		// Overwrites the shared static on each call, so value reads new after the first call.
		value = "new";

		return value;
	}

	public void changeAccount() {
		// Posted to mHandler so the SDK's account switch runs on the handler's thread.
		mHandler.post(new Runnable() {
			public void run() 
			{
			ZHOpenLoginManager.getInstance().switchAccountLogin(NativeInterface.activity, new ICommonListener() {
				public void onLoginFinished(ZHLoginRes zhLoginRes) 
				{
					ZHUserLoginInfo user = zhLoginRes.getUserInfo();

					if (zhLoginRes.getCode() == ErrorCode.LOGIN_SUCCESS) {

						String userid = user.getUserId();// 登录后返回唯一用户id

						String token = user.getToken();

						String photo = user.getAvatar_s();// 登录后返回头像路径
						String nickname = user.getNickName();// 登录后返回昵称
						String gender = user.getSex();// 登录后返回性别
						// Joins five fields, each followed by a semicolon: id 42, token t, avatar
						// a, nickname n, sex 1 gives 42;t;a;n;1; and a null field appears as the
						// text null.
						String param = new StringBuilder(String.valueOf(userid)).append(";").append(token).append(";").append(photo).append(";").append(nickname).append(";")
								.append(gender).append(";").toString();
						isLogined = true;
						NativeInterface.callC("loginResponse", param);// cocos2dx回调
					}
					else{
						// Failure is only reported to TalkingData through td_sdkError; native code
						// gets no callback.
						Bubble.td_sdkError(zhLoginRes.getCode());
					}
				}

				@Override
				public void onCloseState() {

				}
			});
			}
		});
	}
	public void doGuestLogin() {
		mHandler.post(new Runnable() {
			public void run() {
				ZHOpenLoginManager.getInstance().presentLoginInterface(NativeInterface.activity, new ICommonListener() {

					@Override
					public void onLoginFinished(ZHLoginRes zhLoginRes) {

						if (zhLoginRes.getCode() == ErrorCode.LOGIN_SUCCESS) {
							ZHUserLoginInfo user = zhLoginRes.getUserInfo();
							String userid = user.getUserId();// 登录后返回唯一用户id
							String token = user.getToken();
							String photo = user.getAvatar_s();// 登录后返回头像路径
							String nickname = user.getNickName();// 登录后返回昵称
							String gender = user.getSex();// 登录后返回性别
							// Guest format carries four fields and no gender: the same example
							// gives 42;t;a;n; and it goes to OnGuestResonse instead of
							// loginResponse.
							String param = new StringBuilder(String.valueOf(userid)).append(";").append(token).append(";").append(photo).append(";").append(nickname).append(";")
									.toString();
							// Also marks the user logged in, so later showSdkLogin calls do
							// nothing.
							isLogined = true;

							NativeInterface.callC("OnGuestResonse", param);// cocos2dx回调
						}
						else{
							Bubble.td_sdkError(zhLoginRes.getCode());
						}
					}

					@Override
					public void onCloseState() {

					}

				});

			}
		});

	}
	// 弹出用户协议
	public void showUserAgreeMent() {
		mHandler.post(new Runnable() {
			public void run() {
				// The close callback is empty, so native code is not told when the agreement
				// dialog closes.
				ZHCommonHandle.getInstance().showAgreementDialog(NativeInterface.activity, new ICommonListener() {
					
					@Override
					public void onShowAgreementClose() {
						
					}
				});
			}
		});
	}

	public void showSdkLogin() {
		// When already logged in, the call returns at once with no callback to native code.
		if(isLogined == false){
			Log.d("cocos2d-x", "showLogin");
			mHandler.post(new Runnable() {
				public void run() {
					ZHOpenLoginManager.getInstance().presentLoginInterface(NativeInterface.activity, new ICommonListener() {
						@Override
						public void onLoginFinished(ZHLoginRes zhLoginRes) {
							if (zhLoginRes.getCode() == ErrorCode.LOGIN_SUCCESS) {
								ZHUserLoginInfo user = zhLoginRes.getUserInfo();
								String userid = user.getUserId();// 登录后返回唯一用户id
								String token = user.getToken();
								String photo = user.getAvatar_s();// 登录后返回头像路径
								String nickname = user.getNickName();// 登录后返回昵称
								String gender = user.getSex();// 登录后返回性别
								// Unlike changeAccount, this string has no trailing semicolon, so
								// the example gives 42;t;a;n;1.
								String param = new StringBuilder(String.valueOf(userid)).append(";").append(token).append(";").append(photo).append(";").append(nickname).append(";")
										.append(gender).toString();
								isLogined = true;
								NativeInterface.callC("loginResponse", param);// cocos2dx回调
							}
							else{
								Bubble.td_sdkError(zhLoginRes.getCode());
							}
						}

						@Override
						public void onCloseState() {

						}
					});
				}
			});
		}
	}

	public void charge(String key, final String mSerialparam) {

		final String mSerial = mSerialparam;
		final String propid = key;

		Map<String, Object> defrayMap = new HashMap<String, Object>();
		defrayMap.put("activity", this);
		defrayMap.put("mSerial", mSerialparam);
		defrayMap.put("mPropID", key);
		mHandler.post(new Runnable() {
			public void run() {
				ZHStoreKit.getInstance().paymentWithCPOrderid(NativeInterface.activity, mSerial, propid, new ICommonListener() {
					@Override
					public void onPayFinished(PayResult payResult) {

						// Code 1 is treated as success; every other code goes to the failure
						// branch.
						if (payResult.getCode() == 1) {
							// 支付成功
							payResult.getGoodsMoney();
							payResult.getPropId();
							payResult.getChanAppVerSeq();
							payResult.getSerial();
							String propid = payResult.getPropId();
							Log.d("onPaySuccess-x", "onPaySuccess - PropId" + propid);
							// Packs serial, prop id and payment type, so serial S1, prop P2 and
							// type 3 give S1;P2;3.
							String param = new StringBuilder(String.valueOf(payResult.getSerial())).append(";").append(payResult.getPropId()).append(";").append(payResult.getType()).toString();
							Log.d("onPaySuccess-x", "onPaySuccess -getSerial " + param);
							NativeInterface.callC("sdkChargeOk", param);// cocos2dx回调
						} else {
							// 支付失败
							NativeInterface.callC("sdkChargefail", payResult.getSerial());// cocos2dx回调
						}
					}
				});
				Bundle bundle = new Bundle();
				bundle.putInt("type", 1);
				bundle.putString("serior", mSerial);
				bundle.putString("propID", propid);
			}
		});
	}

	public void openUserCenter() {

	}

	public void getFriends(String param) {

	}

	public void initUserCenter() {
		mHandler.post(new Runnable() {
			public void run() {
				Log.d("cocos2d-x", "cocos2d-x  oncreate");
				System.out.print("cocos2d-x  oncreate");

				ZHGMServerSDK.getInstance().initSDK(NativeInterface.activity, false, true, false, new ICommonListener() {
					
					@Override
					public void onInitFinished(ZHSDKInitialRes zhsdkInitialRes) {
						// chanAppVer is stored before the code is checked, so it is updated even
						// when init fails; only success forwards it through sdkinitok.
						chanAppVer = zhsdkInitialRes.getChanAppVerSeq();
						if (zhsdkInitialRes.getCode() == ErrorCode.SDK_INIT_SUCCESS) {
							NativeInterface.callC("sdkinitok", chanAppVer);
						} else {
							Bubble.td_sdkError(zhsdkInitialRes.getCode());
						}
					}
				});
			}
		});
	}

	// 上传通信录数据
	public void uploadContacts() {
		Log.d("cocos2dx", "uploadContacts ");
		mHandler.post(new Runnable() {
			public void run() {
				ZHCommonHandle.getInstance().upLoadAddressList(NativeInterface.activity, new ICommonListener() {
					@Override
					public void onUploadAccessBookFinished(int code) {
						// Only code 1 triggers uploadContactsOk with an empty payload; other codes
						// are neither forwarded nor sent to TalkingData.
						if (code == 1) {
							// 调用cocos2dx的uploadContact数据
							NativeInterface.callC("uploadContactsOk", "");// cocos2dx回调
						}
					}
				});
			}
		});
	}

	public void openFriendCenter() {
		mHandler.post(new Runnable() {
			public void run() {
				// Starts the friends screen as a separate activity on top of the game.
				Intent intent = new Intent(NativeInterface.activity, FriendsCenterActivity.class);// 这里可以传一些参数过来，在intent中可用。
				NativeInterface.activity.startActivity(intent);
			}
		});
	}

	public void onWxShare(String param) {

	}

	
	/**
	 * Logs an SDK error code as a TalkingData event named sdk_ plus the code, rewriting negatives
	 * as 1_ plus the magnitude: 7 gives sdk_7, -5 gives sdk_1_5, and the error attribute keeps the
	 * raw -5. Integer.MIN_VALUE cannot be negated and yields sdk_1_-2147483648.
	 */
	public static void td_sdkError(int state){
		String reason =String.valueOf(state);
		Map<String,Object> map = new HashMap<>();
		if(state<0){
			reason = "1_"+-state;
		}
		map.put("error",String.valueOf(state));
		TalkingDataGA.onEvent("sdk_"+reason,map);
	}
	
	public void saveFile(Bitmap bm, String fileName) {
		try {
			// With no slash in fileName, lastIndexOf gives -1 and substring throws; the catch
			// prints it and nothing is written.
			int end = fileName.lastIndexOf("/");
			String path = fileName.substring(0, end);
			File dirFile = new File(path);
			if (!dirFile.exists()) { // 判断文件夹是否存在,不存在时则创建文件夹
				// mkdir creates only the last directory level; if a parent is missing it fails,
				// and the FileOutputStream below throws into the catch.
				dirFile.mkdir();
			}

			FileOutputStream out = new FileOutputStream(fileName);
			BufferedOutputStream bos = new BufferedOutputStream(out);
			// PNG is lossless, so the quality value 80 has no effect.
			bm.compress(Bitmap.CompressFormat.PNG, 80, bos);
			bos.flush();
			bos.close();
		} catch (Exception e) {
			e.printStackTrace();

		}
	}
	
	public void logOut() {
		// Cleared at once on the calling thread, before the posted exitGame runs, so showSdkLogin
		// can open the login screen again straight away.
		isLogined = false;
		mHandler.post(new Runnable() {
			
			@Override
			public void run() {
				ZHOpenLoginManager.getInstance().exitGame(NativeInterface.activity);
			}
		});
	}

	public void onNotifactionClickedResult(Context context, XGPushClickedResult message) {
		if (context == null || message == null) {
			return;
		}
		if (message.getActionType() != 0L) {
			message.getActionType();
		}
	}

	@Override
	protected void onDestroy() {
		try {
			// If super.onDestroy or Cocos2dxHelper.end throws, the catch swallows it and the SDK
			// never receives the destroy lifecycle event.
			super.onDestroy();
			if (m_wklk != null) {
				m_wklk.release();
			}
			Cocos2dxHelper.end();
			ZHOpenLoginManager.getInstance().lifeCycle(this, ErrorCode.LIFECYCLE_TYPE_DESTROY, 0, 0, null);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
