/*
 * Application class that, after the wrapper's own onCreate, loads the native megjb library and
 * logs any Exception from the load instead of failing.
 */
package com.priviren.biscuit;

import android.util.Log;

import com.unicom.shield.UnicomApplicationWrapper;

public class CmgameApplication extends UnicomApplicationWrapper {
	private static final String TAG = "GBSDK";
	
	@Override
	public void onCreate() {
		super.onCreate();
		onLoadMiGu();
	}
	
	public void onLoadMiGu() {
		try {
			// 加载库
			System.loadLibrary("megjb");
		} catch (Exception e) {
			Log.e("Exception","Exception: "+e);
		}
	}
}
