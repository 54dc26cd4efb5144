/*
 * Turns JSON response strings from the friends-center server into entity objects, with one static
 * parser per kind of response. Nearly every parser reads the numeric "status" first and fills the
 * caller's object or list only on a success status. It then returns that status so the caller can
 * tell success from failure. JSON failures are caught and mostly turned into -1. Paged lists are
 * appended to lists the caller already holds, so repeated calls accumulate pages, and the
 * nearby-people parsers also write a static offset on NearMen that every caller shares.
 */
package com.ralvavel.friendscenter.net;

import android.text.TextUtils;
import android.util.Log;

import com.ralvavel.friendscenter.entity.ContactsItem;
import com.ralvavel.friendscenter.entity.GameData;
import com.ralvavel.friendscenter.entity.GameTopMenAllInfo;
import com.ralvavel.friendscenter.entity.NearMen;
import com.ralvavel.friendscenter.entity.NearMenAllInfo;
import com.ralvavel.friendscenter.entity.Stranger;
import com.ralvavel.friendscenter.entity.TopMen;
import com.ralvavel.friendscenter.entity.WbUserinfo;
import com.ralvavel.friendscenter.entity.ZHCheckMsgRes;
import com.ralvavel.friendscenter.entity.ZHFriendItemRes;
import com.ralvavel.friendscenter.entity.ZHFriendRes;
import com.ralvavel.friendscenter.entity.ZHGameDataRes;
import com.ralvavel.friendscenter.entity.ZHMsgRes;
import com.ralvavel.friendscenter.entity.ZHMsgResItemRes;
import com.ralvavel.friendscenter.entity.ZHRankItemRes;
import com.ralvavel.friendscenter.entity.ZHRankRes;
import com.ralvavel.friendscenter.entity.ZHServerDateRes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析Json入口类
 */
public class FriendsCenterJsonResolver {

	/*
	 * 震撼排行Json解析数据
	 */
	public static int getGameTopMenData(GameTopMenAllInfo allInfo, String response) {
		// Returns the parsed "status" (1 means success) or -1 when the response is null or any of
		// it is not valid JSON. getString also accepts a numeric status, because Android's org.json coerces
		// values to strings.
		int state = -1;
		try {
			if (response != null) {
				JSONObject json = new JSONObject(response);
				state = Integer.parseInt(json.getString("status"));
				if (state == 1) {
					// Offset and list size are stored on allInfo before any item is parsed, so if
					// an item later fails these two are already updated while the list is not.
					String offset = json.getString("offset");
					allInfo.setOffset(offset);
					String result = json.getString("result");
					// Items go into a local list and are appended only after the whole loop
					// succeeds, so a missing key in any item throws and leaves allInfo's list
					// unchanged.
					ArrayList<TopMen> list = new ArrayList<TopMen>();
					JSONArray jsonlist = new JSONArray(result);
					allInfo.setTopMenListSize(jsonlist.length());
					for (int i = 0; i < jsonlist.length(); i++) {
						TopMen topMen = new TopMen();
						JSONObject json_obj = (JSONObject) jsonlist.opt(i);
						String nickName = json_obj.getString("nickname");
						String userId = json_obj.getString("userId");
						String sex = json_obj.getString("sex");
						String photo = json_obj.getString("photo");
						String sphoto = json_obj.getString("sphoto");
						String mphoto = json_obj.getString("mphoto");
						String age = json_obj.getString("age");
						String onlineTime = json_obj.getString("onlineTime");
						topMen.setNickName(nickName);
						topMen.setPhoto(photo);
						topMen.setmPhoto(mphoto);
						topMen.setsPhoto(sphoto);
						topMen.setAge(age);
						topMen.setOnlineTime(onlineTime);
						topMen.setUserId(userId);
						topMen.setSex(sex);
						list.add(topMen);
					}
					if (jsonlist.length() != 0) {
						// Appends rather than replaces, so each later page adds to those already
						// held; for example, two pages of 20 leave 40 entries.
						allInfo.getList().addAll(list);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			state = -1;
		}
		return state;
	}

	/**
	 * 获取好友列表内容
	 * 
	 * @param allInfo
	 * @param response
	 * @return
	 */
	public static int getFriendsData(ZHFriendRes allInfo, String response) {
		int state = -1;
		try {
			if (response != null) {
				JSONObject json = new JSONObject(response);
				state = Integer.parseInt(json.getString("status"));
				if (state == 1) {
					// Every key read with getString here must be present, because a missing key
					// throws and the method then returns -1 with allInfo partly filled.
					String ifHasContact = json.getString("ifHasContact");
					String ifHasWbFollow = json.getString("ifHasWbFollow");
					allInfo.setIfHasContact(ifHasContact);
					allInfo.setIfHasWbFollow(ifHasWbFollow);
					String totalPage = json.getString("totalPage");
					String totalSize = json.getString("totalSize");
					String pageNo = json.getString("pageNo");
					String pageSize = json.getString("pageSize");
					allInfo.setTotalPage(totalPage);
					allInfo.setTotalSize(totalSize);
					allInfo.setPageNo(pageNo);
					allInfo.setPageSize(pageSize);
					String result = json.getString("friendsList");
					ArrayList<ZHFriendItemRes> list = new ArrayList<ZHFriendItemRes>();
					JSONArray jsonlist = new JSONArray(result);
					for (int i = 0; i < jsonlist.length(); i++) {
						ZHFriendItemRes friend = new ZHFriendItemRes();
						JSONObject json_obj = (JSONObject) jsonlist.opt(i);
						String nickName = json_obj.getString("nickname");
						String userId = json_obj.getString("userId");
						String friendPhoto = json_obj.getString("photo");
						String friendSex = json_obj.getString("sex");
						String friendSPhoto = json_obj.getString("sphoto");
						String friendMPhoto = json_obj.getString("mphoto");
						String friendAge = json_obj.getString("age");
						// relation is optional. isNull is true both when the key is absent and
						// when it holds JSON null, and in either case the new item's relation is
						// left unset.
						if (!json_obj.isNull("relation")) {
							String friendRelation = json_obj.getString("relation");
							friend.setRelation(friendRelation);
						}
						friend.setNickName(nickName);
						friend.setSex(friendSex);
						friend.setAge(friendAge);
						friend.setMphoto(friendMPhoto);
						friend.setPhoto(friendPhoto);
						friend.setSphoto(friendSPhoto);
						friend.setUserId(userId);
						list.add(friend);
					}
					if (jsonlist.length() != 0) {
						// As in getGameTopMenData, the page is appended to the caller's list only
						// after every item has parsed.
						allInfo.getFriendsList().addAll(list);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			state = -1;
		}
		return state;
	}

	/**
	 * 获取好友详细信息
	 * 
	 * @param friend
	 * @param response
	 * @return
	 */
	public static int getFriendsDetailData(ZHFriendItemRes friend, String response) {
		int status = -1;
		try {
			if (response != null) {
				JSONObject json = new JSONObject(response);
				status = Integer.parseInt(json.getString("status"));
				// Status 10211 fills the friend's fields the same way as 1, and that code is
				// returned unchanged to the caller.
				if (status == 1 || status == 10211) {

					String photo = json.getString("photo");
					// This response spells the small and medium photo keys sPhoto and mPhoto,
					// unlike the list responses, which use sphoto and mphoto.
					String sphoto = json.getString("sPhoto");
					String mphoto = json.getString("mPhoto");
					String sex = json.getString("sex");
					String nickname = json.getString("nickname");
					String age = json.getString("age");
					friend.setPhoto(photo);
					friend.setSphoto(sphoto);
					friend.setMphoto(mphoto);
					friend.setSex(sex);
					friend.setNickName(nickname);
					friend.setAge(age);
					// The four keys below are optional. Each setter runs only when its key is
					// present and not JSON null, so the friend passed in otherwise keeps its
					// earlier value.
					if (!json.isNull("perSign")) {
						String perSign = json.getString("perSign");
						friend.setPerSign(perSign);
					}
					if (!json.isNull("platId")) {
						friend.setPlatId(json.getString("platId"));
					}
					if (!json.isNull("friendUserId")) {
						friend.setUserId(json.getString("friendUserId"));
					}
					if (!json.isNull("flag")) {
						// getInt accepts a number or a numeric string and throws JSONException for
						// anything else.
						friend.setFriendFlag(json.getInt("flag"));
					}
				}
			}
		} catch (JSONException e) {
			status = -1;
			e.printStackTrace();
		}
		return status;
	}

	/**
	 * （新）获取Json Data --> List
	 * 
	 * @param allInfo
	 * @param response
	 */
	public static int getmNearMenlist(NearMenAllInfo allInfo, String response) {
		int status = -1;
		try {
			if (response != null) {
				JSONObject json = new JSONObject(response);
				status = Integer.parseInt(json.getString("status"));

				if (status == 1) {
					String offset = json.getString("offset");
					// offset lives in a static field of NearMen, so it is shared by every caller
					// and the latest successful response wins. Both overloads write it.
					NearMen.offset = offset;
					String result = json.getString("result");
					ArrayList<NearMen> list = new ArrayList<NearMen>();
					JSONArray jsonlist = new JSONArray(result);
					// Records the size of this page alone, before any item is parsed, so the size
					// is set even when an item later fails.
					allInfo.setNearMenListSize(jsonlist.length());
					for (int i = 0; i < jsonlist.length(); i++) {
						NearMen nearBean = new NearMen();
						JSONObject json_obj = (JSONObject) jsonlist.opt(i);
						String userId = json_obj.getString("userId");
						String nickName = json_obj.getString("nickname");
						String photo = json_obj.getString("photo");
						String distance = json_obj.getString("distance");
						String sphoto = json_obj.getString("sphoto");
						String onlineTime = json_obj.getString("onlineTime");
						String mphoto = json_obj.getString("mphoto");
						String age = json_obj.getString("age");
						String sex = json_obj.getString("sex");
						nearBean.setNickName(nickName);
						nearBean.setAge(age);
						nearBean.setDistance(distance);
						nearBean.setMphoto(mphoto);
						nearBean.setOnlineTime(onlineTime);
						nearBean.setUserid(userId);
						nearBean.setPhoto(photo);
						nearBean.setSphoto(sphoto);
						nearBean.setSex(sex);
						list.add(nearBean);
					}
					if (jsonlist.length() != 0) {
						// The held list is extended in place and then set back on allInfo, so the
						// setter receives the same list object.
						ArrayList<NearMen> listData = allInfo.getmNearMenlist();
						listData.addAll(list);
						allInfo.setmNearMenlist(listData);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			status = -1;
		}
		return status;
	}

	/**
	 * （旧）获取Json Data --> List
	 * 
	 * @param response
	 * @return
	 */
	public static ArrayList<NearMen> getmNearMenlist(String response) {
		// Returns a fresh list for one page instead of filling a holder. It is empty for a
		// non-success status, and because items are added as they are read, it holds only the
		// items parsed before any failure.
		ArrayList<NearMen> list = new ArrayList<NearMen>();
		try {
			// No status is returned, so an empty list stands both for an empty page and for a
			// failed parse.
			JSONObject json = new JSONObject(response);
			int status = Integer.parseInt(json.getString("status"));
			if (status == 1) {
				String offset = json.getString("offset");
				NearMen.offset = offset;
				String result = json.getString("result");
				JSONArray jsonlist = new JSONArray(result);
				for (int i = 0; i < jsonlist.length(); i++) {
					NearMen nearBean = new NearMen();
					JSONObject json_obj = (JSONObject) jsonlist.opt(i);
					String userId = json_obj.getString("userId");
					String nickName = json_obj.getString("nickname");
					String photo = json_obj.getString("photo");
					String distance = json_obj.getString("distance");
					String sphoto = json_obj.getString("sphoto");
					String onlineTime = json_obj.getString("onlineTime");
					String mphoto = json_obj.getString("mphoto");
					String age = json_obj.getString("age");
					String sex = json_obj.getString("sex");
					nearBean.setNickName(nickName);
					nearBean.setAge(age);
					nearBean.setDistance(distance);
					nearBean.setMphoto(mphoto);
					nearBean.setOnlineTime(onlineTime);
					nearBean.setUserid(userId);
					nearBean.setPhoto(photo);
					nearBean.setSphoto(sphoto);
					nearBean.setSex(sex);
					list.add(nearBean);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	/*
	 * 通讯录Json解析
	 */
	public static HashMap<String, Object> getContactsData(String response) {
		// The map holds "state" as an Integer and, for a non-null response, "list" as an ArrayList
		// of ContactsItem. Callers must cast both.
		HashMap<String, Object> hashMap = new HashMap<String, Object>();
		// A null response yields a map with only the state key and no list key.
		if (response == null) {
			hashMap.put("state", -1);
		} else {
			ArrayList<ContactsItem> list = new ArrayList<ContactsItem>();
			int state = -1;
			try {
				JSONObject json = new JSONObject(response);
				state = Integer.parseInt(json.getString("status"));
				if (state == 1) {
					String result = json.getString("contactList");
					JSONArray jsonlist = new JSONArray(result);
					for (int i = 0; i < jsonlist.length(); i++) {
						ContactsItem mContact = new ContactsItem();
						JSONObject json_obj = (JSONObject) jsonlist.opt(i);
						String nickName = json_obj.getString("nickName");
						String contactPhone = json_obj.getString("contactPhone");
						String isExist = json_obj.getString("isExist");
						mContact.setContactNickName(nickName);
						mContact.setContactPhone(contactPhone);
						mContact.setIsExist(isExist);
						list.add(mContact);
					}
				}
			} catch (JSONException e) {
				state = -1;
				e.printStackTrace();
			}

			// The list is stored even when state is not 1. In that case it is empty, or holds only
			// the contacts read before the failure.
			hashMap.put("state", state);
			hashMap.put("list", list);
		}
		return hashMap;
	}

	/*
	 * 处理好友请求Json解析
	 */
	public static int getHandleFriendData(String response) {
		int state = -1;
		try {
			if (response != null) {
				JSONObject json = new JSONObject(response);
				// Only the status is read, and no body fields are parsed.
				state = Integer.parseInt(json.getString("status"));
			}
		} catch (JSONException e) {
			state = -1;
			e.printStackTrace();
		}
		return state;
	}

	/*
	 * 邀请好友Json解析
	 */
	public static int getInviteFriendData(ZHFriendItemRes friends, String response) {
		int state = -1;
		try {
			if (response != null) {
				JSONObject json = new JSONObject(response);
				state = Integer.parseInt(json.getString("status"));
				// As in getFriendsDetailData, 10211 fills the fields too. This response, however,
				// uses lowercase sphoto and mphoto, nickName with a capital N, and friendUserId
				// for the id.
				if (state == 1 || state == 10211) {
					String photo = json.getString("photo");
					String sphoto = json.getString("sphoto");
					String mphoto = json.getString("mphoto");
					String sex = json.getString("sex");
					String nickname = json.getString("nickName");
					String loginTime = json.getString("loginTime");
					String age = json.getString("age");
					String userId = json.getString("friendUserId");
					String flag = json.getString("flag");
					friends.setAge(age);

					// flag arrives as a string and is converted only when non-empty, so an empty
					// flag leaves the friend's flag as it was.
					if (flag != null && !flag.equals("")) {
						int mflag = Integer.parseInt(flag);
						friends.setFriendFlag(mflag);
					}
					friends.setMphoto(mphoto);
					friends.setPhoto(photo);
					friends.setSphoto(sphoto);
					friends.setNickName(nickname);
					friends.setUserId(userId);

				}
			}
		} catch (JSONException e) {
			state = -1;
			e.printStackTrace();
		}
		return state;
	}

	/*
	 * 微博上传头像解析
	 */
	public static int getWbUploadData(String response) {
		int state = -1;
		try {
			if (response != null) {
				JSONObject json = new JSONObject(response);
				// Unlike most parsers here, a status that is not a number is caught as well; for
				// example, "ok" gives -1.
				state = Integer.parseInt(json.getString("status"));
			}
		} catch (NumberFormatException e) {
			state = -1;
			e.printStackTrace();
		} catch (JSONException e) {
			state = -1;
			e.printStackTrace();
		}
		return state;
	}

	/*
	 * 微博好友列表
	 */
	public static String resloveResponseToList(ArrayList<WbUserinfo> mList, String response) {
		// Returns next_cursor from the response, or null if parsing fails. This response has no
		// status field.
		String nextCursor = null;
		try {
			JSONObject json = new JSONObject(response);
			String users = json.getString("users");
			String cursor = json.getString("next_cursor");
			// The cursor, the whole response and the user array are written to the error log on
			// every call.
			Log.e("cursor", cursor);
			Log.e("微博好友：", json.toString());
			JSONArray userArray = new JSONArray(users);
			Log.e("微博好友size：", String.valueOf(userArray.length()) + ":" + userArray.toString() + ":" + cursor);
			for (int j = 0; j < userArray.length(); j++) {
				JSONObject jsonObject = (JSONObject) userArray.opt(j);
				String id = jsonObject.getString("idstr");
				String nickName = jsonObject.getString("screen_name");
				String imgUrl = jsonObject.getString("profile_image_url");
				WbUserinfo wbUserinfo = new WbUserinfo();
				wbUserinfo.setUserId(id);
				wbUserinfo.setNickName(nickName);
				wbUserinfo.setImgUrl(imgUrl);
				mList.add(wbUserinfo);
			}
			// The cursor is kept only after every user has parsed. Users are appended to mList as
			// they are read, so a failure returns null while mList keeps the users added before
			// it.
			nextCursor = cursor;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return nextCursor;
	}

	/*
	 * 随机偶遇好友列表
	 */
	public static int getRandomStranger(ArrayList<Stranger> list, String response) {
		int state = -1;
		try {
			if (response != null) {
				JSONObject json = new JSONObject(response);
				state = Integer.parseInt(json.getString("status"));
				if (state == 1) {
					String result = json.getString("result");
					JSONArray jsonlist = new JSONArray(result);
					// Each stranger goes straight into the caller's list, so a failure partway
					// through leaves the earlier strangers in it while -1 is returned.
					for (int i = 0; i < jsonlist.length(); i++) {
						Stranger stranger = new Stranger();
						JSONObject json_obj = (JSONObject) jsonlist.opt(i);
						String nickName = json_obj.getString("nickname");
						String userId = json_obj.getString("userId");
						String photo = json_obj.getString("photo");
						String sex = json_obj.getString("sex");
						String sphoto = json_obj.getString("sphoto");
						String mphoto = json_obj.getString("mphoto");
						String age = json_obj.getString("age");
						String onlineTime = json_obj.getString("onlineTime");
						stranger.setNickName(nickName);
						stranger.setSex(sex);
						stranger.setAge(age);
						stranger.setMphoto(mphoto);
						stranger.setPhoto(photo);
						stranger.setSphoto(sphoto);
						stranger.setOnlineTime(onlineTime);
						stranger.setUserid(userId);
						list.add(stranger);
					}
				}
			}
		} catch (JSONException e) {
			state = -1;
			e.printStackTrace();
		}
		return state;
	}

	/*
	 * 未读消息
	 */
	public static int getNewMessageData(ZHCheckMsgRes info, String response) {
		int state = -1;
		try {
			if (response != null) {
				JSONObject json = new JSONObject(response);
				state = Integer.parseInt(json.getString("status"));
				if (state == 1) {
					// countMap is a nested object. It is read as text and parsed again into its
					// own JSONObject.
					String result = json.getString("countMap");
					JSONObject mapjson = new JSONObject(result);
					String pkMsgCount = mapjson.getString("pkMsgCount");
					String arenaMsgCount = mapjson.getString("arenaMsgCount");
					String friendMsgCount = mapjson.getString("friendMsgCount");
					info.setPkMsgCount(pkMsgCount);
					info.setArenaMsgCount(arenaMsgCount);
					info.setFriendMsgCount(friendMsgCount);
				}
			}
		} catch (JSONException e) {
			// state is not reset here, so a failure after status was read returns that status, for
			// example 1 with the counts unset.
			e.printStackTrace();
		}
		return state;
	}

	/*
	 * 根据返回code判断是否成功
	 */
	public static int getState(String response) {
		int state = -1;
		if (response != null) {
			try {
				JSONObject json = new JSONObject(response);
				// Serves as a generic status check for responses whose body is not needed. It
				// gives -1 for null or unparsable input.
				state = Integer.parseInt(json.getString("status"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return state;
	}

	/*
	 * 获取好友消息
	 */
	public static int getReciverMessage(ZHMsgRes res, String response) {
		int state = -1;
		if (response != null) {
			try {
				JSONObject json = new JSONObject(response);
				state = Integer.parseInt(json.getString("status"));
				if (state == 1) {
					String totalPage = json.getString("totalPage");
					String totalSize = json.getString("totalSize");
					String pageNo = json.getString("pageNo");
					String pageSize = json.getString("pageSize");
					res.setTotalPage(totalPage);
					res.setTotalSize(totalSize);
					res.setPageNo(pageNo);
					res.setPageSize(pageSize);
					String result = json.getString("result");
					JSONArray jsonlist = new JSONArray(result);
					// Unlike the friend list, this page replaces res's list through setList rather
					// than appending to it.
					ArrayList<ZHMsgResItemRes> list = new ArrayList<ZHMsgResItemRes>();
					for (int i = 0; i < jsonlist.length(); i++) {
						ZHMsgResItemRes messageBean = new ZHMsgResItemRes();
						JSONObject json_obj = (JSONObject) jsonlist.opt(i);
						messageBean.setMsgId(json_obj.getString("msgId"));
						messageBean.setMsgSender(json_obj.getString("msgSender"));
						messageBean.setContent(json_obj.getString("content"));
						messageBean.setResType(json_obj.getString("resType"));
						messageBean.setMsgReceiverId(json_obj.getString("msgReceiverId"));
						messageBean.setMsgSenderId(json_obj.getString("msgSenderId"));
						messageBean.setMsgSendTime(json_obj.getString("msgSendTime"));
						// Each message carries its own status field, read as a string and separate
						// from the response status.
						messageBean.setStatus(json_obj.getString("status"));
						list.add(messageBean);
					}
					res.setList(list);
				}
			} catch (JSONException e) {
				// A failure after status was read keeps that status, and res's list is then left
				// as it was.
				e.printStackTrace();
			}
		}
		return state;
	}

	/*
	 * 解析服务器时间 - 时间戳
	 */
	public static int resolverTime(ZHServerDateRes res, String response) {
		int state = -1;
		try {
			if (response != null) {
				JSONObject json = new JSONObject(response);
				state = Integer.parseInt(json.getString("status"));
				if (state == 1) {
					String currentTime = json.getString("currentTime");
					res.setCurrentTime(currentTime);
				}
			}
		} catch (Exception e) {
			// Catching Exception turns any failure, including a non-numeric status, into -1.
			state = -1;
		}
		return state;
	}

	/*
	 * 解析游戏数据
	 */
	public static int resolverGameData(ZHGameDataRes data, String response) {
		// Every exception is swallowed. If a field fails after status is read, the returned state
		// is -1.
		int state = -1;
		try {
			if (response != null) {
				JSONObject json = new JSONObject(response);
				state = Integer.parseInt(json.getString("status"));

				if (state == 1) {
					String userid = json.getString("userId");
					// gamePointInfo is kept as a raw string, while gameOtherInfo is JSON array
					// text parsed into GameData items below.
					String gamePointInfo = json.getString("gamePointInfo");
					String gameOtherInfo = json.getString("gameOtherInfo");
					String gamePoint = json.getString("gamePoint");
					String updateTime = json.getString("updateTime");
					data.setGamePoint(gamePoint);
					data.setGamePointInfo(gamePointInfo);
					data.setUpdateTime(updateTime);
					data.setUserId(userid);
					// Starts as an empty list, so setGameData never receives null when
					// gameOtherInfo is empty.
					List<GameData> gameDatas = new ArrayList<GameData>();
					if (!TextUtils.isEmpty(gameOtherInfo)) {
						// OrgJson2List handles its own JSON errors, so a malformed gameOtherInfo
						// gives a short or empty list without changing state.
						gameDatas = OrgJson2List(gameOtherInfo);
					}
					data.setGameData(gameDatas);
				}
			}
		} catch (Exception e) {
			state = -1;
		}
		return state;
	}

	/*
	 * 解析排行数据
	 */
	public static void resolverRankData(ZHRankRes data, String response) {

		// Reports through data.setState instead of a return value. A null response or a JSON
		// failure is marked with 2, and any other value is the server's status.
		if (response == null) {
			data.setState(2);
		} else {
			try {
				JSONObject json = new JSONObject(response);
				int state = Integer.parseInt(json.getString("status"));
				// State is stored before the fields are read, and the catch overwrites it with 2
				// if any later field fails.
				data.setState(state);
				if (state == 1) {
					String totalPage = json.getString("totalPage");
					String totalSize = json.getString("totalSize");
					String pageNo = json.getString("pageNo");
					String pageSize = json.getString("pageSize");
					String userRankValue = json.getString("userRankValue");
					String userScore = json.getString("userScore");
					data.setTotalPage(totalPage); // 总页数
					data.setTotalSize(totalSize); // 总的排行人数
					data.setPageNo(pageNo); // 页索引
					data.setPageSize(pageSize); // 每页显示的排名人数
					data.setUserRankValue(userRankValue); // 用户的排名
					data.setUserScore(userScore); // 用户的分
					String result = json.getString("result");
					JSONArray jsonlist = new JSONArray(result);
					ArrayList<ZHRankItemRes> list = new ArrayList<ZHRankItemRes>();
					for (int i = 0; i < jsonlist.length(); i++) {
						ZHRankItemRes zhrtRankItemRes = new ZHRankItemRes();
						JSONObject json_obj = (JSONObject) jsonlist.opt(i);
						// On Android's org.json, getString on a JSON null yields the text "null",
						// so the isNull test below is what keeps that text away from parseDouble.
						String score = json_obj.getString("userScore");
						// An empty or null score becomes 0.0 so that every item has a numeric score.
						if (score == null || score.equals("") || json_obj.isNull("userScore")) {
							zhrtRankItemRes.setUserScore(0.0);
						} else {
							double userScoreOther = Double.parseDouble(score);
							zhrtRankItemRes.setUserScore(userScoreOther);
						}
						zhrtRankItemRes.setRankId(json_obj.getString("rankId"));
						zhrtRankItemRes.setUserId(json_obj.getString("userId"));
						zhrtRankItemRes.setUserPhoto(json_obj.getString("userPhoto"));
						zhrtRankItemRes.setUserNickname(json_obj.getString("userNickname"));
						list.add(zhrtRankItemRes);
					}
					// The new page replaces any earlier rank list rather than adding to it.
					data.setRankList(list);
				}
			} catch (JSONException e) {
				data.setState(2);
				e.printStackTrace();
			}
		}
	}

	/**
	 * 解析游戏数据子集
	 * 
	 * @param jsonArrayStr
	 * @return
	 */
	private static List<GameData> OrgJson2List(String jsonArrayStr) {
		// Returns the GameData items parsed before any failure. Empty or malformed input gives an
		// empty list, and no JSONException reaches the caller.
		List<GameData> gameDatas = new ArrayList<GameData>();
		try {
			if (!TextUtils.isEmpty(jsonArrayStr)) {
				JSONArray array = new JSONArray(jsonArrayStr);
				for (int i = 0; i < array.length(); i++) {
					// Each element must be an object holding dataType, dataValue and isRankType,
					// and all three are read as strings.
					JSONObject jsonObj = (JSONObject) array.get(i);
					GameData gameData = new GameData();
					gameData.setDataType(jsonObj.getString("dataType"));
					gameData.setDataValue(jsonObj.getString("dataValue"));
					gameData.setIsRankType(jsonObj.getString("isRankType"));
					gameDatas.add(gameData);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return gameDatas;
	}

}
