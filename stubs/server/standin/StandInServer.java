/*
 * Stand-in for the game's own servers (user, account, friends, message, athletics and rank, data,
 * behaviour, download, config), which are not rebuilt here: one small HTTP server on the JDK's
 * com.sun.net.httpserver with in-memory state, listening where the shipped gameset.jpg points
 * every system URL (127.0.0.1:18090). Each endpoint answers from its request and its state.
 * A request body and a reply body are Base64 of the stand-in cipher (QingCrypto) with the app's
 * key; a reply is {"code":"10000","info":{...,"status":"<n>"}}.
 * It also stands in for WeChat's web API (/sns/..., plain JSON over GET), where the app exchanges
 * a sign-in code: the openid comes from the code's user part, a token is issued and checked.
 */
package standin;

import com.galtavia.qing.crypto.QingCrypto;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class StandInServer {
	public static final int PORT = 18090;
	public static final String HOST = "http://127.0.0.1:" + PORT;
	private static final byte[] KEY = "YOUR_CRYPT_KEY".getBytes(StandardCharsets.UTF_8);
	private static StandInServer instance;

	/** every behaviour record received, in order */
	public final List<JSONObject> behaviours = new CopyOnWriteArrayList<JSONObject>();
	/** users by userId, each the info that a login answers with */
	public final Map<String, JSONObject> users = new ConcurrentHashMap<String, JSONObject>();
	private final AtomicInteger nextUserId = new AtomicInteger(100001);
	private final Map<String, String> userByPhone = new ConcurrentHashMap<String, String>();
	private final Map<String, String> passwords = new ConcurrentHashMap<String, String>();
	/** issued verification codes by valicodeseq: phone, function, code */
	private final Map<String, JSONObject> codes = new ConcurrentHashMap<String, JSONObject>();
	private final Map<String, String> lastCodeByPhone = new ConcurrentHashMap<String, String>();
	/** phones whose code a check has passed, by the seq that the check answered with */
	private final Map<String, String> checkedPhones = new ConcurrentHashMap<String, String>();
	/** the last location that each user reported, as (latitude, longitude) */
	private final Map<String, double[]> locations = new ConcurrentHashMap<String, double[]>();
	/** each user's trades (recharges and purchases), as the trade list shows them */
	private final Map<String, List<JSONObject>> trades = new ConcurrentHashMap<String, List<JSONObject>>();
	/** pay passwords by userId */
	private final Map<String, String> payPasswords = new ConcurrentHashMap<String, String>();
	/** uploaded avatar uploads (the multipart body) by userId */
	public final Map<String, byte[]> avatars = new ConcurrentHashMap<String, byte[]>();
	/** messages between users, in the order sent */
	private final List<JSONObject> messages = new CopyOnWriteArrayList<JSONObject>();
	/** each user's game progress */
	private final Map<String, JSONObject> progress = new ConcurrentHashMap<String, JSONObject>();
	/** best score of each user, by rankId */
	private final Map<String, Map<String, Double>> ranks = new ConcurrentHashMap<String, Map<String, Double>>();
	/** WeChat access tokens issued, to their openid */
	private final Map<String, String> weChatTokens = new ConcurrentHashMap<String, String>();
	/** orders placed for a channel payment, by orderId */
	public final Map<String, JSONObject> orders = new ConcurrentHashMap<String, JSONObject>();
	/** friends by userId */
	private final Map<String, Set<String>> friends = new ConcurrentHashMap<String, Set<String>>();
	/** one-key registrations by the request id that the SMS carried */
	private final Map<String, String> userBySmsRequest = new ConcurrentHashMap<String, String>();
	private volatile String updateVerName;
	private volatile int updateVerCode;
	private volatile byte[] updateApk;

	interface Endpoint {
		JSONObject answer(Object request) throws Exception;
	}

	interface Query {
		JSONObject answer(Map<String, String> query) throws Exception;
	}

	public static synchronized StandInServer start() throws IOException {
		if (instance == null) {
			instance = new StandInServer();
		}
		return instance;
	}

	private StandInServer() throws IOException {
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
		post(http, "/config/getconfigfile", request -> status("1").put("content", new String(
				Files.readAllBytes(Paths.get("src/main/assets/gameset.jpg")), StandardCharsets.UTF_8).trim()));
		post(http, "/behavior/add", request -> {
			JSONArray records = (JSONArray) request;
			for (int i = 0; i < records.length(); i++) {
				behaviours.add(records.getJSONObject(i));
			}
			return status("1");
		});
		post(http, "/dataupgrade/check/", request -> {
			int appVer = Integer.parseInt(((JSONObject) request).optString("appVer", "0"));
			if (updateApk == null || updateVerCode <= appVer) {
				return status("0");
			}
			return status("1").put("verName", updateVerName).put("downUrl", HOST + "/download/game.apk");
		});
		post(http, "/login/guest", request -> newUser(""));
		post(http, "/getvalicode/", request -> {
			JSONObject req = (JSONObject) request;
			String code = String.format("%06d", (int) (Math.random() * 1000000));
			String seq = UUID.randomUUID().toString();
			codes.put(seq, new JSONObject().put("phone", req.getString("phone"))
					.put("function", req.getString("function")).put("code", code));
			lastCodeByPhone.put(req.getString("phone"), code);
			return status("1").put("userId", req.optString("userId")).put("valicodeseq", seq);
		});
		post(http, "/regist/registpwd/", request -> {
			JSONObject req = (JSONObject) request;
			String phone = req.getString("phone");
			String failed = checkCode(req, phone);
			if (failed != null) {
				return status(failed);
			}
			String password = req.optString("password");
			if (password.isEmpty()) {
				return userForPhone(phone);
			}
			if (userByPhone.containsKey(phone)) {
				return status("10106");
			}
			JSONObject user = userForPhone(phone);
			passwords.put(user.getString("userId"), password);
			return user;
		});
		post(http, "/login/loginPwd/", request -> {
			JSONObject req = (JSONObject) request;
			String userId = userByPhone.get(req.getString("phone"));
			if (userId == null) {
				return status("10111");
			}
			if (!req.getString("password").equals(passwords.get(userId))) {
				return status("10112");
			}
			return users.get(userId);
		});
		post(http, "/login/loginToken/", request -> {
			JSONObject req = (JSONObject) request;
			JSONObject user = signedIn(req);
			return user == null ? status("10204") : user;
		});
		post(http, "/regist/trustClient/", request -> userForPhone(((JSONObject) request).getString("phone")));
		post(http, "/regist/onekeyresult/", request -> {
			String userId = userBySmsRequest.get(((JSONObject) request).optString("reqId"));
			return userId == null ? status("10119") : users.get(userId);
		});
		post(http, "/uinfo/modifyLoginPwd/", request -> {
			JSONObject req = (JSONObject) request;
			String userId = userByPhone.get(req.optString("phone"));
			if (userId == null) {
				return status("10111");
			}
			if ("22".equals(req.optString("function"))) {
				String failed = checkCode(req, req.getString("phone"));
				if (failed != null) {
					return status(failed);
				}
			} else if (!req.optString("accountPwdOri").equals(passwords.get(userId))) {
				return status("10110");
			}
			passwords.put(userId, req.getString("accountPwdNew"));
			return status("1").put("userId", userId).put("token", users.get(userId).getString("token"));
		});
		post(http, "/checkValicode/", request -> {
			JSONObject req = (JSONObject) request;
			String failed = checkCode(req, req.getString("phone"));
			if (failed != null) {
				return status(failed);
			}
			String seq = UUID.randomUUID().toString();
			codes.put(seq, codes.get(req.getString("valicodeseq")));
			checkedPhones.put(req.getString("phone"), seq);
			return status("1").put("userId", req.optString("userId")).put("valicodeseq", seq);
		});
		post(http, "/uinfo/binding/", request -> {
			JSONObject req = (JSONObject) request;
			JSONObject user = signedIn(req);
			if (user == null) {
				return status("10204");
			}
			String userId = user.getString("userId");
			String openId = req.getString("openId");
			switch (req.getString("bindingType")) {
			case "1":
				String owner = userByPhone.get(openId);
				if (owner != null && !owner.equals(userId)) {
					return status("10106");
				}
				if (checkedPhones.remove(openId) == null) {
					return status("10105");
				}
				userByPhone.remove(user.getString("phone"));
				userByPhone.put(openId, userId);
				return user.put("phone", openId).put("formalFlag", "1")
						.put("phoneEnc", openId.substring(0, 3) + "****" + openId.substring(openId.length() - 4));
			case "2":
				return user.put("qqOpenid", openId).put("qqNickName", req.optString("nickName"))
						.put("qqAvatarUrl", req.optString("avatarUrl"));
			case "3":
				return user.put("wxOpenid", openId).put("wxNickName", req.optString("nickName"))
						.put("wxAvatarUrl", req.optString("avatarUrl"));
			default:
				return user.put("wbUserId", openId).put("wbNickName", req.optString("nickName"))
						.put("wbAvatarUrl", req.optString("avatarUrl"));
			}
		});
		post(http, "/uinfo/modifypersonalinfo", request -> {
			JSONObject req = (JSONObject) request;
			JSONObject user = signedIn(req);
			if (user == null) {
				return status("10204");
			}
			for (String key : new String[] { "nickname", "sex", "age", "perSign", "birthday" }) {
				if (!req.optString(key).isEmpty()) {
					user.put(key, req.getString(key));
				}
			}
			return user;
		});
		post(http, "/friends/addAndDelFriendByUserId", request -> {
			JSONObject req = (JSONObject) request;
			String userId = req.getString("userId");
			JSONArray ids = req.getJSONArray("userIdList");
			for (int i = 0; i < ids.length(); i++) {
				if (!users.containsKey(ids.getString(i))) {
					return status("10134");
				}
			}
			for (int i = 0; i < ids.length(); i++) {
				if (req.getInt("type") == 1) {
					befriend(userId, ids.getString(i));
				} else {
					friendsOf(userId).remove(ids.getString(i));
					friendsOf(ids.getString(i)).remove(userId);
				}
			}
			return status("1");
		});
		post(http, "/friends/addFriendByInviteNum", request -> {
			JSONObject req = (JSONObject) request;
			String userId = req.getString("userId");
			JSONObject friend = null;
			for (JSONObject user : users.values()) {
				if (user.getString("inviteNum").equals(req.optString("inviteNum"))) {
					friend = user;
				}
			}
			if (friend == null) {
				return status("10135");
			}
			String friendId = friend.getString("userId");
			if (friendId.equals(userId)) {
				return status("10136");
			}
			boolean already = friendsOf(userId).contains(friendId);
			befriend(userId, friendId);
			return status(already ? "10211" : "1").put("photo", friend.getString("photo")).put("sphoto", friend.getString("sPhoto"))
					.put("mphoto", friend.getString("mPhoto")).put("sex", friend.getString("sex"))
					.put("nickName", friend.getString("nickname")).put("loginTime", "")
					.put("age", friend.getString("age")).put("friendUserId", friendId).put("flag", "2");
		});
		post(http, "/friends/uploadFriends", request -> {
			JSONArray contacts = ((JSONObject) request).getJSONArray("contactList");
			for (int i = 0; i < contacts.length(); i++) {
				JSONObject contact = contacts.getJSONObject(i);
				contact.put("isExist", userByPhone.containsKey(contact.getString("contactPhone")) ? "1" : "2");
			}
			return status("1").put("contactList", contacts);
		});
		post(http, "/billing/order", request -> {
			JSONObject req = (JSONObject) request;
			String orderId = "O" + orders.size() + "-" + req.getString("clientOrderId");
			orders.put(orderId, req);
			return status("1").put("orderId", orderId).put("callBackUrl", HOST + "/billing/notify");
		});
		Endpoint strangers = request -> {
			JSONObject req = (JSONObject) request;
			String userId = req.getString("userId");
			List<JSONObject> found = new ArrayList<JSONObject>();
			for (JSONObject user : users.values()) {
				if (!user.getString("userId").equals(userId) && !friendsOf(userId).contains(user.getString("userId"))) {
					found.add(card(user));
				}
			}
			Collections.shuffle(found);
			int count = Integer.parseInt(req.optString("count", "7"));
			return status("1").put("result", new JSONArray(found.subList(0, Math.min(count, found.size()))));
		};
		post(http, "/stranger/random", strangers);
		post(http, "/friends/getGameFavourite", request -> {
			JSONObject req = (JSONObject) request;
			List<JSONObject> others = new ArrayList<JSONObject>();
			for (String id : new TreeSet<String>(users.keySet())) {
				if (!id.equals(req.getString("userId"))) {
					others.add(card(users.get(id)));
				}
			}
			int from = Math.min(Integer.parseInt(req.optString("offset", "0")), others.size());
			int to = Math.min(from + Integer.parseInt(req.getString("pageSize")), others.size());
			return status("1").put("offset", String.valueOf(to)).put("result", new JSONArray(others.subList(from, to)));
		});
		post(http, "/nearly/nearByAppUser", request -> {
			JSONObject req = (JSONObject) request;
			String userId = req.getString("userId");
			if (!req.optString("latitude").isEmpty() && !req.optString("longitude").isEmpty()) {
				locations.put(userId, new double[] { Double.parseDouble(req.getString("latitude")),
						Double.parseDouble(req.getString("longitude")) });
			}
			double[] here = locations.get(userId);
			List<JSONObject> near = new ArrayList<JSONObject>();
			for (Map.Entry<String, double[]> there : locations.entrySet()) {
				if (here != null && !there.getKey().equals(userId)) {
					near.add(card(users.get(there.getKey())).put("metres", metres(here, there.getValue())));
				}
			}
			near.sort((a, b) -> Long.compare(a.optLong("metres"), b.optLong("metres")));
			int from = Math.min(Integer.parseInt(req.optString("offset", "0")), near.size());
			int to = Math.min(from + Integer.parseInt(req.getString("pageSize")), near.size());
			JSONArray result = new JSONArray();
			for (JSONObject card : near.subList(from, to)) {
				result.put(card.put("distance", card.remove("metres") + "m"));
			}
			return status("1").put("offset", String.valueOf(to)).put("result", result);
		});
		post(http, "/friends/getFriends", request -> {
			JSONObject req = (JSONObject) request;
			List<JSONObject> list = new ArrayList<JSONObject>();
			for (String id : new TreeSet<String>(friendsOf(req.getString("userId")))) {
				list.add(card(users.get(id)).put("relation", "1"));
			}
			return page(list, req, "friendsList").put("ifHasContact", "0").put("ifHasWbFollow", "0");
		});
		post(http, "/friends/getFriendByUserId", request -> {
			JSONObject req = (JSONObject) request;
			String userId = req.getString("userId");
			JSONObject friend = users.get(req.optString("friendUserId"));
			if (friend == null) {
				return status("10134");
			}
			if (friend.getString("userId").equals(userId)) {
				return status("10136");
			}
			boolean already = friendsOf(userId).contains(friend.getString("userId"));
			return status(already ? "10211" : "1").put("photo", friend.getString("photo"))
					.put("sPhoto", friend.getString("sPhoto")).put("mPhoto", friend.getString("mPhoto"))
					.put("sex", friend.getString("sex")).put("nickname", friend.getString("nickname"))
					.put("age", friend.getString("age")).put("perSign", friend.getString("perSign"))
					.put("friendUserId", friend.getString("userId")).put("flag", already ? 2 : 1);
		});
		post(http, "/stranger/random2", strangers);
		post(http, "/login/thirdParty", request -> {
			JSONObject req = (JSONObject) request;
			String[] kinds = { "", "", "qq", "wx", "wb" };
			String kind = kinds[Integer.parseInt(req.getString("type"))];
			return platformUser(kind, req.getString("trdId"), req.optString("trdNick"), req.optString("trdAvatar"));
		});
		post(http, "/login/wx", request -> {
			JSONObject req = (JSONObject) request;
			return platformUser("wx", req.getString("wxOpenid"), req.optString("wxNickName"), req.optString("wxAvatarUrl"));
		});
		post(http, "/login/wb", request -> {
			JSONObject req = (JSONObject) request;
			return platformUser("wb", req.getString("wbUserId"), req.optString("wbNickName"), req.optString("wbAvatarUrl"));
		});
		post(http, "/message/sendmessage", request -> {
			JSONObject req = (JSONObject) request;
			JSONObject sender = signedIn(req);
			if (sender == null) {
				return status("10204");
			}
			if (!users.containsKey(req.optString("toUser"))) {
				return status("10134");
			}
			messages.add(new JSONObject().put("msgId", String.valueOf(messages.size() + 1))
					.put("msgSender", sender.getString("nickname")).put("content", req.optString("content"))
					.put("resType", req.optString("msgType")).put("msgReceiverId", req.getString("toUser"))
					.put("msgSenderId", sender.getString("userId")).put("msgSendTime", now()).put("status", "0"));
			return status("1");
		});
		post(http, "/message/getmessage", request -> {
			JSONObject req = (JSONObject) request;
			List<JSONObject> mine = new ArrayList<JSONObject>();
			for (JSONObject message : messagesTo(req)) {
				if (req.optString("msgType").isEmpty() || req.getString("msgType").equals(message.getString("resType"))) {
					mine.add(message);
				}
			}
			return page(mine, req, "result");
		});
		post(http, "/message/dealmessage", request -> {
			JSONObject req = (JSONObject) request;
			for (JSONObject message : messagesTo(req)) {
				if (message.getString("msgId").equals(req.optString("messageId"))) {
					message.put("status", req.optString("resType"));
					return status("1");
				}
			}
			return status("10134");
		});
		post(http, "/message/checknewmsg", request -> {
			// unread messages by type: 1 friend, 2 pk, 3 arena
			int[] unread = new int[4];
			for (JSONObject message : messagesTo((JSONObject) request)) {
				if (message.getString("status").equals("0") && message.getString("resType").matches("[123]")) {
					unread[Integer.parseInt(message.getString("resType"))]++;
				}
			}
			return status("1").put("countMap", new JSONObject().put("friendMsgCount", String.valueOf(unread[1]))
					.put("pkMsgCount", String.valueOf(unread[2])).put("arenaMsgCount", String.valueOf(unread[3])));
		});
		post(http, "/game/addprogress", request -> {
			JSONObject req = (JSONObject) request;
			progress.put(req.getString("userId"), new JSONObject().put("userId", req.getString("userId"))
					.put("gamePoint", req.optString("gamePoint")).put("gamePointInfo", req.optString("gamePointInfo"))
					.put("gameOtherInfo", req.optString("gameOtherInfo")).put("updateTime", now()));
			return status("1");
		});
		post(http, "/game/getprogress", request -> {
			JSONObject req = (JSONObject) request;
			JSONObject saved = progress.get(req.getString("userId"));
			JSONObject answer = status("1");
			for (String key : new String[] { "userId", "gamePoint", "gamePointInfo", "gameOtherInfo", "updateTime" }) {
				answer.put(key, saved == null ? "" : saved.getString(key));
			}
			return answer;
		});
		post(http, "/serverdata/getCurrentTime", request -> status("1").put("currentTime", now()));
		post(http, "/rank/addrankinfo/", request -> {
			JSONObject req = (JSONObject) request;
			Map<String, Double> rank = ranks.computeIfAbsent(req.getString("rankId"), id -> new ConcurrentHashMap<String, Double>());
			rank.merge(req.getString("userId"), Double.parseDouble(req.getString("userScore")), Math::max);
			return status("1");
		});
		post(http, "/rank/pagegetrankinfo", request -> {
			JSONObject req = (JSONObject) request;
			Map<String, Double> rank = ranks.getOrDefault(req.getString("rankId"), new ConcurrentHashMap<String, Double>());
			List<Map.Entry<String, Double>> order = new ArrayList<Map.Entry<String, Double>>(rank.entrySet());
			order.sort((a, b) -> Double.compare(b.getValue(), a.getValue()));
			List<JSONObject> rows = new ArrayList<JSONObject>();
			String mine = "";
			for (Map.Entry<String, Double> entry : order) {
				JSONObject user = users.get(entry.getKey());
				rows.add(new JSONObject().put("userScore", String.valueOf(entry.getValue())).put("rankId", req.getString("rankId"))
						.put("userId", entry.getKey()).put("userPhoto", user.getString("sPhoto"))
						.put("userNickname", user.getString("nickname")));
				if (entry.getKey().equals(req.getString("userId"))) {
					mine = String.valueOf(rows.size());
				}
			}
			Double score = rank.get(req.getString("userId"));
			return page(rows, req, "result").put("userRankValue", mine).put("userScore", score == null ? "" : String.valueOf(score));
		});
		post(http, "/uinfo/unbinding/", request -> {
			JSONObject req = (JSONObject) request;
			JSONObject user = signedIn(req);
			if (user == null) {
				return status("10204");
			}
			String kind = new String[] { "", "", "qq", "wx", "wb" }[req.getInt("unbindingType")];
			return user.put(kind.equals("wb") ? "wbUserId" : kind + "Openid", "").put(kind + "NickName", "").put(kind + "AvatarUrl", "");
		});
		post(http, "/account/modifypaypwd", request -> {
			JSONObject req = (JSONObject) request;
			JSONObject user = signedIn(req);
			if (user == null) {
				return status("10204");
			}
			String failed = checkCode(req, user.getString("phone"));
			if (failed != null) {
				return status(failed);
			}
			payPasswords.put(user.getString("userId"), req.getString("payPwdNew"));
			user.put("payPwdLevel", 2);
			return status("1").put("payPwdLevel", 2);
		});
		post(http, "/account/getcostlist/", request -> {
			JSONObject req = (JSONObject) request;
			long days = new long[] { 0, 7, 30, 90 }[Integer.parseInt(req.optString("timesource", "1"))];
			String since = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - days * 86400000L));
			List<JSONObject> list = new ArrayList<JSONObject>();
			for (JSONObject trade : tradesOf(req.getString("userId"))) {
				if (trade.getString("createTime").compareTo(since) >= 0) {
					list.add(trade);
				}
			}
			return page(list, req, "result");
		});
		http.createContext("/upload/uploadImg/", exchange -> {
			try {
				// /upload/uploadImg/<userId>/<chanAppVerSeq>/<token>/1, body: one multipart file part
				String[] path = exchange.getRequestURI().getPath().split("/");
				JSONObject user = signedIn(new JSONObject().put("userId", path[3]).put("token", path[5]));
				byte[] body = readAll(exchange.getRequestBody());
				JSONObject info;
				if (user == null) {
					info = status("10204");
				} else {
					String url = HOST + "/avatar/" + path[3] + ".jpg";
					avatars.put(path[3], body);
					user.put("photo", url).put("mPhoto", url).put("sPhoto", url);
					info = status("1").put("photo", url).put("mphoto", url).put("sphoto", url);
				}
				JSONObject envelope = new JSONObject().put("code", "10000").put("info", info);
				reply(exchange, 200, encode(envelope.toString()).getBytes(StandardCharsets.UTF_8));
			} catch (Exception e) {
				e.printStackTrace();
				reply(exchange, 500, new byte[0]);
			}
		});
		get(http, "/sns/oauth2/access_token", query -> {
			// Only the code parameter is read here. WeChat's endpoint also requires appid, secret
			// and grant_type=authorization_code and refuses a request without them, but this stub
			// ignores them. As in WeChat, a missing or unusable code gets errcode 40029.
			String code = query.get("code");
			if (code == null || !code.contains("-")) {
				return new JSONObject().put("errcode", 40029).put("errmsg", "invalid code");
			}
			// The openid is "o" followed by the part of the code before its first hyphen, so code
			// "abc-1" and code "abc-2" both give openid "oabc". The same code can also be
			// exchanged again and again, each time for a fresh token. WeChat's codes work only
			// once and expire within minutes, and its openid is not built from the code.
			String openid = "o" + code.substring(0, code.indexOf('-'));
			String token = UUID.randomUUID().toString();
			weChatTokens.put(token, openid);
			// This answer has no refresh_token, which WeChat's answer carries. It also claims
			// expires_in of 7200 seconds, but entries in weChatTokens are never aged or removed.
			// So a token issued here stays valid for as long as this server runs.
			return new JSONObject().put("access_token", token).put("expires_in", 7200).put("openid", openid)
					.put("scope", "snsapi_userinfo");
		});
		get(http, "/sns/userinfo", query -> {
			// A token passes only if the access_token endpoint above issued it and the openid
			// query parameter equals the openid it was issued for. Anything else gets errcode
			// 40001, which is the code WeChat uses for a bad credential.
			String openid = weChatTokens.get(query.get("access_token"));
			if (openid == null || !openid.equals(query.get("openid"))) {
				return new JSONObject().put("errcode", 40001).put("errmsg", "invalid credential");
			}
			// WeChat's userinfo also returns sex, province, city, country and privilege, and
			// unionid when the account is bound. This stub returns only three fields: the openid,
			// a nickname of "wx" plus the openid's last four characters (openid "oabc1234" gives
			// "wx1234"), and a headimgurl that points at this server's /avatar/ path.
			return new JSONObject().put("openid", openid).put("nickname", "wx" + openid.substring(openid.length() - 4))
					.put("headimgurl", HOST + "/avatar/" + openid + ".png");
		});
		http.createContext("/avatar/", exchange -> {
			String name = exchange.getRequestURI().getPath().substring("/avatar/".length());
			byte[] avatar = avatars.get(name.replace(".jpg", ""));
			reply(exchange, avatar == null ? 404 : 200, avatar == null ? new byte[0] : avatar);
		});
		http.createContext("/agreement.html", exchange -> {
			exchange.getResponseHeaders().add("Content-Type", "text/html; charset=utf-8");
			reply(exchange, 200, "<html><head><title>用户协议</title></head><body><h1>用户协议</h1><p>使用本游戏即表示您同意本协议。</p></body></html>"
					.getBytes(StandardCharsets.UTF_8));
		});
		http.createContext("/download/", exchange -> {
			byte[] apk = updateApk;
			if (apk == null) {
				reply(exchange, 404, new byte[0]);
				return;
			}
			exchange.getResponseHeaders().add("Content-Disposition", "attachment; filename=\"game.apk\"");
			reply(exchange, 200, apk);
		});
		http.start();
	}

	/** the update that the download server offers from now on */
	public void offerUpdate(int verCode, String verName, byte[] apk) {
		updateVerCode = verCode;
		updateVerName = verName;
		updateApk = apk;
	}

	/** the code last sent to this phone, as its owner reads it in the SMS */
	public String codeSentTo(String phone) {
		return lastCodeByPhone.get(phone);
	}

	/** a user registered with this phone and password */
	public String register(String phone, String password) throws Exception {
		String userId = userForPhone(phone).getString("userId");
		passwords.put(userId, password);
		return userId;
	}

	/**
	 * The carrier hands over an SMS sent to the platform's port: "sign|Base64(cipher of
	 * userId|chanAppVerSeq|reqId|imei)" with the platform key; the sender's phone gets an account.
	 */
	public void receiveSms(String fromPhone, String body) throws Exception {
		String platKey = new JSONObject(new String(Files.readAllBytes(Paths.get("src/main/assets/gameconfig.jpg")),
				StandardCharsets.UTF_8)).getString("platKey");
		byte[] data = Base64.getDecoder().decode(body.substring(body.indexOf('|') + 1));
		String[] fields = new String(new QingCrypto().fileDecode(data, platKey.getBytes(StandardCharsets.UTF_8)),
				StandardCharsets.UTF_8).split("\\|");
		userBySmsRequest.put(fields[2], userForPhone(fromPhone).getString("userId"));
	}

	/** where this user last reported being */
	public void locate(String userId, double latitude, double longitude) {
		locations.put(userId, new double[] { latitude, longitude });
	}

	/** the trades of this user, newest last */
	public List<JSONObject> tradesOf(String userId) {
		return trades.computeIfAbsent(userId, id -> new CopyOnWriteArrayList<JSONObject>());
	}

	private List<JSONObject> messagesTo(JSONObject req) throws Exception {
		List<JSONObject> mine = new ArrayList<JSONObject>();
		for (JSONObject message : messages) {
			if (signedIn(req) != null && message.getString("msgReceiverId").equals(req.getString("userId"))) {
				mine.add(message);
			}
		}
		return mine;
	}

	/** one page (pageNo from 1) of the rows under this key, with the paging fields as strings */
	private static JSONObject page(List<JSONObject> rows, JSONObject req, String key) throws Exception {
		int pageSize = Integer.parseInt(req.getString("pageSize"));
		int pageNo = Integer.parseInt(req.getString("pageNo"));
		int from = Math.min((pageNo - 1) * pageSize, rows.size());
		return status("1").put("totalPage", String.valueOf((rows.size() + pageSize - 1) / pageSize))
				.put("totalSize", String.valueOf(rows.size())).put("pageNo", String.valueOf(pageNo))
				.put("pageSize", String.valueOf(pageSize))
				.put(key, new JSONArray(rows.subList(from, Math.min(from + pageSize, rows.size()))));
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/** the user signed in with this platform's account (kind qq, wx or wb), created on first use */
	private JSONObject platformUser(String kind, String openId, String nick, String avatar) throws Exception {
		String id = kind.equals("wb") ? "wbUserId" : kind + "Openid";
		for (JSONObject user : users.values()) {
			if (user.getString(id).equals(openId)) {
				return user;
			}
		}
		return newUser("").put(id, openId).put(kind + "NickName", nick).put(kind + "AvatarUrl", avatar).put("nickname", nick);
	}

	/** a player as the friend lists show one */
	private static JSONObject card(JSONObject user) throws Exception {
		return new JSONObject().put("nickname", user.getString("nickname")).put("userId", user.getString("userId"))
				.put("photo", user.getString("photo")).put("sex", user.getString("sex"))
				.put("sphoto", user.getString("sPhoto")).put("mphoto", user.getString("mPhoto"))
				.put("age", user.getString("age")).put("onlineTime", "");
	}

	/** great-circle distance in whole metres between two (latitude, longitude) points */
	private static long metres(double[] a, double[] b) {
		double dLat = Math.toRadians(b[0] - a[0]);
		double dLon = Math.toRadians(b[1] - a[1]);
		double h = Math.pow(Math.sin(dLat / 2), 2)
				+ Math.cos(Math.toRadians(a[0])) * Math.cos(Math.toRadians(b[0])) * Math.pow(Math.sin(dLon / 2), 2);
		return Math.round(2 * 6371000 * Math.asin(Math.sqrt(h)));
	}

	/** the user that the request's userId and token sign in, or null */
	private JSONObject signedIn(JSONObject req) throws Exception {
		JSONObject user = users.get(req.optString("userId"));
		return user != null && user.getString("token").equals(req.optString("token")) ? user : null;
	}

	/** the friends of this user, as the friend list serves them */
	public Set<String> friendsOf(String userId) {
		return friends.computeIfAbsent(userId, id -> ConcurrentHashMap.newKeySet());
	}

	private void befriend(String userId, String friendId) {
		friendsOf(userId).add(friendId);
		friendsOf(friendId).add(userId);
	}

	private String checkCode(JSONObject req, String phone) throws Exception {
		JSONObject issued = codes.get(req.optString("valicodeseq"));
		if (issued == null || !issued.getString("phone").equals(phone)) {
			return "10105";
		}
		return issued.getString("code").equals(req.optString("valicode")) ? null : "10108";
	}

	private JSONObject userForPhone(String phone) throws Exception {
		String userId = userByPhone.get(phone);
		if (userId != null) {
			return users.get(userId);
		}
		JSONObject user = newUser(phone).put("formalFlag", "1");
		userByPhone.put(phone, user.getString("userId"));
		return user;
	}

	/** the records received with this behaviour id */
	public List<JSONObject> behaviours(int behavId) {
		List<JSONObject> found = new CopyOnWriteArrayList<JSONObject>();
		for (JSONObject record : behaviours) {
			if (record.optString("behavId").equals(String.valueOf(behavId))) {
				found.add(record);
			}
		}
		return found;
	}

	private JSONObject newUser(String phone) throws Exception {
		String userId = String.valueOf(nextUserId.getAndIncrement());
		JSONObject user = status("1").put("userId", userId).put("token", UUID.randomUUID().toString())
				.put("photo", "").put("mPhoto", "").put("sPhoto", "").put("nickname", "user" + userId)
				.put("birthday", "").put("sex", "").put("accountMoney", "0").put("virtualCurrency", "0")
				.put("phone", phone).put("wxOpenid", "").put("wxNickName", "").put("wxAvatarUrl", "")
				.put("wbUserId", "").put("wbNickName", "").put("wbAvatarUrl", "").put("qqOpenid", "")
				.put("qqNickName", "").put("qqAvatarUrl", "").put("payPwdLevel", 1).put("formalFlag", "0")
				.put("phoneEnc", "").put("age", "").put("perSign", "").put("inviteNum", "I" + userId);
		users.put(userId, user);
		return user;
	}

	static JSONObject status(String status) throws Exception {
		return new JSONObject().put("status", status);
	}

	private static void post(HttpServer http, String path, Endpoint endpoint) {
		http.createContext(path, exchange -> {
			try {
				String body = decode(readAll(exchange.getRequestBody()));
				Object request = body.isEmpty() ? new JSONObject() : new JSONTokener(body).nextValue();
				JSONObject envelope = new JSONObject().put("code", "10000").put("info", endpoint.answer(request));
				reply(exchange, 200, encode(envelope.toString()).getBytes(StandardCharsets.UTF_8));
			} catch (Exception e) {
				e.printStackTrace();
				reply(exchange, 500, new byte[0]);
			}
		});
	}

	/** a plain JSON GET, as WeChat's web API answers */
	private static void get(HttpServer http, String path, Query endpoint) {
		http.createContext(path, exchange -> {
			try {
				Map<String, String> query = new ConcurrentHashMap<String, String>();
				String raw = exchange.getRequestURI().getRawQuery();
				for (String pair : raw == null ? new String[0] : raw.split("&")) {
					String[] kv = pair.split("=", 2);
					query.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
				}
				reply(exchange, 200, endpoint.answer(query).toString().getBytes(StandardCharsets.UTF_8));
			} catch (Exception e) {
				e.printStackTrace();
				reply(exchange, 500, new byte[0]);
			}
		});
	}

	static String encode(String text) {
		return Base64.getEncoder().encodeToString(new QingCrypto().fileEncode(text.getBytes(StandardCharsets.UTF_8), KEY));
	}

	static String decode(byte[] body) {
		byte[] data = Base64.getDecoder().decode(new String(body, StandardCharsets.UTF_8).trim());
		return new String(new QingCrypto().fileDecode(data, KEY), StandardCharsets.UTF_8).trim();
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int len;
		while ((len = in.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
		return out.toByteArray();
	}

	private static void reply(HttpExchange exchange, int code, byte[] body) throws IOException {
		exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
