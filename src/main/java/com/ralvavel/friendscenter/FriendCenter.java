/*
 * Facade over the friends-center features. It opens dialogs, sends friend and contact requests to
 * the server through OkHttpUtils, and shares content through the WeChat, QQ and Weibo helpers.
 * Every server request starts from params(), which reads the user id from ZHLogin.userInfo, so a
 * user must be logged in first. Replies arrive asynchronously in JsonCallback and are parsed by
 * FriendsCenterJsonResolver. A state of 1 is success; anything else reaches the listener as a
 * failure. The share methods build a content object and hand it to the platform helper together
 * with the caller's StateListener.
 */
package com.ralvavel.friendscenter;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.ContactsContract;

import com.ralvavel.friendscenter.dialog.AddFriendsDialog;
import com.ralvavel.friendscenter.dialog.ShareAllDialog;
import com.ralvavel.friendscenter.dialog.TipDialog;
import com.ralvavel.friendscenter.entity.Stranger;
import com.ralvavel.friendscenter.entity.ZHFriendItemRes;
import com.ralvavel.friendscenter.interfacefolder.AddFriendsListener;
import com.ralvavel.friendscenter.interfacefolder.IContactsListener;
import com.ralvavel.friendscenter.interfacefolder.IFriendListener;
import com.ralvavel.friendscenter.interfacefolder.RandomStrangerListener;
import com.ralvavel.friendscenter.net.FriendsCenterJsonResolver;
import com.ralvavel.netframework.OkHttpUtils;
import com.ralvavel.netframework.callback.JsonCallback;
import com.ralvavel.usercenter.PlatmInfo;
import com.ralvavel.usercenter.Url;
import com.ralvavel.usercenter.ZHLogin;
import com.ralvavel.usercenter.jsonresolver.UserCenterParams;
import com.ralvavel.usercenter.thridplugin.qqplugin.QQShareContent;
import com.ralvavel.usercenter.thridplugin.qqplugin.QQUtil;
import com.ralvavel.usercenter.thridplugin.wbplugin.AccessTokenKeeper;
import com.ralvavel.usercenter.thridplugin.wbplugin.listener.StateListener;
import com.ralvavel.usercenter.thridplugin.wbplugin.listener.WBShareContent;
import com.ralvavel.usercenter.thridplugin.wxplugin.WXShareContent;
import com.ralvavel.usercenter.thridplugin.wxplugin.WXUtil;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Response;

/**
 * 好友中心对外的入口：加好友、邀请码、通讯录、陌生人推荐、加好友界面和分享
 */
public class FriendCenter {

	/**
	 * Used by the add-friend dialog and by the share helpers.
	 */
	private final Activity mActivity;

	public FriendCenter(Activity activity) {
		mActivity = activity;
	}

	public String getTitle() {
		return "好友中心";
	}

	/** orientation：0 横屏，1 竖屏 */
	public void doShowAddNewFriendView(int orientation, AddFriendsListener listener) {
		// The dialog is only shown here; the caller learns later, through listener.close, whether
		// friends were added.
		new AddFriendsDialog(mActivity, orientation, listener).show();
	}

	public void doShowContactsView(Activity activity) {
		// Opens only the tip dialog; no contacts are read or uploaded here.
		new TipDialog(activity).show();
	}

	/** 附近的陌生人 */
	public void doGetRandomStranger(Context context, Bundle data, RandomStrangerListener listener) {
		// context is not used. The two stranger queries differ only in the endpoint passed to
		// getRandomStranger.
		getRandomStranger(Url.getRandomStrangerUrl, data, listener);
	}

	/** 推荐的陌生人 */
	public void doGetRandomStranger2(Context context, Bundle data, RandomStrangerListener listener) {
		getRandomStranger(Url.getRandomStrangerUrl2, data, listener);
	}

	/** ids：要处理的用户id列表，type："1" 加好友，"2" 删除好友；成功时回调处理的人数 */
	public void doAddORDelFriends(Activity context, Bundle data, final IFriendListener listener) {
		// ids must be non-null, since its size is the count reported on success. For example,
		// three ids that succeed give onSuccess(null, 3).
		final ArrayList<String> ids = data.getStringArrayList("ids");
		HashMap<String, Object> map = params();
		// type must be a numeric string such as "1" or "2"; anything else makes parseInt throw
		// before the request is sent.
		map.put("type", Integer.parseInt(data.getString("type")));
		map.put("userIdList", new JSONArray(ids));
		OkHttpUtils.post(Url.getHandleFriendURL).postJson(UserCenterParams.Params(map))
				.execute(new JsonCallback<String>(String.class) {
					@Override
					public void onErrorResponse(Response response, Exception e) {
						// Network or HTTP failure is reported as state -1, separate from the
						// server's own states.
						listener.onFailure(-1, 0);
					}

					@Override
					public void onSuccessResponse(String response) {
						// Server state 1 means success. Other states are forwarded unchanged so
						// the caller can map them to messages.
						int state = FriendsCenterJsonResolver.getHandleFriendData(response);
						if (state == 1) {
							listener.onSuccess(null, ids.size());
						} else {
							listener.onFailure(state, 0);
						}
					}
				});
	}

	/** inviteCode：对方的邀请码；成功时回调新好友的资料 */
	public void doAddFriendByCode(Activity context, Bundle data, final IFriendListener listener) {
		HashMap<String, Object> map = params();
		// The code is sent as given; the server decides whether it is valid, and on success the
		// reply fills friend.
		map.put("inviteNum", data.getString("inviteCode"));
		OkHttpUtils.post(Url.getInviteFriendUrl).postJson(UserCenterParams.Params(map))
				.execute(new JsonCallback<String>(String.class) {
					@Override
					public void onErrorResponse(Response response, Exception e) {
						listener.onFailure(-1, 0);
					}

					@Override
					public void onSuccessResponse(String response) {
						ZHFriendItemRes friend = new ZHFriendItemRes();
						int state = FriendsCenterJsonResolver.getInviteFriendData(friend, response);
						if (state == 1) {
							// A code adds exactly one friend, so the count passed here is always
							// 1.
							listener.onSuccess(friend, 1);
						} else {
							listener.onFailure(state, 0);
						}
					}
				});
	}

	public void doUploadContacts(final IContactsListener listener) {
		// Reuses the static upload with a callback that reduces the reply to plain success or
		// failure.
		uploadContacts(mActivity, new JsonCallback<String>(String.class) {
			@Override
			public void onErrorResponse(Response response, Exception e) {
				listener.onFailure();
			}

			@Override
			public void onSuccessResponse(String response) {
				if ((Integer) FriendsCenterJsonResolver.getContactsData(response).get("state") == 1) {
					listener.onSuccess();
				} else {
					listener.onFailure();
				}
			}
		});
	}

	/** 上传手机通讯录（姓名和号码），回复里带着每个号码是否已注册 */
	public static void uploadContacts(Context context, JsonCallback<String> callback) {
		// Stays empty if the query returns no cursor, and an empty list is then still uploaded.
		JSONArray contacts = new JSONArray();
		Cursor cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
				new String[] { ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
						ContactsContract.CommonDataKinds.Phone.NUMBER }, null, null, null);
		if (cursor != null) {
			try {
				// A JSONException ends the loop early, but the contacts added so far are still
				// sent.
				while (cursor.moveToNext()) {
					JSONObject contact = new JSONObject();
					contact.put("nickName", cursor.getString(0));
					// Keeps only digits and plus signs. For example, "(010) 1234-5678" becomes
					// "01012345678".
					contact.put("contactPhone", cursor.getString(1).replaceAll("[^0-9+]", ""));
					contacts.put(contact);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} finally {
				// Closed in finally so the cursor is released even when parsing fails.
				cursor.close();
			}
		}
		HashMap<String, Object> map = params();
		// The login token is sent alongside the common params.
		map.put("token", ZHLogin.userInfo.getToken());
		map.put("contactList", contacts);
		OkHttpUtils.post(Url.GetUploadFriendsURL).postJson(UserCenterParams.Params(map)).execute(callback);
	}

	/** 分享面板：微信好友、朋友圈、QQ、微博 */
	public void doShowShareFriendView(Activity activity, int shareType, String title, String desc, String imageUrl,
			String targetUrl, Bitmap bitmap, StateListener<String> listener) {
		// All arguments are passed to the dialog unchanged.
		new ShareAllDialog(activity, shareType, title, desc, imageUrl, targetUrl, bitmap, listener).show();
	}

	/** 分享给微信好友 */
	public void WXShare(Activity activity, int shareType, String title, String desc, String imageUrl,
			String targetUrl, Bitmap bitmap, StateListener<String> listener) {
		// activity is not used; only the WeChat scene differs from WXFriendShare.
		ZHWXShare(SendMessageToWX.Req.WXSceneSession, shareType, title, desc, imageUrl, targetUrl, bitmap, listener);
	}

	/** 分享到朋友圈 */
	public void WXFriendShare(Activity activity, int shareType, String title, String desc, String imageUrl,
			String targetUrl, Bitmap bitmap, StateListener<String> listener) {
		ZHWXShare(SendMessageToWX.Req.WXSceneTimeline, shareType, title, desc, imageUrl, targetUrl, bitmap, listener);
	}

	/** scene：0 会话，1 朋友圈；shareType：0 文本，1 图片，2 网页 */
	public void ZHWXShare(int scene, int shareType, String title, String desc, String imageUrl, String targetUrl,
			Bitmap bitmap, StateListener<String> listener) {
		// shareType indexes the enum's values, so it must lie within their range or this throws
		// ArrayIndexOutOfBoundsException.
		WXShareContent content = new WXShareContent().setScene(scene).setType(WXShareContent.share_type.values()[shareType])
				.setTitle(title).setText(desc).setTargetUrl(targetUrl).setBitmap(bitmap);
		sharedMessageToWX(content, listener);
	}

	/** shareType：QQ的分享类型，1 默认图文 */
	public void ZHQQShare(int shareType, String title, String desc, String imageUrl, String targetUrl,
			StateListener<String> listener) {
		// QQ takes the image as a URL, whereas the WeChat path takes a bitmap.
		sharedMessageToQQ(new QQShareContent().setShareType(shareType).setTitle(title).setSummary(desc)
				.setImage_url(imageUrl).setTarget_url(targetUrl), listener);
	}

	/** 微博发出标题、描述和链接 */
	public void ZHWBShare(int shareType, String title, String desc, String imageUrl, String targetUrl,
			StateListener<String> listener) {
		// Title, description and link are joined with single spaces. For example, "A", "B" and "C"
		// give "A B C".
		sharedMessageToWB(new WBShareContent().setShare_type(shareType).setTitle(title + " " + desc + " " + targetUrl)
				.setImage_url(imageUrl), listener);
	}

	public void sharedMessageToWX(WXShareContent content, StateListener<String> listener) {
		WXUtil wxUtil = WXUtil.getInstance(mActivity);
		// The listener is stored on the WXUtil instance before share is called, so it is already
		// attached when the result comes back.
		wxUtil.setStateListener(listener);
		wxUtil.share(content);
	}

	public void sharedMessageToQQ(QQShareContent content, final StateListener<String> listener) {
		QQUtil.getInstance(mActivity).shareToQq(mActivity, content.toBundle(), new IUiListener() {
			@Override
			public void onComplete(Object response) {
				// QQ results are turned into strings: the response through String.valueOf, and
				// errors through their message.
				listener.onComplete(String.valueOf(response));
			}

			@Override
			public void onError(UiError error) {
				listener.onError(error.errorMessage);
			}

			@Override
			public void onCancel() {
				listener.onCancel();
			}
		});
	}

	/** 没有微博客户端时经网页分享，同时取得或沿用微博的授权 */
	public void sharedMessageToWB(WBShareContent content, final StateListener<String> listener) {
		TextObject text = new TextObject();
		text.text = content.getText();
		WeiboMultiMessage message = new WeiboMultiMessage();
		message.textObject = text;
		SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
		// The current time in milliseconds serves as the transaction id, and it is also the value
		// onComplete reports.
		request.transaction = String.valueOf(System.currentTimeMillis());
		request.multiMessage = message;
		AuthInfo authInfo = new AuthInfo(mActivity, PlatmInfo.WB_APP_KEY, PlatmInfo.WB_REDIRECT_URL, PlatmInfo.WB_SCOPE);
		Oauth2AccessToken saved = AccessTokenKeeper.readAccessToken(mActivity);
		IWeiboShareAPI api = WeiboShareSDK.createWeiboAPI(mActivity, PlatmInfo.WB_APP_KEY);
		api.registerApp();
		// A saved token is reused if present; otherwise an empty string is passed.
		api.sendRequest(mActivity, request, authInfo, saved == null ? "" : saved.getToken(), new WeiboAuthListener() {
			@Override
			public void onComplete(Bundle values) {
				// The token from this authorization replaces the stored one for later shares.
				AccessTokenKeeper.writeAccessToken(mActivity, Oauth2AccessToken.parseAccessToken(values));
				listener.onComplete(request.transaction);
			}

			@Override
			public void onWeiboException(WeiboException e) {
				listener.onError(e.getMessage());
			}

			@Override
			public void onCancel() {
				listener.onCancel();
			}
		});
	}

	private void getRandomStranger(String url, Bundle data, final RandomStrangerListener listener) {
		HashMap<String, Object> map = params();
		map.put("token", ZHLogin.userInfo.getToken());
		// Keys missing from the Bundle are put as null values.
		for (String key : new String[] { "longitude", "latitude", "rankCode", "rankType", "count" }) {
			map.put(key, data.getString(key));
		}
		OkHttpUtils.post(url).postJson(UserCenterParams.Params(map)).execute(new JsonCallback<String>(String.class) {
			@Override
			public void onErrorResponse(Response response, Exception e) {
				listener.onFailure();
			}

			@Override
			public void onSuccessResponse(String response) {
				ArrayList<Stranger> list = new ArrayList<Stranger>();
				// The resolver fills list and returns the state; the list is delivered only when
				// that state is 1.
				int state = FriendsCenterJsonResolver.getRandomStranger(list, response);
				if (state == 1) {
					listener.onSuccess(state, list);
				} else {
					listener.onFailure();
				}
			}
		});
	}

	private static HashMap<String, Object> params() {
		HashMap<String, Object> map = new HashMap<String, Object>();
		// Common fields for every request: platform id "1", the app version sequence and the
		// current user id.
		map.put("platId", "1");
		map.put("chanAppVerSeq", PlatmInfo.chanAppVerSeq);
		map.put("userId", ZHLogin.userInfo.getUserId());
		return map;
	}
}
