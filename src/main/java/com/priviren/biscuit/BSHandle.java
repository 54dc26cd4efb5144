/*
 * Dispatches game requests by name. Each Message carries a "method" string and an optional "param"
 * string in its Bundle, and handleMessage runs the matching action against the current Bubble
 * activity on this handler's thread. The actions cover location updates, settings and URL intents,
 * the quit dialog, a screen wake lock kept on the activity, and a launcher shortcut. Unknown names
 * are only logged.
 */
package com.priviren.biscuit;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.provider.Settings;
import android.util.Log;

import com.priviren.NativeInterface;

/**
 * 在主线程执行游戏通过 NativeInterface.sendMessage 交来的操作：method 和 param 在 Message 的 Bundle 里
 */
public class BSHandle extends Handler {

	@Override
	public void handleMessage(Message msg) {
		String method = msg.getData().getString("method");
		String param = msg.getData().getString("param");
		Bubble activity = NativeInterface.activity;
		if ("startUpdateLocation".equals(method)) {
			NativeInterface.gpsManager.startUpdate(activity);
		} else if ("OpenGpsSetting".equals(method)) {
			activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
		} else if ("ShowQuitDialog".equals(method)) {
			NativeInterface.ShowQuitDialog();
		} else if ("WebBrowser".equals(method)) {
			// param must be a URI string. If no app can handle the intent, startActivity throws
			// ActivityNotFoundException.
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(param)));
		} else if ("PlayVideo".equals(method)) {
			activity.startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(param), "video/*"));
		} else if ("WakeupLock".equals(method)) {
			if (activity.m_wklk == null) {
				activity.m_wklk = ((PowerManager) activity.getSystemService(Context.POWER_SERVICE))
						.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "biscuit:game");
				// The lock is not reference counted, so one ReleaseWakeup undoes any number of
				// WakeupLock calls.
				activity.m_wklk.setReferenceCounted(false);
			}
			// Held without a timeout until ReleaseWakeup runs.
			activity.m_wklk.acquire();
		} else if ("ReleaseWakeup".equals(method)) {
			// If WakeupLock never ran there is no lock, so the release is skipped.
			if (activity.m_wklk != null) {
				activity.m_wklk.release();
			}
		} else if ("makeShortcut".equals(method)) {
			Intent launch = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
			// duplicate false asks the launcher not to add a second icon when one already exists.
			activity.sendBroadcast(new Intent("com.android.launcher.action.INSTALL_SHORTCUT")
					.putExtra(Intent.EXTRA_SHORTCUT_NAME, activity.getApplicationInfo().loadLabel(activity.getPackageManager()))
					.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
							Intent.ShortcutIconResource.fromContext(activity, activity.getApplicationInfo().icon))
					.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launch).putExtra("duplicate", false));
		} else {
			// PurchaseGameCoin、UmengFeedBack、FeedBack：这个渠道没有对应的服务
			Log.d("BSHandle", "no handler on this channel for " + method);
		}
	}
}
