/*
 * Stand-in for the TalkingData game analytics SDK.
 * Each call is written to android.util.Log under the tag "TalkingDataGA", so a run can see it.
 */
package com.tendcloud.tenddata;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.Map;

public class TalkingDataGA {
	private static final String TAG = "TalkingDataGA";

	public static void init(Context context, String appId, String channel) {
		Log.d(TAG, "init " + appId + " " + channel);
	}

	public static void onResume(Activity activity) {
		Log.d(TAG, "onResume " + activity.getClass().getName());
	}

	public static void onPause(Activity activity) {
		Log.d(TAG, "onPause " + activity.getClass().getName());
	}

	public static void onEvent(String eventId, Map<String, Object> eventData) {
		Log.d(TAG, "onEvent " + eventId + " " + eventData);
	}
}
