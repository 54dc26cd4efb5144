/*
 * Shared key names and codes for the user-center screens. The String values name stored account
 * fields, download paths and other saved or passed values, and the int values tag which screen led
 * to the login page. The constants before the login codes are final. The fields from the login
 * codes on are plain public statics, so any code may reassign them, and every reader then sees the
 * new value.
 */
package com.ralvavel.usercenter.utils;

/**
 * 常量
 * @ClassName: ConstantValue
 *
 */
public class ConstantValue {

	public static final String UPDATEVERNAME = "updateVerName";
	//保存用户帐号信息
	public static final String ACCOUNTTYPE = "accountType";//用户帐号分层类型
	public static final String EMAIL = "email";//邮箱地址
	public static final String BIRTHDAY = "birthday";//出生日期
	public static final String PASSWORDLEVEL = "passwordLevel";//密码级别
	public static final String PAYPWD = "payPwdLevel";//支付密码级别
	public static final String GAMEGOOGINFO = "GamegoodsInfo";//游戏信息

	public static final String DOWNFILE = "downFile";
	/**
	 * DownloadFileUtil passes the same text "downPath" as a literal to FileUtil.saveString, so
	 * keep the two in step if either changes.
	 */
	public static final String DOWNFILEPATH = "downPath";
	public static final String IMGPATH  =  "imgPath";
	public static final String IMGQRCODEPATH  =  "imgQRCodePath";
	//上传合约通讯录成功标识
	public static final String UPLOADCONTACTSUCCESS = "uploadContactSuccess";


	//跳转登录页面标识
	public static int LOGININ_FROM_MAIL = 201;//从邮箱进入登录
	/**
	 * The entry codes 201 to 204, 301 and 600 don't overlap the values 1 to 3 below, so comparing
	 * them as plain ints can't confuse one with another.
	 */
	public static int LOGININ_FROM_FRIENDS = 202;//从好友进入登录
	public static int LOGININ_FROM_RANK = 203;//从  动态排行榜    进入登录
	public static int LOGININ_FROM_Competive = 204;//从  好友竞技   进入登录
	public static int LOGININ_FROM_INTERFACE = 600;//从  其他刚进入游戏界面   进入登录
	public static int LOGIN_TO_USER_CENTER = 1;
	public static int LOGIN_TO_FRIEND_CENTER = 2;
	public static int LOGININ_FROM_USER_CENTER = 3;//从个人中心进入
	public static int LOGININ_FROM_SECURITY_SETTING = 301;//从账户安全设置界面进入
	public static String SOURCE = "source";
	public static String DEST = "dest";
	public static String ISLOAD = "isLoad";

	public static String USERPHONE = "userphone";
	public static String NICKNAME = "nickname";
	public static String TOKEN = "token";
	public static String CONFIGFILE = "configFile";
	public static String QQNICKNAME = "qqNickName";
	public static String QQOPENID = "qqOpenId";
	public static String QQAVATAR = "qqAvatar";
	public static String WXNICKNAME = "wxNickName";
	public static String WXOPENID = "wxOpenId";
	public static String WXAVATAR = "wxAvatar";
	public static String WBOPENID = "wbOpenId";
	public static String WBAVATAR = "wbAvatar";
	public static String WBNICKNAME = "wbNickName";
	public static String USERID = "userId";
	public static String USERTYPE = "usertype";
	public static String USER_AVATAR = "user_avatar";
	public static String PHONE = "phone";
	public static String LOGINTYPE = "loginType";

}
