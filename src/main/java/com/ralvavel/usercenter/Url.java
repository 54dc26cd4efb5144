/*
 * Builds the client's endpoint addresses from a set of configurable host prefixes. Code first
 * assigns the seven host fields, then calls getUrls, which joins each host with a fixed path and
 * stores the result in a public static field. Callers read those fields afterwards. Each endpoint
 * field stays null until getUrls runs, and it keeps the address computed at that moment until
 * getUrls runs again.
 */
package com.ralvavel.usercenter;

public class Url {
	/**
	 * Hosts default to an empty string rather than null. If getUrls runs before they are set, each
	 * endpoint becomes a bare path such as "/login/guest", not a string starting with "null".
	 */
	public static String userSystemHost = "";
	public static String accountSystemHost = "";
	public static String dataSystemHost = "";
	public static String ServerIP = "";
	public static String downLoadSysHost = "";
	public static String behaviorSysHost = "";
	/**
	 * This host feeds only getConfigUrl and getSystemTime.
	 */
	public static String getconfigfileUrl = "";
	/**
	 * Every endpoint field from here on is assigned in getUrls and is null before the first call.
	 */
	public static String getUserIdUrl = null;
	public static String getNewMessageUrl = null;
	public static String getHandleMessageURL = null;
	public static String getGenGetMessageURL = null;
	public static String getFriendDetailUrl = null;
	public static String createPkOrLeitaiInfoUrl = null;
	public static String GenLeiTaiDetailsURL = null;
	public static String GenPkDetailsURL = null;
	public static String GenMyChallengeURL = null;
	public static String GenUpLeiTaiorPKResultURL = null;
	public static String GenJoinLeiTaiorPKURL = null;
	public static String GenLeiTaiorPKURL = null;
	public static String GenSendMessageURL = null;
	public static String GetUploadFriendsURL = null;
	public static String GetUnBindURL = null;
	public static String GetBindingURL = null;
	public static String dataUpgradeUrl = null;
	public static String GetWxLoginURL = null;
	public static String GetWbLoginURL = null;
	public static String GetQqLoginURL = null;
	public static String GenDownUserHistorySignURL = null;
	public static String GenUpUserSignURL = null;
	public static String UploadLocationURL = null;
	public static String GenDownUserSortByPageURL = null;
	public static String getUserInfoUrl = null; //获取用户信息接口
	public static String getIdentyCodeUrl = null; // 获取验证码
	public static String getRegisterTrustClientUrl = null; // 获取客户端交互信任秘钥
	public static String getCheckIdentyCodeUrl = null; // 校验验证码
	public static String getRegistUrl = null; // 用户注册接口
	public static String getAlterSecretUrl = null; // 修改或重置密码
	public static String getQuickLandUrl = null; // 快速登录接口
	public static String getUserLandUrl = null; // 登陆接口
	public static String getAlterDefraySecretUrl = null; // 修改或重置支付密码
	public static String getUnsecretDefrayLimitUrl = null; // 开启设置免密支付额度
	public static String getGamePrograssUrl = null; // 上传游戏进度与分数
	public static String getDownGamePrograssUrl = null; // 获取游戏进度与分数
	public static String getUserBehaviorUrl = null; // 上传用户行为
	public static String getBalancePayUrl = null; // 余额支付接口
	public static String getQuickRegistUrl = null;// 一键注册接口
	public static String getHistoryTradeUrl = null;// 获取交易历史
	public static String getHistoryRechargeUrl = null;// 获取充值记录
	public static String getRechargeResultUrl = null;// 获取充值结果
	public static String getAlterUserInfoUrl = null;// 上传修改用户信息
	public static String getNotificationUrl = null;// 获取系统通知
	public static String getUpUserSortUrl = null;
	public static String getConfigUrl = null;
	public static String getAccountMonery = null;
	public static String uploadImagUrl = null;
	public static String uploadWeiboFriends = null;
	public static String getTopMenUrl = null;
	public static String getNearMenUrl = null;
	public static String getHandleFriendURL = null;
	public static String getFriendsUrl = null;
	public static String getInviteCodeUrl = null;
	public static String getInviteFriendUrl = null;
	public static String getRandomStrangerUrl = null;
	public static String getRandomStrangerUrl2 = null;
	public static String getIsLoginedUrl = null;
	public static String getUserInfoById = null;
	public static String getThirdPartyUrl = null;
	public static String getSystemTime = null;

	public static void getUrls() {
		// The configuration endpoint uses getconfigfileUrl, not any of the service hosts.
		getConfigUrl = getconfigfileUrl + "/config/getconfigfile";
		// userSystemHost serves login, registration, verification code, token check, user info,
		// binding and image upload paths.
		getUserIdUrl = userSystemHost + "/login/guest";
		// ServerIP serves the message, athletics, friends, sign-in, rank, notice, nearby and
		// stranger paths.
		getNewMessageUrl = ServerIP + "/message/checknewmsg";
		getHandleMessageURL = ServerIP + "/message/dealmessage";
		getGenGetMessageURL = ServerIP + "/message/getmessage";
		createPkOrLeitaiInfoUrl = ServerIP + "/athletics/createAthletics";
		GenLeiTaiDetailsURL = ServerIP + "/athletics/getArenaDetail";
		GenPkDetailsURL = ServerIP + "/athletics/getPKDetail";
		GenMyChallengeURL = ServerIP + "/athletics/getAboutMe";
		GenUpLeiTaiorPKResultURL = ServerIP + "/athletics/uploadResult";
		GenJoinLeiTaiorPKURL = ServerIP + "/athletics/joinAthletics";
		GenLeiTaiorPKURL = ServerIP + "/athletics/getMyAthletics";
		GenSendMessageURL = ServerIP + "/message/sendmessage";
		GetUploadFriendsURL = ServerIP + "/friends/uploadFriends";
		// Some paths end with a slash and others do not. That ending is kept exactly as written in
		// the stored address, so the binding and unbinding addresses end in "/" while the login
		// addresses do not.
		GetUnBindURL = userSystemHost + "/uinfo/unbinding/";
		GetBindingURL = userSystemHost + "/uinfo/binding/";
		// downLoadSysHost is used for this one endpoint only.
		dataUpgradeUrl = downLoadSysHost + "/dataupgrade/check/";
		GetWxLoginURL = userSystemHost + "/login/wx";
		GetQqLoginURL = userSystemHost + "/login/qq";
		GenDownUserHistorySignURL = ServerIP + "/usersign/getsign/";
		GenUpUserSignURL = ServerIP + "/usersign/signin";
		UploadLocationURL = ServerIP + "/friends/uploadLocation";
		GenDownUserSortByPageURL = ServerIP + "/rank/pagegetrankinfo";
		getUserInfoUrl = userSystemHost + "/uinfo/getuinfo/";
		getIdentyCodeUrl = userSystemHost + "/getvalicode/"; // 获取验证码
		getRegisterTrustClientUrl = userSystemHost + "/regist/trustClient/";
		getCheckIdentyCodeUrl = userSystemHost + "/checkValicode/"; // 校验验证码
		getRegistUrl = userSystemHost + "/regist/registpwd/";
		getAlterSecretUrl = userSystemHost + "/uinfo/modifyLoginPwd/";
		getQuickLandUrl = userSystemHost + "/login/loginToken/";
		getUserLandUrl = userSystemHost + "/login/loginPwd/";
		// accountSystemHost serves the payment-password, balance, cost, recharge and account-money
		// paths.
		getAlterDefraySecretUrl = accountSystemHost + "/account/modifypaypwd"; // 修改或重置支付密码
		getUnsecretDefrayLimitUrl = accountSystemHost + "/account/modifypaypwdlimit";// 开启设置免密支付额度
		// dataSystemHost serves only the two game-progress endpoints, upload and download.
		getGamePrograssUrl = dataSystemHost + "/game/addprogress";
		getDownGamePrograssUrl = dataSystemHost + "/game/getprogress";
		// behaviorSysHost is read only here.
		getUserBehaviorUrl = behaviorSysHost + "/behavior/add";
		getBalancePayUrl = accountSystemHost + "/account/accountcost";
		getQuickRegistUrl = userSystemHost + "/regist/onekeyresult/";
		getHistoryTradeUrl = accountSystemHost + "/account/getcostlist/";
		getHistoryRechargeUrl = accountSystemHost + "/account/getrechargelist";
		getRechargeResultUrl = accountSystemHost + "/account/getRechargeResult";
		getAlterUserInfoUrl = userSystemHost + "/uinfo/modifypersonalinfo";
		getNotificationUrl = ServerIP + "/notice/getunotice";
		getUpUserSortUrl = ServerIP + "/rank/addrankinfo/";
		getAccountMonery = accountSystemHost + "/account/getAccountMoney";
		uploadImagUrl = userSystemHost + "/upload/uploadImg";
		GetWbLoginURL = userSystemHost + "/login/wb";
		uploadWeiboFriends = ServerIP + "/friends/uploadWbFriends";
		getFriendsUrl = ServerIP + "/friends/getFriends";
		getTopMenUrl = ServerIP + "/friends/getGameFavourite";
		getNearMenUrl = ServerIP + "/nearly/nearByAppUser";
		getFriendDetailUrl = ServerIP + "/friends/getFriendByUserId";
		getNearMenUrl = ServerIP + "/nearly/nearByAppUser";
		getHandleFriendURL = ServerIP + "/friends/addAndDelFriendByUserId";
		getInviteCodeUrl = ServerIP + "/friends/getInviteNum";
		getInviteFriendUrl = ServerIP + "/friends/addFriendByInviteNum";
		getRandomStrangerUrl = ServerIP + "/stranger/random";
		getRandomStrangerUrl2 = ServerIP + "/stranger/random2";
		getIsLoginedUrl = userSystemHost + "/token/check";
		getThirdPartyUrl = userSystemHost + "/login/thirdParty";
		getUserInfoById = userSystemHost + "/uinfo/getUserPubInfo";
		// The time endpoint shares getconfigfileUrl with getConfigUrl, so both move together when
		// that host changes.
		getSystemTime = getconfigfileUrl + "/serverdata/getCurrentTime";
	}
}
