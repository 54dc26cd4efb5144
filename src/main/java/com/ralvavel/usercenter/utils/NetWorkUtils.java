/*
 * Classifies the active network as none, Wi-Fi or mobile, using ConnectivityManager.
 */
package com.ralvavel.usercenter.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态工具类
 */
public class NetWorkUtils {

	public static final int NO_NETWORK = 0;
	public static final int WIFI = 1;
	public static final int MOBILE = 2;

	/**
	 * @return 0：无网络 1：WIFI 2：移动网络
	 */
	public static int getAPNType(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// A network that exists but is not connected counts as none.
		if (info == null || !info.isConnected()) {
			return NO_NETWORK;
		}
		// Every connected type other than Wi-Fi, ethernet included, is reported as MOBILE.
		return info.getType() == ConnectivityManager.TYPE_WIFI ? WIFI : MOBILE;
	}

	public static boolean isWifiConnected(Context context) {
		return getAPNType(context) == WIFI;
	}
}
