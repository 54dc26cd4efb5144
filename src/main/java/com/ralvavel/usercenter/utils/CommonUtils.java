/*
 * Static Android helpers: screen size in pixels, a tap debounce, a connectivity check, manifest
 * meta-data lookup and the app's version code. Only isFastClick keeps state, in lastClickTime,
 * which every caller in the process shares.
 */
package com.ralvavel.usercenter.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * 常用工具类
 * @ClassName: CommonUtils
 *
 */
public class CommonUtils {

    /**
     * Time of the last accepted tap, in epoch milliseconds; it starts at 0, so the first call
     * always returns false.
     */
    private static long lastClickTime;

    /**获取屏幕大小
     * @param context
     * @return
     */
	public static Point getScreenSize(Context context){ 
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);  
		DisplayMetrics dm = new DisplayMetrics(); 
		wm.getDefaultDisplay().getMetrics(dm); 
		int screenWidth = dm.widthPixels;
		int screenHeigh = dm.heightPixels; 
		return new Point(screenWidth, screenHeigh);
	}
	
	/**
	 * 防止频繁点击
	 * @return
     */
	public static synchronized boolean isFastClick() {
		long time = System.currentTimeMillis();
		// A tap within 500 ms returns true and leaves lastClickTime unchanged, so the window
		// counts from the last accepted tap: taps at t, t+300 and t+600 give false, true, false.
		// synchronized keeps the test and the update together.
		if ( time - lastClickTime < 500) {
			return true;
		}
		lastClickTime = time;
		return false;
	}

	/**
	 * 判断网络是否可用
	 * @param context
	 * @return 1:网络可用 2:无网络
	 */
	public static int getNetWorkType(Context context){
		// Returns 1 only when an active network exists and reports isAvailable; a null NetworkInfo
		// or any exception leaves the default 2.
		Boolean is_connected = false;
		int iRet = 2;//默认为无网
		try {
			 ConnectivityManager conMan = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE); 
			  NetworkInfo networkinfo = conMan.getActiveNetworkInfo();  
			          if (networkinfo != null && networkinfo.isAvailable()) {  
			              is_connected = true; 
			          } 
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(is_connected) iRet = 1;
		return iRet;
	}
	
	
	/**
	 * 读取manifest.xml中的值
	 * @param context
	 * @param metaKey
	 * @return
	 */
	public static String getMetaValue(Context context,String metaKey) {
		Bundle metaData = null;
		String metaValue = null;
		if (context == null || metaKey == null) {
			return null;
		}
		try {
			ApplicationInfo ai = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			if (null != ai) {
				metaData = ai.metaData;
			}
			if (null != metaData) {
				// Every branch reads the same key the same way, so the result doesn't depend on
				// which key is named; Bundle.getString gives null when the key is absent or its
				// value isn't a String.
				if (metaKey.equals("QQ_APP_ID")) {
					metaValue = metaData.getString(metaKey);
				}else if (metaKey.equals("WB_APP_KEY")) {
					metaValue = metaData.getString(metaKey);
				}else{
					metaValue = metaData.getString(metaKey);
				}
				System.out.println("metadata=" + metaValue);
			}
		} catch (PackageManager.NameNotFoundException e) {

		}
		return metaValue;
	}
	
	/**
	 * 获取版本号
	 * @param context
	 * @return
	 */
	public static String getVersion(Context context) {
		String version = "";
		try {
			PackageManager manager = context.getPackageManager();
			PackageInfo info = manager.getPackageInfo(context.getPackageName(),
					0);
			// Uses the integer versionCode, not versionName, as text; any failure returns the
			// initial value unchanged.
			version = info.versionCode + "";
		} catch (Exception e) {
			e.printStackTrace();
		}
		return version;
	}
}
