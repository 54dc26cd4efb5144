/*
 * Runs the SDK start-up sequence. It gathers device identifiers into TerminalInfo, sets up the
 * HTTP client and image loader, and applies configuration from two bundled assets and a cached
 * copy. It then starts VelneVia and fetches fresh configuration from the server. Failures are
 * recorded in ZHLogin's static code and behaveResult fields instead of being thrown. The listener
 * is told once per instance, first from the local parsing pass, so it can fire before the server
 * refresh arrives. GetUserId is a separate static request that reads TerminalInfo.imei as filled
 * by Init.
 */
package com.ralvavel.usercenter.service;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;

import com.ralvavel.netframework.OkHttpUtils;
import com.ralvavel.netframework.callback.JsonCallback;
import com.ralvavel.netframework.utils.CryptDataUtils;
import com.ralvavel.netframework.utils.L;
import com.ralvavel.usercenter.PlatmInfo;
import com.ralvavel.usercenter.TerminalInfo;
import com.ralvavel.usercenter.Url;
import com.ralvavel.usercenter.ZHLogin;
import com.ralvavel.usercenter.interfaces.InitListener;
import com.ralvavel.usercenter.jsonresolver.UserCenterJsonResolver;
import com.ralvavel.usercenter.jsonresolver.UserCenterParams;
import com.ralvavel.usercenter.telephoneinfo.PhoneInfo;
import com.ralvavel.usercenter.utils.ConstantValue;
import com.ralvavel.personalcenter.utils.FileUtil;
import com.ralvavel.usercenter.utils.SharedPreferencesUtil;
import com.ralvavel.usercenter.utils.ToastUtils;
import com.ralvavel.usercenter.utils.UserBehaviorUtils;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.zywx.velnevia.VelneVia;
import com.zywx.velnevia.VelneViaInitListener;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class InitFlow {

	private static String TAG = "InitFlow";
	private Activity mContext;
	/**
	 * Static, so creating a second InitFlow replaces the listener that every instance's
	 * onInitFinish calls.
	 */
	private static InitListener mListener;
	/**
	 * Several paths call onInitFinish, so this flag keeps the listener to at most one call per
	 * instance.
	 */
	private Boolean isNotified = false;

	static {
		// Runs once when the class is first initialised, before any Init call.
		System.loadLibrary("QingCrypto");
	}

	public void Init(Activity context, InitListener listener) {
		mContext = context;
		mListener = listener;
		// 获取设备信息
		GetDeviceInfo();

		// This must come before updateConfigFile, which posts through OkHttpUtils.
		initNetWork();

		// 解析配置文件
		AnalyticalConfigFile();

		InitVelneVia();

		// Runs last; its callback applies server configuration after the asset and cached passes.
		updateConfigFile();

	};

	private void updateConfigFile() {
		try {
			HashMap<String, Object> hashMap = new HashMap<String, Object>();
			hashMap.put("platId", "1");
			hashMap.put("chanAppVerSeq", PlatmInfo.chanAppVerSeq);

			L.e("更新地址======》", Url.getConfigUrl);

			// The endpoint is read after AnalyticalConfigFile has already rebuilt Url from the
			// local configuration.
			OkHttpUtils.post(Url.getConfigUrl).postJson(UserCenterParams.Params(hashMap))
					.execute(new JsonCallback<String>(String.class) {

						@Override
						public void onErrorResponse(Response resp, Exception e) {

							L.e("Init", "================ 更新配置文件错误================");
							// AnalyticalConfigFile has already notified the listener by now, so
							// this call only sets ZHLogin.mFinished.
							onInitFinish();
							ZHLogin.code = "SDK_21004";
							UserBehaviorUtils.addUserBehavior(mContext, UserBehaviorUtils.HEHAVE_TYPE_INIT, 0, ZHLogin.code);
						}

						@Override
						public void onSuccessResponse(String response) {

							try {
								if (response != null) {
									JSONObject jsonObject;

									jsonObject = new JSONObject(response);

									String content = jsonObject.getString("content");

									// The content field is decrypted with
									// CryptDataUtils.DecCodeData before it is stored or parsed.
									String decCodeData = CryptDataUtils.DecCodeData(content.getBytes());

									// The log is split at length/2. For example, 9 characters are
									// logged as characters 0–3 and then 4–8.
									L.e("更新配置文件", decCodeData.substring(0, decCodeData.length() / 2));
									L.e("更新配置文件2", decCodeData.substring(decCodeData.length() / 2));
									// It is cached under CONFIGFILE so that the next Init applies
									// it in AnalyticalConfigFile before any reply arrives.
									SharedPreferencesUtil.putValue(mContext, ConstantValue.CONFIGFILE, decCodeData);
									UserCenterJsonResolver.GetDomainData(mContext, decCodeData);
									Url.getUrls();
								}
								// This is also reached when the response is null, so an empty
								// reply counts as finished with nothing stored.
								onInitFinish();
							} catch (JSONException e) {
								ZHLogin.code = "SDK_21005";
								UserBehaviorUtils.addUserBehavior(mContext, UserBehaviorUtils.HEHAVE_TYPE_INIT, 0, ZHLogin.code);
								onInitFinish();
							}
						}
					});

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * @method:initNetWork
	 * @action: 初始化网络框架
	 */
	private void initNetWork() {
		OkHttpUtils.init(mContext.getApplication());
		// The connect, read and write timeouts are each 30000 ms.
		OkHttpUtils.getInstance()//
				.debug("OkHttpUtils")//
				.setConnectTimeout(30000)//
				.setReadTimeOut(30000)//
				.setWriteTimeOut(30000);
		L.e("initNetWork", "================初始化网络成功====================");
		StorageUtils.getOwnCacheDirectory(mContext, "imageloader/Cache");
		// Memory cache is limited to 2 MB with frequency-based eviction and disk cache to 50 MB
		// with MD5 file names. Three threads run at NORM_PRIORITY-2, which is 5-2=3, and the
		// newest tasks go first. Image downloads use a 5 s connect and 30 s read timeout.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(mContext)
				.memoryCacheExtraOptions(480, 800)
				// default = device screen dimensions
				.threadPoolSize(3)
				// default
				.threadPriority(Thread.NORM_PRIORITY - 2)
				// default
				.denyCacheImageMultipleSizesInMemory()
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.memoryCache(new UsingFreqLimitedMemoryCache(2 * 1024 * 1024))
				// 2 Mb
				.diskCacheSize(50 * 1024 * 1024)
				// 50 Mb
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.imageDownloader(new BaseImageDownloader(mContext, 5 * 1000, 30 * 1000))
				.writeDebugLogs().build();
		ImageLoader.getInstance().init(config);
		L.e("initNetWork", "================初始化imageLoader成功====================");
	}

	/**
	 * Each step catches its own failures. Any exception that still escapes sets the analytic error
	 * code, and notification still follows.
	 */
	private void AnalyticalConfigFile() {
		try {
			// 解析默认的配置文件
			GetConfigData(mContext);
			// 解析assets下的配置文件
			getDefrayFromAssets(mContext);
			// 获取缓存的配置文件
			String configFile = SharedPreferencesUtil.getValue(mContext, ConstantValue.CONFIGFILE, "");
			// An empty string is the default when nothing was cached, as on a first launch before
			// updateConfigFile has succeeded.
			if (!configFile.equals("")) {
				UserCenterJsonResolver.GetDomainData(mContext, configFile);
				Url.getUrls();
			}

		} catch (Exception e) {
			L.e("init()", "解析配置文件出现异常");
			ZHLogin.behaveResult = 1;
			ZHLogin.code = UserBehaviorUtils.SDK_INIT_CODE_ANALYTIC_EXCEPTION;
		}
		// This runs whether or not parsing failed, so the listener hears of completion before the
		// server refresh.
		onInitFinish();
	}

	/**
	 * @method:onInitFinish
	 * @action: 回调
	 */
	private void onInitFinish() {
		// mFinished is set on every call. The status passed is always 1, even when an error code
		// was recorded.
		ZHLogin.mFinished = true;
		if (!isNotified) {// 只执行一次
			mListener.OnInitFinished(1, PlatmInfo.chanAppVerSeq);
			isNotified = true;
		}
	};

	private void GetDeviceInfo() {
		try {
			PhoneInfo.init(mContext);

			TerminalInfo.imei = PhoneInfo.IMEI;
			L.e("硬件信息", TerminalInfo.imei);
			// When no SIM entry can be read, imsi becomes an empty string instead of stopping the
			// remaining assignments.
			try {
				TerminalInfo.imsi = PhoneInfo.Sim[0].IMSI;
			} catch (Exception e) {
				e.printStackTrace();
				TerminalInfo.imsi = "";
			}
			TerminalInfo.mac = PhoneInfo.mac;
			// 终端类型
			if (PhoneInfo.IsTable) {
				TerminalInfo.termType = "2";
			} else {
				TerminalInfo.termType = "1";
			}

			TerminalInfo.termModel = PhoneInfo.Model;
			TerminalInfo.termOs = PhoneInfo.termOS;

		} catch (Exception e) {// 如果获取不到IMEI的情况下
			// A null or empty IMEI is replaced by a UUID. The value is written to an "imei" file
			// before the TerminalInfo fields are refilled.
			if (PhoneInfo.IMEI == null || "".equals(PhoneInfo.IMEI))// 没有IMEI则使用uuid
				PhoneInfo.IMEI = PhoneInfo.getUUID();
			String DirPath;
			// External storage is used when it is mounted; otherwise the app's private files
			// directory holds the lgsp folder.
			if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
				DirPath = Environment.getExternalStorageDirectory() + "/lgsp/";// 在SD卡上创建文件夹需要权限：
			else
				DirPath = mContext.getFilesDir() + "/lgsp/";
			FileUtil.saveFile(mContext, DirPath, "imei", PhoneInfo.IMEI.getBytes());
			// PhoneInfo.init read the rest before the IMEI failed.
			TerminalInfo.imei = PhoneInfo.IMEI;
			TerminalInfo.mac = PhoneInfo.mac;
			TerminalInfo.termType = PhoneInfo.IsTable ? "2" : "1";
			TerminalInfo.termModel = PhoneInfo.Model;
			TerminalInfo.termOs = PhoneInfo.termOS;
		}
	}

	private void InitVelneVia() {
		try {
			VelneVia.getInstance().init(mContext, new VelneViaInitListener() {
				@Override
				public void onInitFinished(int statusCode) {
					// Statuses 100 and 199 count as success. Any other status records code 1002,
					// while an exception from init records 1003, and both set behaveResult to 1.
					if (statusCode != 100
							&& statusCode != 199) {
						L.e("myepay初始化失败", statusCode + "");
						ZHLogin.code = "1002";
						ZHLogin.behaveResult = 1;
					} else {
						L.e("myepay初始化", statusCode + "");
					}
				}
			});

		} catch (Exception e) {
			ZHLogin.code = "1003";
			ZHLogin.behaveResult = 1;
		}
	}

	/**
	 * Reads the whole gameconfig.jpg asset into a buffer sized by available() and passes the text,
	 * without decryption, to UserCenterJsonResolver.GetConfigData. Both catch branches record the
	 * same analytic failure code.
	 */
	public void GetConfigData(Context context) {
		try {
			InputStream is = context.getAssets().open("gameconfig.jpg");
			int len = is.available();

			byte[] buffer = new byte[len];

			is.read(buffer);
			is.close();

			UserCenterJsonResolver.GetConfigData(context, new String(buffer));
		} catch (IOException e) {
			ZHLogin.behaveResult = 1;
			ZHLogin.code = UserBehaviorUtils.SDK_INIT_CODE_ANALYTIC_EXCEPTION;
			e.printStackTrace();
		} catch (Exception e) {
			ZHLogin.behaveResult = 1;
			ZHLogin.code = UserBehaviorUtils.SDK_INIT_CODE_ANALYTIC_EXCEPTION;
			e.printStackTrace();
		}
	}

	/**
	 * Reads gameset.jpg the same way as GetConfigData, but decrypts the bytes first. It then
	 * applies them as domain data and calls Url.getUrls to rebuild the endpoints.
	 */
	public void getDefrayFromAssets(Context context) {
		try {
			InputStream is = context.getAssets().open("gameset.jpg");
			int len = is.available();

			byte[] buffer = new byte[len];

			is.read(buffer);
			is.close();

			String decCodeData = CryptDataUtils.DecCodeData(buffer);

			L.e("从asset下解析配置文件", decCodeData);

			UserCenterJsonResolver.GetDomainData(context, decCodeData);

			Url.getUrls();

		} catch (Exception e) {
			ZHLogin.behaveResult = 1;
			ZHLogin.code = UserBehaviorUtils.SDK_INIT_CODE_ANALYTIC_EXCEPTION;
			e.printStackTrace();
		}
	}

	/**
	 * @method:GetUserId
	 * @action: 获取userId
	 * @param context
	 */
	public static void GetUserId(final Context context) {
		// request params
		HashMap<String, Object> valuePairs = new HashMap<String, Object>();

		valuePairs.put("platId", "1");
		valuePairs.put("chanAppVerSeq", PlatmInfo.chanAppVerSeq);
		// The imei is the value GetDeviceInfo placed in TerminalInfo, which may be a UUID when no
		// IMEI was available.
		valuePairs.put("imei", TerminalInfo.imei);

		L.e("获取userId", Url.getUserIdUrl);

		OkHttpUtils.post(Url.getUserIdUrl).postJson(UserCenterParams.Params(valuePairs))
				.execute(new JsonCallback<String>(String.class) {
					@Override
					public void onErrorResponse(Response resp, Exception e) {
						// Failures only produce toasts; nothing is stored.
						HandleErrorResponseUtil.handleErrorResponse(context, resp, e);
					}

					@Override
					public void onSuccessResponse(String responseJsonStr) {
						if (responseJsonStr == null) {// 服务器返回数据为空，则提示服务器数据错误
							ToastUtils.showShort(context, "服务器错误");
							return;
						}

						// getUserIdData is given ZHLogin.userInfo and the raw reply. Only a return
						// of 1 saves that object under the "UserInfo" key, so other statuses leave
						// any earlier saved copy as it was.
						int retStatus = UserCenterJsonResolver.getUserIdData(ZHLogin.userInfo, responseJsonStr);

						if (retStatus == 1) {
							L.e("userId==>", ZHLogin.userInfo.getUserId());

							SharedPreferencesUtil.saveObject(context, "UserInfo", ZHLogin.userInfo);
						}
					}
				});
	}
}
