/*
 * Stand-in for the UC game SDK (UC's channel sign-in and billing are not rebuilt here).
 * init reports success (code 0) to the init callback; exit answers as a user who confirms
 * (code 10); lifecycle events are written to the log.
 */
package cn.uc.gamesdk.sa;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import cn.uc.gamesdk.sa.iface.open.ActivityLifeCycle;
import cn.uc.gamesdk.sa.iface.open.UCCallbackListener;

import java.util.HashMap;
import java.util.Map;

public class UCGameSdk {
	private static final String TAG = "UCGameSdk";
	private static final UCGameSdk sdk = new UCGameSdk();
	private final Map<Integer, Object> callbacks = new HashMap<Integer, Object>();

	public static UCGameSdk defaultSdk() {
		return sdk;
	}

	/** type 0: the init callback (a UCCallbackListener); type 1: the pay SDK's callback */
	public void setCallback(int type, Object callback) {
		callbacks.put(type, callback);
	}

	@SuppressWarnings("unchecked")
	public void init(Activity activity, Bundle data) {
		Log.d(TAG, "init");
		((UCCallbackListener<String>) callbacks.get(0)).callback(0, "init success");
	}

	public void exit(Activity activity, UCCallbackListener<String> listener) {
		Log.d(TAG, "exit");
		listener.callback(10, "exit");
	}

	public void lifeCycle(Activity activity, ActivityLifeCycle event) {
		Log.d(TAG, "lifeCycle " + event);
	}
}
