/*
 * Single WeChat entry point, registered once per process. login and share only send requests;
 * their results come back later through onResp, which WXEntryActivity must call. For a successful
 * auth, onResp chains two HTTP GETs: the code is exchanged for a token, and the token for a
 * profile. Every HTTP outcome reaches the listener through deliver. One mListener field serves
 * both auth and share, so the most recently set listener receives results from either flow.
 */
package com.ralvavel.usercenter.thridplugin.wxplugin;

import android.app.Activity;
import android.content.Context;

import com.ralvavel.netframework.OkHttpUtils;
import com.ralvavel.usercenter.PlatmInfo;
import com.ralvavel.usercenter.thridplugin.wbplugin.listener.StateListener;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微信授权和分享。授权：拿到code后向微信换取access_token和用户信息。
 * 成功时回调的json同时含有 openid、nickname、headimgurl 和
 * {"user_data":{nickname,headimgurl},"verify_data":{openid,access_token}}
 */
public class WXUtil {

	/** 微信开放平台接口地址 */
	public static String WX_API_HOST = "https://api.weixin.qq.com";
	private static WXUtil instance;
	private final IWXAPI api;
	private StateListener<String> mListener;

	private WXUtil(Context context) {
		// Using the application context keeps the singleton from holding an Activity; the app is
		// registered once, when the instance is created.
		api = WXAPIFactory.createWXAPI(context.getApplicationContext(), PlatmInfo.WX_APP_ID, true);
		api.registerApp(PlatmInfo.WX_APP_ID);
	}

	public static synchronized WXUtil getInstance(Context context) {
		if (instance == null) {
			instance = new WXUtil(context);
		}
		return instance;
	}

	public IWXAPI getApi() {
		return api;
	}

	public void setStateListener(StateListener<String> listener) {
		mListener = listener;
	}

	/** @param mode 1：登录 2：绑定 */
	public void login(Activity activity, int mode) {
		SendAuth.Req req = new SendAuth.Req();
		req.scope = "snsapi_userinfo";
		// The mode travels as the request state; onResp does not read it back.
		req.state = String.valueOf(mode);
		api.sendReq(req);
	}

	/** 分享到微信，结果交给StateListener，成功时是这次分享的transaction */
	public void share(WXShareContent content) {
		WXMediaMessage message;
		// Image uses only the bitmap and WebPage only targetUrl; any other type, including the
		// default, sends the text.
		if (content.type == WXShareContent.share_type.Image) {
			message = new WXMediaMessage(new WXImageObject(content.bitmap));
		} else if (content.type == WXShareContent.share_type.WebPage) {
			WXWebpageObject webpage = new WXWebpageObject();
			webpage.webpageUrl = content.targetUrl;
			message = new WXMediaMessage(webpage);
		} else {
			WXTextObject text = new WXTextObject();
			text.text = content.text;
			message = new WXMediaMessage(text);
		}
		message.title = content.title;
		// The text also fills the description, so a text share carries it in two places.
		message.description = content.text;
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The current time in milliseconds becomes the transaction id returned on success; two
		// shares made in the same millisecond get the same id.
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = message;
		req.scene = content.scene;
		// Only a rejected send is reported here; a successful share is reported later through
		// onResp.
		if (!api.sendReq(req)) {
			mListener.onError("微信分享失败");
		}
	}

	/** WXEntryActivity收到微信的授权或分享结果后调用 */
	public void onResp(BaseResp resp) {
		// Cancel and error codes are checked before the type, so a failed share or auth never
		// reaches onComplete.
		if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
			mListener.onCancel();
		} else if (resp.errCode != BaseResp.ErrCode.ERR_OK) {
			mListener.onError(resp.errStr);
		} else if (!(resp instanceof SendAuth.Resp)) {
			mListener.onComplete(resp.transaction);
		} else {
			// First step: exchanges the auth code from WeChat for access_token and openid.
			HttpUrl url = HttpUrl.get(WX_API_HOST + "/sns/oauth2/access_token").newBuilder()
					.addQueryParameter("appid", PlatmInfo.WX_APP_ID)
					.addQueryParameter("secret", PlatmInfo.WX_App_Secret)
					.addQueryParameter("code", ((SendAuth.Resp) resp).code)
					.addQueryParameter("grant_type", "authorization_code").build();
			get(url, new JsonStep() {
				@Override
				void onJson(final JSONObject token) throws JSONException {
					// Runs on the HTTP callback thread; a missing key throws JSONException, which
					// get turns into an error delivery.
					HttpUrl userUrl = HttpUrl.get(WX_API_HOST + "/sns/userinfo").newBuilder()
							.addQueryParameter("access_token", token.getString("access_token"))
							.addQueryParameter("openid", token.getString("openid")).build();
					get(userUrl, new JsonStep() {
						@Override
						void onJson(JSONObject user) throws JSONException {
							JSONObject result = new JSONObject();
							// openid, nickname and headimgurl appear both at the top level and in
							// the nested objects, so readers of either layout find them.
							result.put("openid", token.getString("openid"));
							result.put("nickname", user.getString("nickname"));
							result.put("headimgurl", user.getString("headimgurl"));
							result.put("user_data", new JSONObject().put("nickname", user.getString("nickname"))
									.put("headimgurl", user.getString("headimgurl")));
							result.put("verify_data", new JSONObject().put("openid", token.getString("openid"))
									.put("access_token", token.getString("access_token")));
							deliver(true, result.toString());
						}
					});
				}
			});
		}
	}

	/**
	 * One parsed step in the chain; if it throws JSONException, get reports that as an error.
	 */
	private abstract class JsonStep {
		abstract void onJson(JSONObject json) throws JSONException;
	}

	/**
	 * Sends the request asynchronously. A transport failure, a body read failure, an unparsable
	 * body or a nonzero errcode each deliver an error, and in those cases the step does not run.
	 */
	private void get(HttpUrl url, final JsonStep step) {
		OkHttpUtils.getInstance().getOkHttpClient().newCall(new Request.Builder().url(url).build())
				.enqueue(new Callback() {
					@Override
					public void onFailure(Call call, IOException e) {
						deliver(false, e.getMessage());
					}

					@Override
					public void onResponse(Call call, Response response) {
						try {
							JSONObject json = new JSONObject(response.body().string());
							// A body without errcode, or with errcode 0, counts as success; e.g.
							// errcode 1 with errmsg "bad" delivers "bad" as an error.
							if (json.has("errcode") && json.getInt("errcode") != 0) {
								deliver(false, json.optString("errmsg"));
							} else {
								step.onJson(json);
							}
						} catch (IOException | JSONException e) {
							deliver(false, e.getMessage());
						}
					}
				});
	}

	/**
	 * Hands the listener call to the OkHttpUtils delivery instead of making it on the HTTP
	 * callback thread.
	 */
	private void deliver(final boolean success, final String message) {
		OkHttpUtils.getInstance().getDelivery().post(new Runnable() {
			@Override
			public void run() {
				if (success) {
					mListener.onComplete(message);
				} else {
					mListener.onError(message);
				}
			}
		});
	}
}
