/*
 * Application entry point that runs the wrapper's onCreate first, then loads the native library
 * megjb and logs any Exception the load throws.
 */
package com.ralvavel.usercenter;

import android.util.Log;

import com.unicom.shield.UnicomApplicationWrapper;

/**
 * 添加代码加固壳
 * 
 *
 */
public class CmgameApplication extends UnicomApplicationWrapper {
	private static final String TAG = "GBSDK";

	@Override
	public void onCreate()
	{
		super.onCreate();
		onLoadMiGu();
	}
	
	public void onLoadMiGu()
	{
		try 
		{
			System.loadLibrary("megjb");
		} 
		catch (Exception e) 
		{
			Log.e("Exception", "Exception: " + e);
		} 		
	}
}
