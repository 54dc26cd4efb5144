/*
 * Asks the upgrade endpoint whether a newer package exists. When the reply's status is 1, it
 * downloads the package at once if on Wi-Fi and stores the reply's version name in a local file.
 * With no network the request is skipped and a centred toast is shown. The reply is handled in an
 * asynchronous callback, so checkUpgrade returns before any download starts.
 */
package com.ralvavel.usercenter.service;

import android.app.Activity;
import android.view.Gravity;
import android.widget.Toast;

import com.ralvavel.netframework.OkHttpUtils;
import com.ralvavel.netframework.callback.JsonCallback;
import com.ralvavel.netframework.utils.L;
import com.ralvavel.usercenter.PlatmInfo;
import com.ralvavel.usercenter.Url;
import com.ralvavel.usercenter.interfaces.InitListener;
import com.ralvavel.usercenter.jsonresolver.UserCenterParams;
import com.ralvavel.usercenter.telephoneinfo.PhoneInfo;
import com.ralvavel.usercenter.utils.DownloadFileUtil;
import com.ralvavel.usercenter.utils.FileUtil;
import com.ralvavel.usercenter.utils.NetWorkUtils;

import java.util.HashMap;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ApkUpdate {

	public void checkUpgrade(final Activity context, String appVer, String fileVer, InitListener listener) {
		// 检查网络状态
		if (!PhoneInfo.isNetworkAvailable(context)) {
			Toast toast = Toast.makeText(context, "网络不给力哦！", 2000);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			return;
		}
		// request params
		HashMap<String, Object> valuePairs = new HashMap<String, Object>();

		// The platform id is fixed at "1", and chanAppVerSeq comes from the static PlatmInfo
		// state. The two version arguments are sent unchanged.
		valuePairs.put("platId", "1");
		valuePairs.put("chanAppVerSeq", PlatmInfo.chanAppVerSeq);
		valuePairs.put("appVer", appVer);
		valuePairs.put("appDataVer", fileVer);

		L.e("update-->url", Url.dataUpgradeUrl);

		// The map is wrapped by UserCenterParams.Params and posted as a JSON body.
		OkHttpUtils.post(Url.dataUpgradeUrl).postJson(UserCenterParams.Params(valuePairs))
				.execute(new JsonCallback<String>(String.class) {

					@Override
					public void onErrorResponse(Response resp, Exception e) {

					}

					@Override
					public void onSuccessResponse(String respInfo) {
						if (respInfo != null) {
							try {
								JSONObject checkInfo = new JSONObject(respInfo);
								int status = checkInfo.getInt("status");
								// Any status other than 1 leaves everything untouched. A missing
								// downUrl or verName key throws JSONException, which is only
								// logged.
								if (status == 1) {
									String downUrl = checkInfo.getString("downUrl");
									// 判断是否是wifi
									if (NetWorkUtils.isWifiConnected(context)) {// 如果是wifi状态就直接调用下载apk，就不显示了
										DownloadFileUtil.getInstance().downloadFile(context, downUrl, null);
										L.e("wifi", "可用");
									}

									// It is stored as raw bytes under "downPath" with the name
									// "verName", whether or not a download was started.
									String verName = checkInfo.getString("verName");
									if (verName != null) {
										// 将服务器端返回的版本号保存到本地文件中
										FileUtil.saveString(context, "downPath", "verName", verName.getBytes());
									}
								}
							} catch (JSONException e) {
								L.e("检查更新接口解析", e.toString());
							}
						}
					}
				});
	}
}
