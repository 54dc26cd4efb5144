/*
 * Stand-in for the UC pay SDK's entry (UC's channel billing is not rebuilt here).
 * A payment answers unpaid: the user leaves UC's pay screen without paying (error code 4).
 */
package cn.uc.paysdk;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import cn.uc.paysdk.face.commons.Response;
import cn.uc.paysdk.face.commons.SDKCallbackListener;
import cn.uc.paysdk.face.commons.SDKError;

public class SDKCore {
	/** never set here: only a test may turn it on */
	private static boolean paid;

	public static void pay(Activity activity, Intent intent, SDKCallbackListener listener) {
		Log.d("SDKCore", "pay " + intent.getStringExtra("cp_order_id") + " " + intent.getStringExtra("order_amount"));
		if (paid) {
			listener.onSuccessful(101, new Response(101, "{\"ORDER_STATUS\":\"00\"}"));
		} else {
			listener.onErrorResponse(new SDKError(4, "user left without paying"));
		}
	}
}
