/*
 * Watches incoming SMS while started and copies the first standalone 4-to-6-digit run in each
 * message to the clipboard. StartHookSMS registers one broadcast receiver on the given context,
 * and StopHookSMS unregisters it. The mReceiver field is the only state and also serves as the
 * started flag.
 */
package com.ralvavel.usercenter.telephoneinfo;

import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.Telephony;
import android.telephony.SmsMessage;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 短信拦截：开始后监听收到的短信，把其中的验证码放到剪贴板，供用户粘贴
 */
public class HookSMS {

	/**
	 * The lookarounds reject digits on either side, so "123456789" yields no match while "code
	 * 4821." yields 4821.
	 */
	private static final Pattern CODE = Pattern.compile("(?<!\\d)\\d{4,6}(?!\\d)");
	private final Context mContext;
	private BroadcastReceiver mReceiver;

	public HookSMS(Context context) {
		mContext = context;
	}

	/** @param type 0：验证码短信 */
	public void StartHookSMS(int type) {
		// A second start is ignored while a receiver is registered, so the receiver is never
		// registered twice; the type argument is not read.
		if (mReceiver != null) {
			return;
		}
		mReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// Each message part is searched on its own, so a code found in a later part
				// overwrites one copied from an earlier part.
				for (SmsMessage message : Telephony.Sms.Intents.getMessagesFromIntent(intent)) {
					Matcher matcher = CODE.matcher(message.getMessageBody());
					if (matcher.find()) {
						((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE))
								.setText(matcher.group());
					}
				}
			}
		};
		mContext.registerReceiver(mReceiver, new IntentFilter(Telephony.Sms.Intents.SMS_RECEIVED_ACTION));
	}

	/**
	 * Does nothing when not started; clearing the field lets StartHookSMS register again later.
	 */
	public void StopHookSMS() {
		if (mReceiver != null) {
			mContext.unregisterReceiver(mReceiver);
			mReceiver = null;
		}
	}
}
