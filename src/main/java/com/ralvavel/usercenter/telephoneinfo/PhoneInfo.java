/*
 * Gathers device details into static fields that other code reads after init has run: model, OS
 * release, tablet flag, Wi-Fi MAC, one SIM's subscriber id with its carrier code, and the device
 * id. The class also supplies random UUIDs and network-availability checks. One of those checks
 * records a user behavior through UserBehaviorUtils when the device is offline. The fields keep
 * their empty defaults until init runs, and each call to init overwrites them.
 */
package com.ralvavel.usercenter.telephoneinfo;

import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.ralvavel.usercenter.utils.UserBehaviorUtils;

import java.util.UUID;

/**
 * 终端硬件信息
 */
public class PhoneInfo {

	public static String IMEI = "";
	public static String mac = "";
	public static boolean IsTable = false;
	public static String Model = "";
	public static String termOS = "";
	/**
	 * Starts empty, and init always replaces it with a one-element array, so only a single SIM is
	 * ever described.
	 */
	public static SimInfo[] Sim = new SimInfo[0];

	/** SIM卡信息，operators：1移动 2联通 3电信 0未知 */
	public static class SimInfo {
		public String IMSI = "";
		public String operators = "0";
	}

	/**
	 * 读取终端信息；读不到IMEI时抛出异常，由调用方改用UUID
	 */
	public static void init(Context context) {
		Model = Build.MODEL;
		termOS = Build.VERSION.RELEASE;
		// A screen size class of large or above counts as a tablet; xlarge passes too because the
		// size constants are ordered.
		IsTable = (context.getResources().getConfiguration().screenLayout
				& Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
		try {
			WifiManager wifi = (WifiManager) context.getApplicationContext()
					.getSystemService(Context.WIFI_SERVICE);
			// Any failure while reading Wi-Fi info leaves the MAC empty instead of aborting init.
			mac = wifi.getConnectionInfo().getMacAddress();
		} catch (Exception e) {
			mac = "";
		}
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		SimInfo sim = new SimInfo();
		try {
			sim.IMSI = tm.getSubscriberId();
		} catch (Exception e) {
			sim.IMSI = null;
		}
		// A thrown error and a null result both end as an empty IMSI, so getOperators never
		// receives null.
		if (sim.IMSI == null) {
			sim.IMSI = "";
		}
		sim.operators = getOperators(sim.IMSI);
		Sim = new SimInfo[] { sim };
		// Read last and without a guard, so if this throws, every field above is already set while
		// IMEI keeps its previous value.
		IMEI = tm.getDeviceId();
	}

	private static String getOperators(String imsi) {
		// Matches on a five-digit prefix; e.g. an IMSI starting 46001 yields "2", and an empty
		// IMSI falls through to "0".
		if (imsi.startsWith("46000") || imsi.startsWith("46002") || imsi.startsWith("46007")) {
			return "1";
		} else if (imsi.startsWith("46001") || imsi.startsWith("46006")) {
			return "2";
		} else if (imsi.startsWith("46003") || imsi.startsWith("46005") || imsi.startsWith("46011")) {
			return "3";
		}
		return "0";
	}

	/** 每次调用生成一个新的唯一id */
	public static String getUUID() {
		return UUID.randomUUID().toString();
	}

	/**
	 * Any exception, including a missing service, is reported as no network.
	 */
	public static boolean isNetworkAvailable(Context context) {
		try {
			ConnectivityManager cm = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cm.getActiveNetworkInfo();
			return info != null && info.isConnected();
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * 无网络时记录一次该类型的用户行为（网络异常）
	 * @param behaviorId 用户行为类型
	 */
	public static boolean isNetworkAvailable(Context context, int behaviorId) {
		// Gives the same answer as the one-argument check; only the offline case adds the behavior
		// record.
		boolean available = isNetworkAvailable(context);
		if (!available) {
			UserBehaviorUtils.addUserBehavior(context, behaviorId, 1, UserBehaviorUtils.SDK_NET_CODE);
		}
		return available;
	}
}
