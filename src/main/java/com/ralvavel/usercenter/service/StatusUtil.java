/*
 * Holds the service's integer status codes as public constants and turns each one into Chinese
 * message text through a single static lookup. The codes fall into general outcomes (1, 2, -1),
 * network and unknown errors (400, 500), and interface codes in two blocks, 10100–10139 and
 * 10201–10211. getStatusMsg switches on a code and returns the message for it, or a generic retry
 * message for any value it does not list. The class keeps no state, so the lookup gives the same
 * answer no matter when or in what order it is called.
 */
package com.ralvavel.usercenter.service;

/**
 * Every constant is a compile-time int, which lets the switch below use it as a case label. A new
 * code needs both a constant and a matching case, or its lookup falls through to the default text.
 */
public class StatusUtil {
	
	//定义状态码
	
	//通用状态码
	//成功
	public static final int STATUS_CODE_SUCCESS = 1;
	//失败
	public static final int STATUS_CODE_PROCESS_FAIL = 2;
	//服务器返回异常
	public static final int STATUS_SERVERDATA_ERROR = -1;
	
	//网络及未知错误状态码
	//网络连接异常
	public static final int STATUS_CODE_NET_ERROR = 400;
	//未知错误
	public static final int STATUS_CODE_UNKONWN_ERROR = 500;
	
	//接口状态码
	//参数为空
	public static final int STATUS_CODE_PARAMETER_NULL = 10100;
	//platid校验失败
	public static final int STATUS_CODE_PLATID_ERROR = 10101;
	//imei校验失败
	public static final int STATUS_CODE_IMEI_ERROR = 10102;
	//电话号码格式错误，请重新输入
	public static final int STATUS_CODE_PHONE_ERROR = 10103;
	//新密码两次输入不一致
	public static final int STATUS_CODE_ENTERED_PASSWORDS_DIFFER = 10104;
	//验证码已过期，请重新输入
	public static final int STATUS_CODE_VERIFICATION_OVERDUE = 10105;
	//该账号已注册过，请您直接登录
	public static final int STATUS_CODE_ACCOUNT_REGISTERED = 10106;
	//新旧密码一样，请重新输入
	public static final int STATUS_CODE_OLD_NEW_PASSWORD_SAME = 10107;
	//请输入正确的验证码
	public static final int STATUS_CODE_VERIFICATION_NOT_EXIST = 10108;
	//function校验失败
	public static final int STATUS_CODE_FUNCTION_ERROR = 10109;
	//原密码输入有误，请重新输入
	public static final int STATUS_CODE_OLD_PASSWORD_ERROR = 10110;
	//您不是注册用户，请先注册
	public static final int STATUS_CODE_ACCOUNT_NOT_EXIST = 10111;
	//账户或密码错误
	public static final int STATUS_CODE_ACCOUNT_OR_PWD_ERROR = 10112;
	//账户余额不足
	public static final int STATUS_CODE_BALANCE_NOT_ENOUGH = 10113;
	//数字类型参数格式不对
	public static final int STATUS_CODE_DIGITAL_TYPE_PARAMETER_ERROR = 10114;
	//支付密码错误，请重新输入
	public static final int STATUS_CODE_PAY_PWD_ERROR = 10115;
	//chanAppVerSeq不存在
	public static final int STATUS_CODE_CHANAPPVERSEQ_NOT_EXIST = 10116;
	//帐号已经存在，但获取帐号信息失败
	public static final int STATUS_CODE_GET_ACCOUNT_INFO_FAIL = 10117;
	//排行榜标识不存在
	public static final int STATUS_CODE_RANKCODE_NOT_EXIST = 10118;
	//该用户不是已经注册的用户
	public static final int STATUS_CODE_USER_UNREGISTERED = 10119;
	//第三方登录校验失败
	public static final int STATUS_CODE_THIRD_PARTY_ACCOUNT_CHECK_FAILED = 10120;
	//绑定第三方类型校验失败
	public static final int STATUS_CODE_THIRD_PARTY_ACCOUNT_BIND_TYPE_CHECK_FAILED = 10121;
	//第三方账户已注册，不能被绑定
	public static final int STATUS_CODE_THIRD_PARTY_ACCOUNT_REGISTERED = 10122;
	//该手机号已被其他账号绑定
	public static final int STATUS_CODE_THIRD_PARTY_ACCOUNT_BOUND = 10123;
	//查询签到日期错误
	public static final int STATUS_CODE_QUERY_SIGN_IN_DATE_ERROR = 10124;
	//SDK文件版本校验错误
	public static final int STATUS_CODE_SDK_VERSION_ERROR = 10125;
	//游戏数据文件版本校验错误
	public static final int STATUS_CODE_DATA_VERSION_ERROR = 10126;
	//原手机号码错误
	public static final int STATUS_CODE_ORIGINAL_PHONE_ERROR = 10127;
	//新手机号和原手机号相同
	public static final int STATUS_CODE_ORIGINAL_NEW_PHONE_SAME = 10128;
	//您的手机号已经被其他账号绑定了，请您换个号码吧
	public static final int STATUS_CODE_PHONE_REGISTERED_OR_BOUND = 10129;
	//消息不存在
	public static final int STATUS_CODE_MESSAGE_NOT_EXIST = 10130;
	//Pk或擂台不存在
	public static final int STATUS_CODE_PK_CHALLENGE_NOT_EXIST = 10131;
	//Pk或擂台挑战记录不存在
	public static final int STATUS_CODE_PK_CHALLENGE_RECORD_NOT_EXIST = 10132;
	//用户信息不存在
	public static final int STATUS_CODE_USERINFO_NOT_EXIT = 10134;
	//不能添加自己为好友
	public static final int STATUS_CODE_ADD_FRIENDS_ERROR = 10136;
	//对方为游客，不能被添加为好友
	public static final int STATUS_CODE_GUEST_CANT_ADD_FRIEND = 10137;
	//对方为iOS用户，不能被添加为好友
	public static final int STATUS_CODE_IOS_ANDROID_CONFIIC = 10138;
	//请绑定手机号后再添加好友哦~
	public static final int STATUS_CODE_IS_GUEST_NEED_UPDATA = 10139;
	//下发验证码失败,请重试！
	public static final int STATUS_CODE_ISSUED_VERIFICATION_ERROR = 10201;
	//用户已签到，不能重复签到
	public static final int STATUS_CODE_CANNOT_REPEAT_SIGN_IN = 10202;
	//解绑的第三方账号为注册时账号，不能解绑
	public static final int STATUS_CODE_UNBIND_ERROR_THIRD_PARTY_ACCOUNT_IS_REGISTER_ACCOUNT = 10203;
	//Token无效，需重新登录
	public static final int STATUS_CODE_TOKEN_INVALID = 10204;
	//Pk或擂台正在挑战中
	public static final int STATUS_CODE_PK_CHALLENGE_UNDER_CHALLENGE = 10205;
	//Pk或擂台已结束
	public static final int STATUS_CODE_PK_CHALLENGE_FINISHED = 10206;
	//Pk或擂台已过期
	public static final int STATUS_CODE_PK_CHALLENGE_EXPIRED = 10207;
	//道具数量不足
	public static final int STATUS_CODE_PROPS_LACK = 10208;
	//游戏服务异常
	public static final int STATUS_CODE_GAME_SERVICE_EXCEPTION = 10209;
	//不是好友关系
	public static final int STATUS_CODE_NOT_GOOD_FRIENDS = 10210;
	//对方已经是你的好友了
	public static final int STATUS_CODE_ADD_THE_SAME_FRRIEND = 10211;
	
	//获取错误信息
	public static String getStatusMsg(int status_code) {
		// Every branch below, default included, assigns this variable before the break, so the
		// starting value is never returned.
		String status_msg = "";
		// Case labels in an int switch must be distinct constants. If two constants that both have
		// cases here share a value, the class will not compile, which guards against reusing a
		// code number.
		switch (status_code) {
		// Only -1 matches here; any other negative input, such as -2, goes to default.
		case STATUS_SERVERDATA_ERROR:
			status_msg = "服务器返回数据错误";
			break;

		// Code 2 is named as a processing failure, but the caller receives a server-exception "try
		// again later" text rather than one naming the failure.
		case STATUS_CODE_PROCESS_FAIL:
			status_msg = "服务器异常，请您稍后再试";
			break;

		case STATUS_CODE_SUCCESS:
			status_msg = "操作成功";
			break;

		//无网络
		case 3:
			// Codes 3, 4 and 5 have no named constants and are matched by literal value. A
			// constant later given one of these values and its own case would be a duplicate
			// label.
			status_msg = "无网络";
			break;

		//初始化未成功
		case 4:
			status_msg = "初始化未成功";
			break;

		//自动登陆无用户信息
		case 5:
			status_msg = "自动登陆无用户信息";
			break;

		// Gets its own network-failure text, which differs from code 3's plain "no network"
		// message.
		case STATUS_CODE_NET_ERROR:
			status_msg = "网络连接失败，请您稍后再试";
			break;

		case STATUS_CODE_UNKONWN_ERROR:
			status_msg = "未知错误";
			break;

		// The interface block starts here. No constant exists for 10133 or 10135, so
		// getStatusMsg(10133) falls through to the default message.
		case STATUS_CODE_PARAMETER_NULL:
			status_msg = "参数为空";
			break;

		case STATUS_CODE_PLATID_ERROR:
			status_msg = "platid校验失败";
			break;

		case STATUS_CODE_IMEI_ERROR:
			status_msg = "imei校验失败";
			break;

		case STATUS_CODE_PHONE_ERROR:
			status_msg = "电话号码格式错误，请重新输入";
			break;

		case STATUS_CODE_ENTERED_PASSWORDS_DIFFER:
			status_msg = "新密码两次输入不一致";
			break;
			//验证码已过期，请重新输入
		case STATUS_CODE_VERIFICATION_OVERDUE:
			status_msg = "验证码已过期，请重新输入";
			break;
			//该账号已注册过，请您直接登录
		case STATUS_CODE_ACCOUNT_REGISTERED:
			// The returned text adds an exclamation mark that the constant's own comment lacks.
			// Callers comparing message strings must use this text, not the comment.
			status_msg = "该账号已注册过，请您直接登录！";
			break;
			//新旧密码一样，请重新输入
		case STATUS_CODE_OLD_NEW_PASSWORD_SAME:
			status_msg = "新旧密码一样，请重新输入";
			break;
			//请输入正确的验证码
		case STATUS_CODE_VERIFICATION_NOT_EXIST:
			status_msg = "请输入正确的验证码";
			break;
			//function校验失败
		case STATUS_CODE_FUNCTION_ERROR:
			status_msg = "function校验失败";
			break;
			//原密码输入有误，请重新输入
		case STATUS_CODE_OLD_PASSWORD_ERROR:
			status_msg = "原密码输入有误，请重新输入";
			break;
			//您不是注册用户，请先注册
		case STATUS_CODE_ACCOUNT_NOT_EXIST:
			status_msg = "您不是注册用户，请先注册";
			break;
			//账户或密码错误
		case STATUS_CODE_ACCOUNT_OR_PWD_ERROR:
			status_msg = "账户或密码错误";
			break;
			//账户余额不足
		case STATUS_CODE_BALANCE_NOT_ENOUGH:
			status_msg = "账户余额不足";
			break;
			//数字类型参数格式不对
		case STATUS_CODE_DIGITAL_TYPE_PARAMETER_ERROR:
			status_msg = "数字类型参数格式不对";
			break;
			//支付密码错误，请重新输入
		case STATUS_CODE_PAY_PWD_ERROR:
			status_msg = "支付密码错误，请重新输入";
			break;
			//chanAppVerSeq不存在
		case STATUS_CODE_CHANAPPVERSEQ_NOT_EXIST:
			status_msg = "chanAppVerSeq不存在";
			break;
			//帐号已经存在，但获取帐号信息失败
		case STATUS_CODE_GET_ACCOUNT_INFO_FAIL:
			status_msg = "帐号已经存在，但获取帐号信息失败";
			break;
			//上传排行榜时的排行榜标识rankCode在数据库不存在
		case STATUS_CODE_RANKCODE_NOT_EXIST:
			// For 10118 the returned text is longer than the constant's comment and refers
			// specifically to the rankCode sent with a leaderboard upload.
			status_msg = "上传排行榜时的排行榜标识rankCode在数据库不存在";
			break;
			//上传排行榜时的用户不是已经注册的用户
		case STATUS_CODE_USER_UNREGISTERED:
			// Likewise, 10119 returns leaderboard-upload wording, even though the constant's
			// comment describes an unregistered user in general.
			status_msg = "上传排行榜时的用户不是已经注册的用户";
			break;
			//第三方登录账户校验失败	
		case STATUS_CODE_THIRD_PARTY_ACCOUNT_CHECK_FAILED:
			status_msg = "第三方登录账户校验失败";
			break;
			//绑定第三方类型校验失败
		case STATUS_CODE_THIRD_PARTY_ACCOUNT_BIND_TYPE_CHECK_FAILED:
			status_msg = "绑定第三方账户类型校验失败";
			break;
			//第三方账户已注册，不能被绑定
		case STATUS_CODE_THIRD_PARTY_ACCOUNT_REGISTERED:
			status_msg = "第三方账户已注册，不能被绑定";
			break;
			//该手机号已被其他账号绑定
		case STATUS_CODE_THIRD_PARTY_ACCOUNT_BOUND:
			// The text for 10123 speaks of a phone number bound to another account, much like
			// 10129 further down. Callers that need to tell these cases apart must compare codes,
			// not messages.
			status_msg = "该手机号已被其他账号绑定";
			break;
			//查询签到记录日期错误
		case STATUS_CODE_QUERY_SIGN_IN_DATE_ERROR:
			status_msg = "查询签到记录日期错误";
			break;
			//sdk文件版本校验错误
		case STATUS_CODE_SDK_VERSION_ERROR:
			status_msg = "sdk文件版本校验错误";
			break;
			//游戏数据文件版本校验错误
		case STATUS_CODE_DATA_VERSION_ERROR:
			status_msg = "游戏数据文件版本校验错误";
			break;
			//原手机号码错误
		case STATUS_CODE_ORIGINAL_PHONE_ERROR:
			status_msg = "原手机号码错误";
			break;
			//新手机号和原手机号相同
		case STATUS_CODE_ORIGINAL_NEW_PHONE_SAME:
			status_msg = "新手机号和原手机号相同";
			break;
			//您的手机号已经被其他账号绑定了，请您换个号码吧
		case STATUS_CODE_PHONE_REGISTERED_OR_BOUND:
			// Near-duplicate of the 10123 text, with the added advice to choose another number.
			status_msg = "您的手机号已经被其他账号绑定了，请您换个号码吧";
			break;
			//消息不存在
		case STATUS_CODE_MESSAGE_NOT_EXIST:
			status_msg = "消息不存在";
			break;
		//Pk或擂台不存在
		case STATUS_CODE_PK_CHALLENGE_NOT_EXIST:
			status_msg = "Pk或擂台不存在";
			break;
		//Pk或擂台挑战记录不存在
		case STATUS_CODE_PK_CHALLENGE_RECORD_NOT_EXIST:
			status_msg = "Pk或擂台挑战记录不存在";
			break;
		//用户信息不存在
		case STATUS_CODE_USERINFO_NOT_EXIT:
			status_msg = "用户信息不存在";
			break;
		//不能添加自己为好友
		case STATUS_CODE_ADD_FRIENDS_ERROR:
			status_msg = "不能添加自己为好友";
			break;
			//对方为游客，不能被添加为好友
		case STATUS_CODE_GUEST_CANT_ADD_FRIEND:
			status_msg = "对方为游客，不能被添加为好友";
			break;
			//对方为IOS用户，不能被添加为好友
		case STATUS_CODE_IOS_ANDROID_CONFIIC:
			// The returned text keeps the "iOS" casing from the constant's comment rather than the
			// upper-case spelling in the comment above.
			status_msg = "对方为iOS用户，不能被添加为好友";
			break;
			//请绑定手机号后再添加好友哦~
		case STATUS_CODE_IS_GUEST_NEED_UPDATA:
			status_msg = "请绑定手机号后再添加好友哦~";
			break;
			//下发验证码失败
		case STATUS_CODE_ISSUED_VERIFICATION_ERROR:
			// The second interface block begins at 10201; values 10140 through 10200 have no case
			// and land in default.
			status_msg = "下发验证码失败,请重试！";
			break;
			//用户已经签到
		case STATUS_CODE_CANNOT_REPEAT_SIGN_IN:
			status_msg = "用户已签到，不能重复签到";
			break;
			//解绑的第三方账号为注册时账号，不能解绑
		case STATUS_CODE_UNBIND_ERROR_THIRD_PARTY_ACCOUNT_IS_REGISTER_ACCOUNT:
			status_msg = "解绑的第三方账号为注册时账号，不能解绑";
			break;
			//Token无效，需重新登录
		case STATUS_CODE_TOKEN_INVALID:
			status_msg = "Token无效，需重新登录";
			break;
			//Pk或擂台正在挑战中
		case STATUS_CODE_PK_CHALLENGE_UNDER_CHALLENGE:
			status_msg = "Pk或擂台正在挑战中";
			break;
		//Pk或擂台已结束
		case STATUS_CODE_PK_CHALLENGE_FINISHED:
			status_msg = "Pk或擂台已结束";
			break;
		//Pk或擂台已过期
		case STATUS_CODE_PK_CHALLENGE_EXPIRED:
			status_msg = "Pk或擂台已过期";
			break;
		//道具数量不足
		case STATUS_CODE_PROPS_LACK:
			status_msg = "道具数量不足";
			break;	
		//游戏服务异常
		case STATUS_CODE_GAME_SERVICE_EXCEPTION:
			// The returned text says access to the game server failed, which is wider wording than
			// the constant's comment.
			status_msg = "访问游戏服务器异常";
			break;
		//不是好友关系
		case STATUS_CODE_NOT_GOOD_FRIENDS:
			status_msg = "不是好友关系";
			break;
		//对方已经是你的好友
		case STATUS_CODE_ADD_THE_SAME_FRRIEND:
			// 10211 is the highest listed code, so any larger value, such as 10212, returns the
			// default text.
			status_msg = "对方已经是你的好友了";
			break;
			//其他问题，请重试
		default:
			// Catches every unlisted int, for example 0, 10133 or 600, and returns a generic
			// "unknown error, please retry" message. The method therefore never throws and never
			// returns null for any input.
			status_msg = "出现了未知错误，请重试";
			break;
		}
		
		// Returns one of the fixed strings assigned above, so calling it twice with the same code
		// gives equal text.
		return status_msg;
	}
	
}
