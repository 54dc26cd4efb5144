/*
 * Holds the key strings that friends-center requests use in their JSON parameter maps. They fall
 * into groups for mail paging and sending, stranger and rank lookup, friend lists, invite codes,
 * friend add or delete, and the WX, QQ and WB share parameters. Several groups reuse the same key
 * text.
 */
package com.ralvavel.friendscenter;

public class FriendsConstants {

	/**每页多少条*/
	public static final String FRINEDS_PARAM_MAILSIZE ="pageSize";
	/**第几页*/
	public static final String FRINEDS_PARAM_MAILNUM ="pageNo";
	/**处理邮件时的消息id*/
	public static final String FRINEDS_PARAM_MAILID ="massageId";
	/**邮件类型*/
	public static final String FRINEDS_PARAM_MAILTYPE ="mailtype";
	/**玩家 id*/
	public static final String FRINEDS_PARAM_SENDMAIL_TOUSER ="toUser";
	/**发送的消息*/
	public static final String FRINEDS_PARAM_SENDMAIL_CONTENT ="content";
	/**发送消息的类型*/
	public static final String FRINEDS_PARAM_SENDMAIL_MAIL_TYPE ="mailType";
	/**玩家类型*/
	public static final String FRINEDS_PARAM_SENDMAIL_TOUSER_TYPE ="toUserType";
	
	/**
	 * Location keys. The rank methods in ZhrtComment send both with empty strings.
	 */
	public static final String STRANGER_PARAM_LONGITUDE = "longitude";
	public static final String STRANGER_PARAM_LATITUDE = "latitude";
	public static final String STRANGER_PARAM_RANKCODE = "rankCode";
	public static final String STRANGER_PARAM_RANKTYPE = "rankType";
	public static final String STRANGER_PARAM_COUNT = "count";

	public static final String FRIENDS_PARAM_USERID = "userId";
	public static final String FRIENDS_PARAM_TYPE = "type";
	/**
	 * Same text as FRINEDS_PARAM_MAILSIZE and FRINEDS_PARAM_MAILNUM, so either pair gives
	 * identical keys in a request map; getRank uses this pair.
	 */
	public static final String FRIENDS_PARAM_PAGESIZE = "pageSize";
	public static final String FRIENDS_PARAM_PAGENO = "pageNo";
	
	public static final String FRIENDS_PARAM_INVITE_CODE = "inviteCode";
	
	/**
	 * Same value as FRIENDS_PARAM_TYPE, so if both are put into one HashMap, only the later value
	 * is kept.
	 */
	public static final String FRIENDS_PARAM_ADDORDEL_TYPE = "type";
	public static final String FRIENDS_PARAM_ADDORDEL_IDS = "ids";
	
	/**微信朋友圈 类型*/
	public static final String SHARE_PARAMS_TO_WX_TYPE = "wxtype";
	/**第三方跳转地址*/
	public static final String SHARE_PARAMS_TO_WX_APPURL = "wxappurl";
	/**微信图片地址*/
	public static final String SHARE_PARAMS_TO_WX_IMGURL = "wximgurl";
	/**
	 * Title, description and content keys that complete the WX share group after the type, jump
	 * and image keys above.
	 */
	public static final String SHARE_PARAMS_TO_WX_TITLE = "wxtitle";
	public static final String SHARE_PARAMS_TO_WX_DESCRIPT = "wxdescript";
	public static final String SHARE_PARAMS_TO_WX_CONTENT = "wxcontent";
	
	/**QQ空间分享参数*/
	public static final String SHARE_PARAMS_TO_QQ_IMAGE_URL = "qqImgturl";
	public static final String SHARE_PARAMS_TO_QQ_TARGET_URL = "qqtargeturl";
	public static final String SHARE_PARAMS_TO_QQ_SUMMARY = "summary";
	public static final String SHARE_PARAMS_TO_QQ_TITLE = "qqtitle";
	public static final String SHARE_PARAMS_TO_QQ_TYPE = "qqtype";
	/**
	 * The two WB keys close the QQ group; the image key is plain imgurl, with no platform prefix
	 * like the others.
	 */
	public static final String SHARE_PARAMS_TO_WB_IMG_URL = "imgurl";
	public static final String SHARE_PARAMS_TO_WB_CONTENT = "wbcontent";
}
