/*
 * Stand-in for the carrier billing SDK (VelneVia; billing is not rebuilt here).
 * init reports success (100); a payment answers unpaid; the phone number is the line number that
 * the device reports; exit is written to the log.
 */
package com.zywx.velnevia;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.util.Map;

public class VelneVia {
	private static final String TAG = "VelneVia";
	public static final int PAY_UNPAID = 1;
	private static final VelneVia instance = new VelneVia();
	private Context context;

	public static VelneVia getInstance() {
		return instance;
	}

	public void init(Activity activity, VelneViaInitListener listener) {
		context = activity.getApplicationContext();
		listener.onInitFinished(100);
	}

	public String getPhoneNumber() {
		try {
			return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE))
					.getLine1Number();
		} catch (Exception e) {
			return null;
		}
	}

	public void startPay(Activity activity, Map<String, Object> params, VelneViaPayListener listener) {
		Log.d(TAG, "startPay " + params.get("serial"));
		listener.onPayFinished(PAY_UNPAID, "unpaid", 0);
	}

	public static void exitGame(Activity activity) {
		Log.d(TAG, "exitGame");
	}
}
