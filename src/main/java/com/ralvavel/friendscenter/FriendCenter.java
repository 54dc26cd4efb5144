package com.ralvavel.friendscenter;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;

import com.ralvavel.friendscenter.dialog.AddFriendsDialog;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Response;

/**
 * 好友中心对外的入口：加好友、邀请码、通讯录、陌生人推荐和加好友界面
 */
public class FriendCenter {

	private final Activity mActivity;

	public FriendCenter(Activity activity) {
		mActivity = activity;
	}

	/** orientation：0 横屏，1 竖屏 */
	public void doShowAddNewFriendView(int orientation, AddFriendsListener listener) {
		new AddFriendsDialog(mActivity, orientation, listener).show();
	}

	public void doShowContactsView(Activity activity) {
		new TipDialog(activity).show();
	}

	/** 附近的陌生人 */
	public void doGetRandomStranger(Context context, Bundle data, RandomStrangerListener listener) {
		getRandomStranger(Url.getRandomStrangerUrl, data, listener);
	}

	/** 推荐的陌生人 */
	public void doGetRandomStranger2(Context context, Bundle data, RandomStrangerListener listener) {
		getRandomStranger(Url.getRandomStrangerUrl2, data, listener);
	}

	/** ids：要处理的用户id列表，type："1" 加好友，"2" 删除好友；成功时回调处理的人数 */
	public void doAddORDelFriends(Activity context, Bundle data, final IFriendListener listener) {
		final ArrayList<String> ids = data.getStringArrayList("ids");
		HashMap<String, Object> map = params();
		map.put("type", Integer.parseInt(data.getString("type")));
		map.put("userIdList", new JSONArray(ids));
		OkHttpUtils.post(Url.getHandleFriendURL).postJson(UserCenterParams.Params(map))
				.execute(new JsonCallback<String>(String.class) {
					@Override
					public void onErrorResponse(Response response, Exception e) {
						listener.onFailure(-1, 0);
					}

					@Override
					public void onSuccessResponse(String response) {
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
							listener.onSuccess(friend, 1);
						} else {
							listener.onFailure(state, 0);
						}
					}
				});
	}

	public void doUploadContacts(final IContactsListener listener) {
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
		JSONArray contacts = new JSONArray();
		Cursor cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
				new String[] { ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
						ContactsContract.CommonDataKinds.Phone.NUMBER }, null, null, null);
		if (cursor != null) {
			try {
				while (cursor.moveToNext()) {
					JSONObject contact = new JSONObject();
					contact.put("nickName", cursor.getString(0));
					contact.put("contactPhone", cursor.getString(1).replaceAll("[^0-9+]", ""));
					contacts.put(contact);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} finally {
				cursor.close();
			}
		}
		HashMap<String, Object> map = params();
		map.put("token", ZHLogin.userInfo.getToken());
		map.put("contactList", contacts);
		OkHttpUtils.post(Url.GetUploadFriendsURL).postJson(UserCenterParams.Params(map)).execute(callback);
	}

	private void getRandomStranger(String url, Bundle data, final RandomStrangerListener listener) {
		HashMap<String, Object> map = params();
		map.put("token", ZHLogin.userInfo.getToken());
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
		map.put("platId", "1");
		map.put("chanAppVerSeq", PlatmInfo.chanAppVerSeq);
		map.put("userId", ZHLogin.userInfo.getUserId());
		return map;
	}
}
