/*
 * Holds process-wide platform settings as public static mutable strings with no methods, so any
 * code can read or overwrite them and every reader sees the last write. Each field starts as an
 * empty string except WB_SCOPE. Meaningful values exist only after some other code assigns them.
 */
package com.ralvavel.usercenter;

public class PlatmInfo {
	/**
	 * An empty string rather than null lets callers concatenate or compare before configuration
	 * without a NullPointerException, but they then get an empty value.
	 */
	public static String version = "";
	public static String chanAppVerSeq = "";
	public static String platKey = "";
	public static String inviteContent = "";
	public static String smsCenterSign = "";
	public static String MODLE_USER_KEY = "";
	public static String MODLE_FRIEND_KEY = "";
	public static String MODLE_SOCIAL_KEY = "";
	public static String MODLE_ATHLETICS_KEY = "";
	public static String MODLE_GAME_DATA = "";
	public static String USE_TALKING_DATA = "";
	public static String USE_QQ_LOGIN = "";
	public static String USE_WX_LOGIN = "";
	public static String USE_WB_LOGIN = "";
	public static String talkingAppId = "";
	public static String QQ_APP_ID = "";
	public static String WX_APP_ID = "";
	public static String WX_App_Secret = "";
	public static String WB_APP_KEY = "";
	public static String WB_REDIRECT_URL = "";
	/**
	 * Built once at class load as a single comma-separated list with no spaces. The concatenation
	 * keeps a comma at each joint, so the pieces form one unbroken list.
	 */
	public static String WB_SCOPE = "email,"
			+ "direct_messages_read,direct_messages_write,"
			+ "friendships_groups_read,friendships_groups_write,"
			+ "statuses_to_me_read,follow_app_official_microblog,"
			+ "invitation_write";
	public static String cmccPort = "";
	public static String ctccPort = "";
	public static String cuccPort = "";
	public static String agreementUrl = "";
	public static String SMSregister = "";
	public static String Netregister = "";
	public static String updataVersionCode = "";
	public static String updateUrl = "";
	/**
	 * These switches are plain strings, not booleans, so any check on them is a string comparison
	 * made by the reader.
	 */
	public static String ShowZHDisplayLogin = "";
	public static String ShowZHGuestLogin = "";
	public static String ShowZHThdNetLogin = "";
	public static String ShowZHSMSLogin = "";
	public static String ShowZHQuickLogin = "";
	public static String ShowChangeZHLogin = "";
	public static String inviteTitle = "";
	public static String inviteUrl = "";
	public static String inviteIcon = "";
	public static String payWayStandard = "";
	public static String payWayOverStandard = "";
}
