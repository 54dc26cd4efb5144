/*
 * Stand-in for the WeChat open SDK's factory (WeChat's sign-in SDK is not rebuilt here).
 * The API answers a sign-in request as WeChat would for a user who signs in: it opens the app's
 * <package>.wxapi.WXEntryActivity with an auth code "<user>-<state>", the user part derived from the
 * app id and the package. A share request with content is answered as sent: the entry activity gets a
 * share response carrying the request's transaction. No network is reached.
 */
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;

public class WXAPIFactory {
	private static final String EXTRA_CODE = "wx_auth_code";
	private static final String EXTRA_STATE = "wx_auth_state";
	private static final String EXTRA_SHARED = "wx_shared_transaction";

	public static IWXAPI createWXAPI(final Context context, final String appId, boolean checkSignature) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String id) {
				return true;
			}

			@Override
			public boolean sendReq(BaseReq req) {
				Intent intent = new Intent().setClassName(context, context.getPackageName() + ".wxapi.WXEntryActivity")
						.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				if (req instanceof SendMessageToWX.Req) {
					WXMediaMessage message = ((SendMessageToWX.Req) req).message;
					if (message == null || message.mediaObject == null) {
						return false;
					}
					intent.putExtra(EXTRA_SHARED, req.transaction);
				} else if (req instanceof SendAuth.Req) {
					String state = ((SendAuth.Req) req).state;
					String code = Integer.toHexString((appId + "/" + context.getPackageName()).hashCode()) + "-" + state;
					intent.putExtra(EXTRA_CODE, code).putExtra(EXTRA_STATE, state);
				} else {
					return false;
				}
				context.startActivity(intent);
				return true;
			}

			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				if (intent != null && intent.hasExtra(EXTRA_SHARED)) {
					SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
					resp.errCode = BaseResp.ErrCode.ERR_OK;
					resp.transaction = intent.getStringExtra(EXTRA_SHARED);
					handler.onResp(resp);
					return true;
				}
				if (intent == null || !intent.hasExtra(EXTRA_CODE)) {
					return false;
				}
				SendAuth.Resp resp = new SendAuth.Resp();
				resp.errCode = BaseResp.ErrCode.ERR_OK;
				resp.code = intent.getStringExtra(EXTRA_CODE);
				resp.state = intent.getStringExtra(EXTRA_STATE);
				handler.onResp(resp);
				return true;
			}
		};
	}
}
