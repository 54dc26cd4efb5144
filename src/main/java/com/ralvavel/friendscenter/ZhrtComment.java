/*
 * Wraps the friends-center HTTP calls behind one context-bound object: sending, listing and
 * handling mail, polling for new messages, uploading and downloading game progress, reading server
 * time, and reading or uploading rank scores. Every public method first reads the isLogin flag
 * from shared preferences and does nothing when it is false. Otherwise it builds a HashMap with
 * platId "1" and the channel version sequence, adds user fields from ZHLogin.userInfo where the
 * call needs them, wraps the map with UserCenterParams.Params and posts it as JSON. Results arrive
 * asynchronously through the listener: the error callback reports code 2, and the success callback
 * passes the code parsed by FriendsCenterJsonResolver.
 */
package com.ralvavel.friendscenter;

import android.content.Context;

import com.ralvavel.friendscenter.entity.GameData;
import com.ralvavel.friendscenter.entity.ZHCheckMsgRes;
import com.ralvavel.friendscenter.entity.ZHGameDataRes;
import com.ralvavel.friendscenter.entity.ZHMsgRes;
import com.ralvavel.friendscenter.entity.ZHRankRes;
import com.ralvavel.friendscenter.entity.ZHServerDateRes;
import com.ralvavel.friendscenter.interfacefolder.CheckMessageListener;
import com.ralvavel.friendscenter.interfacefolder.CommonMessageListener;
import com.ralvavel.friendscenter.interfacefolder.GetGameDateListener;
import com.ralvavel.friendscenter.interfacefolder.GetSystemTimeListener;
import com.ralvavel.friendscenter.interfacefolder.ReciverMessageListener;
import com.ralvavel.friendscenter.interfacefolder.UploadGameDataListener;
import com.ralvavel.friendscenter.interfacefolder.UploadRankListener;
import com.ralvavel.friendscenter.interfacefolder.ZhrtRankListener;
import com.ralvavel.friendscenter.net.FriendsCenterJsonResolver;
import com.ralvavel.netframework.OkHttpUtils;
import com.ralvavel.netframework.callback.JsonCallback;
import com.ralvavel.usercenter.PlatmInfo;
import com.ralvavel.usercenter.Url;
import com.ralvavel.usercenter.ZHLogin;
import com.ralvavel.usercenter.jsonresolver.UserCenterParams;
import com.ralvavel.usercenter.utils.ProgressDialogBuilder;
import com.ralvavel.usercenter.utils.SharedPreferencesUtil;

import java.util.HashMap;
import java.util.List;

import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZhrtComment {

	/**
	 * Used only to read the login flag and to anchor progress dialogs; it is held for the life of
	 * this object.
	 */
	private Context context;
	private ZhrtComment(Context context) {
		this.context = context;
	}
	/**
	 * Returns a fresh instance on every call, so callers share no instance state, only the static
	 * login and platform data each request reads.
	 */
	public static ZhrtComment getInstance(Context context) {
		return new ZhrtComment(context);
	}
	
	/**
	 * Posts one message from the logged-in user to toUser behind a progress dialog; msgType and
	 * toUserType travel as extra keys. When the user is not logged in, the listener is never
	 * called, so callers must not wait on it in that case.
	 */
	public void sendMsgToUser(String toUser, String content, String msgType, String toUserType, final CommonMessageListener listener) {
		boolean isLogin = SharedPreferencesUtil.getValue(context, "isLogin", false);
		if(isLogin) {
			ProgressDialogBuilder.buildProgressDialog(context,"正在发送邮件...");
			HashMap<String, Object> map = new HashMap<>();
			map.put("platId", "1");
			map.put("chanAppVerSeq", PlatmInfo.chanAppVerSeq);
			map.put("userId", ZHLogin.userInfo.getUserId());
			map.put("token", ZHLogin.userInfo.getToken());
			map.put(FriendsConstants.FRINEDS_PARAM_SENDMAIL_TOUSER, toUser);
			map.put(FriendsConstants.FRINEDS_PARAM_SENDMAIL_CONTENT, content);
			map.put("msgType", msgType);
			map.put(FriendsConstants.FRINEDS_PARAM_SENDMAIL_TOUSER_TYPE, toUserType);
			OkHttpUtils.post(Url.GenSendMessageURL)
			.postJson(UserCenterParams.Params(map))
			.execute(new JsonCallback<String>(String.class) {
				@Override
				public void onErrorResponse(Response response, Exception e) {
					ProgressDialogBuilder.dismissProgressDialog();
					// A network or HTTP failure is reported with the fixed code 2, the same value
					// the other methods use on this path.
					listener.onCommonMessageFinish(2);
				}
	
				@Override
				public void onSuccessResponse(String jsonString) {
					ProgressDialogBuilder.dismissProgressDialog();
					// Only the status code is extracted; the rest of the response body is not read
					// here.
					int state = FriendsCenterJsonResolver.getState(jsonString);
					listener.onCommonMessageFinish(state);
				}
			});
		}
	}
	/**
	 * Fetches one page of received messages of msgType. pageSize and pageNo are passed on as
	 * strings unchanged, so paging limits are left to the server.
	 */
	public void getMsg(String pageSize, String pageNo, String msgType, final ReciverMessageListener listener) {
		boolean isLogin = SharedPreferencesUtil.getValue(context, "isLogin", false);
		if(isLogin) {
			ProgressDialogBuilder.buildProgressDialog(context);
			HashMap<String, Object> map = new HashMap<>();
			map.put("platId", "1");
			map.put("chanAppVerSeq", PlatmInfo.chanAppVerSeq);
			map.put("userId", ZHLogin.userInfo.getUserId());
			map.put("token", ZHLogin.userInfo.getToken());
			map.put(FriendsConstants.FRINEDS_PARAM_MAILSIZE, pageSize);
			map.put(FriendsConstants.FRINEDS_PARAM_MAILNUM, pageNo);
			map.put("msgType", msgType);
			OkHttpUtils.post(Url.getGenGetMessageURL)
			.postJson(UserCenterParams.Params(map))
			.execute(new JsonCallback<String>(String.class) {
				@Override
				public void onErrorResponse(Response response, Exception e) {
					ProgressDialogBuilder.dismissProgressDialog();
					listener.onReciverMessageFinished(2, null);
				}
	
				@Override
				public void onSuccessResponse(String jsonString) {
					ProgressDialogBuilder.dismissProgressDialog();
					ZHMsgRes msgInfo = new ZHMsgRes();
					// The resolver fills msgInfo in place and returns the status. Only status 1
					// hands the filled object to the listener; for example, a response parsed to
					// state 3 ends as onReciverMessageFinished(3, null), so listeners must
					// null-check when the state is not 1.
					int state = FriendsCenterJsonResolver.getReciverMessage(msgInfo, jsonString);
					if (state == 1) {
						listener.onReciverMessageFinished(state, msgInfo);
					}else {
						listener.onReciverMessageFinished(state, null);
					}
					
				}
			});
		}
	}
	/**
	 * Sends the chosen response type for one message id under the keys messageId and resType, and
	 * reports only the parsed status.
	 */
	public void handleMail(String massageId, String type, final CommonMessageListener listener) {
		boolean isLogin = SharedPreferencesUtil.getValue(context, "isLogin", false);
		if(isLogin) {
			ProgressDialogBuilder.buildProgressDialog(context);
			HashMap<String, Object> map = new HashMap<>();
			map.put("platId", "1");
			map.put("chanAppVerSeq", PlatmInfo.chanAppVerSeq);
			map.put("userId", ZHLogin.userInfo.getUserId());
			map.put("token", ZHLogin.userInfo.getToken());
			map.put("messageId", massageId);
			map.put("resType", type);
			OkHttpUtils.post(Url.getHandleMessageURL)
			.postJson(UserCenterParams.Params(map))
			.execute(new JsonCallback<String>(String.class) {
				@Override
				public void onErrorResponse(Response response, Exception e) {
					ProgressDialogBuilder.dismissProgressDialog();
					listener.onCommonMessageFinish(2);
				}
	
				@Override
				public void onSuccessResponse(String jsonString) {
					ProgressDialogBuilder.dismissProgressDialog();
					int state = FriendsCenterJsonResolver.getState(jsonString);
					listener.onCommonMessageFinish(state);
				}
			});
		}
		
	}
	/**
	 * Polls for new messages without building a progress dialog, yet the success path still calls
	 * dismissProgressDialog before parsing.
	 */
	public void checkMsg(final CheckMessageListener checkMessageListener) {
		boolean isLogin = SharedPreferencesUtil.getValue(context, "isLogin", false);
		if(isLogin) {
			HashMap<String, Object> map = new HashMap<>();
			map.put("platId", "1");
			map.put("chanAppVerSeq", PlatmInfo.chanAppVerSeq);
			map.put("userId", ZHLogin.userInfo.getUserId());
			map.put("token", ZHLogin.userInfo.getToken());
			OkHttpUtils.post(Url.getNewMessageUrl)
			.postJson(UserCenterParams.Params(map))
			.execute(new JsonCallback<String>(String.class) {
				@Override
				public void onErrorResponse(Response response, Exception e) {
					checkMessageListener.onCheckMessageFinished(2, null);
				}
	
				@Override
				public void onSuccessResponse(String jsonString) {
					ProgressDialogBuilder.dismissProgressDialog();
					ZHCheckMsgRes msgInfo = new ZHCheckMsgRes();
					// As in getMsg, msgInfo reaches the listener only when the parsed state is 1;
					// otherwise null is passed.
					int state = FriendsCenterJsonResolver.getNewMessageData(msgInfo, jsonString);
					if (state == 1) {
						checkMessageListener.onCheckMessageFinished(state, msgInfo);
					}else {
						checkMessageListener.onCheckMessageFinished(state, null);
					}
				}
			});
		}
	}
	/**
	 * Uploads the player's game point, point description and extra data entries; this request
	 * carries userId but no token.
	 */
	public void upLoadGameProgress(String point,
			String pointInfo, List<GameData> otherInfo,
			final UploadGameDataListener listener) {
		boolean isLogin = SharedPreferencesUtil.getValue(context, "isLogin", false);
		if(isLogin) {
			// Serialized before the map is built: a null list becomes an empty string, and an
			// empty list becomes [] in gameOtherInfo.
			String jsonOthreInfo = List2OrgJson(otherInfo);
			HashMap<String, Object> map = new HashMap<>();
			map.put("platId", "1");
			map.put("chanAppVerSeq", PlatmInfo.chanAppVerSeq);
			map.put("gamePoint", point);
			map.put("gamePointInfo", pointInfo);
			map.put("gameOtherInfo", jsonOthreInfo);
			map.put("userId", ZHLogin.userInfo.getUserId());
			OkHttpUtils.post(Url.getGamePrograssUrl)
			.postJson(UserCenterParams.Params(map))
			.execute(new JsonCallback<String>(String.class) {
				@Override
				public void onErrorResponse(Response response, Exception e) {
					listener.uploadGameDataFinished(2);
				}
	
				@Override
				public void onSuccessResponse(String jsonString) {
					ProgressDialogBuilder.dismissProgressDialog();
					int state = FriendsCenterJsonResolver.getState(jsonString);
					listener.uploadGameDataFinished(state);
				}
			});
		}
	}
	
	/**
	 * Downloads saved game progress with diffPlatId fixed to "1". The listener always receives a
	 * non-null ZHGameDataRes whose code carries the outcome.
	 */
	public void getGameProgress(final GetGameDateListener listener) {
		boolean isLogin = SharedPreferencesUtil.getValue(context, "isLogin", false);
		if(isLogin) {
			HashMap<String, Object> map = new HashMap<>();
			map.put("platId", "1");
			map.put("chanAppVerSeq", PlatmInfo.chanAppVerSeq);
			map.put("userId", ZHLogin.userInfo.getUserId());
			map.put("token", ZHLogin.userInfo.getToken());
			map.put("diffPlatId", "1");
			OkHttpUtils.post(Url.getDownGamePrograssUrl)
			.postJson(UserCenterParams.Params(map))
			.execute(new JsonCallback<String>(String.class) {
				@Override
				public void onErrorResponse(Response response, Exception e) {
					ZHGameDataRes zhGameDataRes = new ZHGameDataRes();
					zhGameDataRes.setCode(2);
					listener.getGameDataFinished(zhGameDataRes);
				}
	
				@Override
				public void onSuccessResponse(String jsonString) {
					ProgressDialogBuilder.dismissProgressDialog();
					ZHGameDataRes zhGameDataRes = new ZHGameDataRes();
					int state = FriendsCenterJsonResolver.resolverGameData(zhGameDataRes, jsonString);
					// The resolver's return value is written into the result, so the listener
					// reads status and data from one object; on the error path only code 2 is set.
					zhGameDataRes.setCode(state);
					listener.getGameDataFinished(zhGameDataRes);
				}
			});
		}
	}
	
	/**
	 * Reads the server's current time. Only platId and the channel version are sent, but the call
	 * still requires the local login flag.
	 */
	public void getServerData(final GetSystemTimeListener listener) {
		boolean isLogin = SharedPreferencesUtil.getValue(context, "isLogin", false);
		if(isLogin) {
			HashMap<String, Object> map = new HashMap<>();
			map.put("platId", "1");
			map.put("chanAppVerSeq", PlatmInfo.chanAppVerSeq);
			OkHttpUtils.post(Url.getSystemTime)
			.postJson(UserCenterParams.Params(map))
			.execute(new JsonCallback<String>(String.class) {
				@Override
				public void onErrorResponse(Response response, Exception e) {
					ZHServerDateRes zhServerDateRes = new ZHServerDateRes();
					zhServerDateRes.setCode(2);
					// The current time is explicitly null on failure, so listeners should check
					// the code before using it.
					zhServerDateRes.setCurrentTime(null);
					listener.getSystemTimeFinished(zhServerDateRes);
				}
	
				@Override
				public void onSuccessResponse(String jsonString) {
					ProgressDialogBuilder.dismissProgressDialog();
					ZHServerDateRes zhServerDateRes = new ZHServerDateRes();
					int state = FriendsCenterJsonResolver.resolverTime(zhServerDateRes, jsonString);
					zhServerDateRes.setCode(state);
					listener.getSystemTimeFinished(zhServerDateRes);
				}
			});
		}
	}
	
	/**
	 * Requests one page of rank entries for rankId within userRankScope and rankType, with
	 * longitude and latitude sent as empty strings.
	 */
	public void getRank(String rankId, String userRankScope, String rankType, String pageSize, String pageNo, final ZhrtRankListener listener){
		boolean isLogin = SharedPreferencesUtil.getValue(context, "isLogin", false);
		if(isLogin) {
			HashMap<String, Object> map = new HashMap<>();
			map.put("platId", "1");
			map.put("chanAppVerSeq", PlatmInfo.chanAppVerSeq);
			map.put("token", ZHLogin.userInfo.getToken());
			map.put("userId", ZHLogin.userInfo.getUserId());
			map.put("rankId", rankId);
			map.put(FriendsConstants.STRANGER_PARAM_LONGITUDE, "");
			map.put(FriendsConstants.STRANGER_PARAM_LATITUDE, "");
			map.put("userRankScope", userRankScope);
			map.put("rankType", rankType);
			map.put(FriendsConstants.FRIENDS_PARAM_PAGESIZE, pageSize);
			map.put(FriendsConstants.FRIENDS_PARAM_PAGENO, pageNo);
			OkHttpUtils.post(Url.GenDownUserSortByPageURL)
			.postJson(UserCenterParams.Params(map))
			.execute(new JsonCallback<String>(String.class) {
				@Override
				public void onErrorResponse(Response response, Exception e) {
					ZHRankRes zhrtRankRes = new ZHRankRes();
					zhrtRankRes.setState(2);
					listener.onZhrtRankFinished(zhrtRankRes);
				}
	
				@Override
				public void onSuccessResponse(String jsonString) {
					ZHRankRes zhrtRankRes = new ZHRankRes();
					// The resolver's return value is not used here, and this method sets no state
					// on the success path, so the state the listener sees is left to
					// resolverRankData. Only the error path sets state 2 directly.
					FriendsCenterJsonResolver.resolverRankData(zhrtRankRes, jsonString);
					listener.onZhrtRankFinished(zhrtRankRes);
				}
			});
		}
	}
	
	/**
	 * Submits userScop as userScore for rankId with empty location values and reports only the
	 * parsed status; no dialog is shown or dismissed.
	 */
	public void uploadRank(String rankId, String userScop, final UploadRankListener listener) {
		boolean isLogin = SharedPreferencesUtil.getValue(context, "isLogin", false);
		if(isLogin) {
			HashMap<String, Object> map = new HashMap<>();
			map.put("platId", "1");
			map.put("chanAppVerSeq", PlatmInfo.chanAppVerSeq);
			map.put("token", ZHLogin.userInfo.getToken());
			map.put("userId", ZHLogin.userInfo.getUserId());
			map.put(FriendsConstants.STRANGER_PARAM_LONGITUDE, "");
			map.put(FriendsConstants.STRANGER_PARAM_LATITUDE, "");
			map.put("userScore", userScop);
			map.put("rankId", rankId);
			OkHttpUtils.post(Url.getUpUserSortUrl)
			.postJson(UserCenterParams.Params(map))
			.execute(new JsonCallback<String>(String.class) {
				@Override
				public void onErrorResponse(Response response, Exception e) {
					listener.onUploadRankFinished(2);
				}
	
				@Override
				public void onSuccessResponse(String jsonString) {
					int state = FriendsCenterJsonResolver.getState(jsonString);
					listener.onUploadRankFinished(state);
				}
			});
		}
	}
	/**
	 * 转换json串
	 * @param gameDatas
	 * @return
	 */
	private String List2OrgJson(List<GameData> gameDatas) {
		// Stays empty unless the list is non-null and the whole loop succeeds, so a JSONException
		// from any entry yields an empty string rather than a partial array.
		String jsonStr = "";
		JSONArray array = new JSONArray();
		try {
			if(gameDatas != null){
				
				// Each entry becomes an object with dataType, dataValue and isRankType, kept in
				// list order; for example, two entries produce a two-element array.
				for (GameData gd : gameDatas) {
					JSONObject obj = new JSONObject();
					obj.put("dataType", gd.getDataType());
					obj.put("dataValue", gd.getDataValue());
					obj.put("isRankType", gd.getIsRankType());
					array.put(obj);
				}
				jsonStr = array.toString();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonStr;
	}

}
