/*
 * Sends one text message through the default SmsManager and reports the outcome to the ISmsResult
 * set beforehand, which must be non-null. When waiting, a one-shot receiver listens for the sent
 * broadcast carried by a PendingIntent and forwards the result on a new thread. Otherwise, success
 * is reported as soon as the message is handed to the system.
 */
package com.ralvavel.usercenter.telephoneinfo;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.SmsManager;

/**
 * 发送短信，并通过ISmsResult告知发送结果；结果在后台线程上回调，调用方可在其中等待
 */
public class SmsHandler {

	/**
	 * Private action string; the intent is limited to this package, so only this app receives the
	 * sent broadcast.
	 */
	private static final String ACTION_SENT = "com.ralvavel.usercenter.SMS_SENT";
	private final Context mContext;
	private ISmsResult mResult;

	public SmsHandler(Context context) {
		mContext = context;
	}

	public void setIResult(ISmsResult result) {
		mResult = result;
	}

	/**
	 * @param sim 发送所用的SIM卡
	 * @param waitResult true：等系统告知发送结果后回调；false：交给系统后即回调成功
	 */
	public void sendSms(String to, String body, PhoneInfo.SimInfo sim, boolean waitResult) {
		PendingIntent sentIntent = null;
		if (waitResult) {
			mContext.registerReceiver(new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					// Unregisters on the first delivery, so each send gets its own receiver and
					// none is left registered afterwards.
					context.unregisterReceiver(this);
					final boolean sent = getResultCode() == Activity.RESULT_OK;
					// The listener runs on its own thread, so it can block while waiting without
					// holding up broadcast delivery.
					new Thread(new Runnable() {
						@Override
						public void run() {
							mResult.smsCallback(sent);
						}
					}).start();
				}
			}, new IntentFilter(ACTION_SENT));
			sentIntent = PendingIntent.getBroadcast(mContext, 0,
					new Intent(ACTION_SENT).setPackage(mContext.getPackageName()),
					PendingIntent.FLAG_IMMUTABLE);
		}
		SmsManager.getDefault().sendTextMessage(to, null, body, sentIntent, null);
		// In the non-waiting path, the callback runs on the caller's thread before this method
		// returns.
		if (!waitResult) {
			mResult.smsCallback(true);
		}
	}
}
