/*
 * Records user and SDK events and sends them to a statistics endpoint, keeping them on the device
 * while offline or after a failed post. Each behaveAdd* method fixes one behavior type id and
 * forwards to addUserBehavior, which fills a DefrayStatis with user, device, time and network
 * fields and passes it to upload. Under the class lock, upload takes all stored records out of
 * local storage, clears it and appends the new one, then either posts the batch or writes it back
 * when offline. Only the first 20 records go in each post; the server's reply decides what is
 * stored again.
 */
package com.ralvavel.usercenter.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import com.ralvavel.netframework.OkHttpUtils;
import com.ralvavel.netframework.callback.JsonCallback;
import com.ralvavel.netframework.utils.L;
import com.ralvavel.usercenter.PlatmInfo;
import com.ralvavel.usercenter.TerminalInfo;
import com.ralvavel.usercenter.Url;
import com.ralvavel.usercenter.ZHLogin;
import com.ralvavel.usercenter.entity.DefrayStatis;
import com.ralvavel.usercenter.telephoneinfo.PhoneInfo;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.UUID;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户行为统计类
 */
public class UserBehaviorUtils {
	/**
	 * Log tag for upload messages; it is also appended to PlatmInfo.version to build the
	 * defrayStatis field.
	 */
	private static final String TAG = "UploadUserBehavior";
	/**
	 * 背景 code
	 */
	public static final String SDK_SMS_CODE_SUCCESS = "1201"; // 获取验证码成功
	/**
	 * Like the other String codes here, each value is only carried through addUserBehavior into
	 * the record's eventResCode; nothing in this class checks or maps it.
	 */
	public static final String SDK_SMS_CODE_FAIL = "1202"; // 获取验证码失败
	public static final String SDK_SMS_LOGIN_FAIL = "1302"; // 动态注册失败
	public static final String SDK_SMS_LOGIN_EXCEPTION = "1303"; // 动态注册异常
	public static final String SDK_PHONE_LOGIN_FAIL = "1402"; // 手机登录失败
	public static final String SDK_PHONE_LOGIN_EXCETION = "1403"; // 手机登录异常
	public static final String SDK_PHONE_REGISTER_FAIL = "1502"; // 手机注册失败

	public static final String SDK_INIT_CODE_VELNEVIA_FAILURE = "1002"; // 账户充值失败
	public static final String SDK_INIT_CODE_VELNEVIA_EXCEPTION = "1003"; // 账户充值异常
	public static final String SDK_INIT_CODE_ANALYTIC_EXCEPTION = "1004"; // 解析异常
	/**
	 * UAM code
	 */
	public static final String SDK_UMA_CODE_EXCEPTION = "1103"; // 返回异常
	/**
	 * sdk内部错误 code
	 */
	public static final String SDK_NET_CODE = "20000"; // 网络异常

	public static final String SDK_INVALICODE_FAIL = "2502"; // 密码登录验证码校验失败
	public static final String SDK_INVALICODE_FAIL_FOGOT = "2512"; // 忘记密码验证码校验失败
	public static final String SDK_INVALICODE_FAIL_BINDPHONE = "2532"; // 绑定,修改手机验证码校验失败

	// ===============================360相关errcode
	public static final String HEHAVE_360INIT_SUCCESS = "2901";// 360_init成功
	public static final String HEHAVE_360INIT_ZHRTSDK_FAILURE = "2902";// 360_init中实时初始化失败
	public static final String HEHAVE_360INIT_PARAMERROR = "2903";// 360_init中SDK的appId或appKey为空
	public static final String HEHAVE_360INIT_EXCEPTION = "2904";// 360_init中发生异常
	public static final String HEHAVE_360INIT_FAILUREFORALL = "29301";// 紧急情况初始化错误

	public static final String HEHAVE_360LOGIN_SUCCESS = "3001";// 360登录 登录成功
	public static final String HEHAVE_360LOGIN_TOUCH = "3002";// 360登录 登录取消
	public static final String HEHAVE_360LOGIN_CANCEL = "3003";// 360登录 登录取消
	public static final String HEHAVE_360LOGIN_NOTOKEN = "3004";// 360登录 成功获取到token为空
	public static final String HEHAVE_360LOGIN_ZHRTSDK_FAILURE = "3005";// 360_init中实时初始化失败

	public static final String HEHAVE_360SWITCH_SUCCESS = "3101";// 360切换帐号 登录成功
	public static final String HEHAVE_360SWITCH_TOUCH = "3102";// 360切换帐号 切换帐号
	public static final String HEHAVE_360SWITCH_CANCEL = "3103";// 360切换帐号 切换帐号
	public static final String HEHAVE_360SWITCH_NOTOKEN = "3104";// 360切换帐号 登录成功，但是token为空
	public static final String HEHAVE_360SWITCH_ZHRTSDK_FAILURE = "3105";// 360_init中实时初始化失败

	public static final String HEHAVE_360SLOGOUT_SUCCESS = "3201";// 360退出帐号 退出成功
	public static final String HEHAVE_360SLOGOUT_NOTLOGIN = "3202";// 360退出帐号 没有登录

	public static final String HEHAVE_360PAY_SUCCESS = "3301";// 360支付回调状态
																// 支付成功
	public static final String HEHAVE_360PAY_TOUCH = "3302";// 360支付回调状态 支付取消
	public static final String HEHAVE_360PAY_NOLOGIN = "3303";// 360支付回调状态
																// 还未登录
	public static final String HEHAVE_360PAY_CANCEL = "3304";// 360支付回调状态
																// 支付取消
	public static final String HEHAVE_360PAY_FAILURE = "3305";// 360支付回调状态
																// 支付异常
	public static final String HEHAVE_360PAY_ING = "3306";// 360支付回调状态 支付中
	public static final String HEHAVE_360PAY_WRONGTOKEN = "3307";// 360支付回调状态
																	// 用户登录信息过期或被修改
	public static final String HEHAVE_360PAY_WRONGLOGIN = "3308";// 360支付回调状态 用上用户的未登录
	public static final String HEHAVE_360PAY_NOGAMEINFO = "3309";// 360支付回调状态
																	// 没有游戏信息
	public static final String HEHAVE_360PAY_ERRORPARAM = "3310";// 360支付回调状态 支付的参数错误

	public static final String HEHAVE_360QUIT_SUCCESS = "3501";// 360退出游戏的回调状态
																// 你确定退出游戏吗
	public static final String HEHAVE_360QUIT_TOUCH = "3502";// 360退出游戏的回调状态
																// 关闭窗口
	public static final String HEHAVE_360QUIT_CANCEL = "3503";// 360退出游戏的回调状态
																// 关闭窗口

	public static final String HEHAVE_360DESTORY_SUCCESS = "3401";// 360destroy
																	// 销毁SDK成功

	// ===============================

	// ===============================支付行为code
	public static final String HEHAVE_TOUCH = "21100"; // 充值行为开始
	public static final String HEHAVE_TAG = "";
	public static final String HEHAVE_LOGIN_CLOSE = "21102";
	public static final String HEHAVE_REGISTER_CLOSE = "21103"; // 注册关闭
	public static final String HEHAVE_LOGINTHIRD_CANCEL = "21104"; // 三方登陆取消
	public static final String HEHAVE_LOGINTHIRD_FAILURE = "21105"; // 三方登陆失败
	public static final String HEHAVE_LOGINTHIRD_SUCCESS = "21106"; // 三方登陆成功
	public static final String HEHAVE_THIRD_PAY = "21200"; // 三方支付
	public static final String HEHAVE_PHONEFEE_PAY = "21201"; // 手机账单支付
	public static final String HEHAVE_DEFAULT_PAY = "21202"; // 默认支付认证
	public static final String HEHAVE_BALANCE_PAY = "21203"; // 点币支付
	public static final String HEHAVE_PAY_ALIPAY = "21204"; // 支付宝支付
	public static final String HEHAVE_PAY_WX = "21205"; // 微信支付
	public static final String HEHAVE_PAY_UNIONPAY = "21206"; // 银联支付
	public static final String HEHAVE_PAY_RECHARGE_CARD = "21207"; // 充值卡（点卡）支付
	public static final String HEHAVE_PAY_TIME_CARD = "21208"; // 月卡（时间卡）支付

	public static final String HEHAVE_GUEST_LOGIN_ERROR = "21702"; // 游客登陆失败
	public static final String HEHAVE_TRUST_LOGIN = "2402"; // 越狱登陆
	public static final String HEHAVE_REGISTER_LOGIN = "2202"; // 注册登陆
	public static final String HEHAVE_AUTOSMS_LOGIN = "2102"; // 自动短登陆
	public static final String HEHAVE_AUTO_LOGIN = "2302"; // 自动登陆

	public static final String HEHAVE_QUICK_LOGIN_CLOSE = "3003"; // 快速登陆页关闭
	public static final String HEHAVE_DISPLAY_LOGIN_CLOSE = "3002"; // 帐号密码登陆页关闭
	public static final String HEHAVE_SMS_LOGIN_CLOSE = "3004"; // 动态短登陆页关闭
	public static final String HEHAVE_TRUST_LOGIN_CLOSE = "3001"; // 自动登陆页关闭
	public static final String HEHAVE_CHANGE_ZHLOGIN = "3014"; // 切换帐号

	// 行为结果：0成功，1失败，-1触发
	public static final int HEHAVE_RESULT_SUC = 0;
	public static final int HEHAVE_RESULT_FAIL = 1;
	public static final int HEHAVE_RESULT_TOUCH = -1;

	/*
	 * 0开始，1 request，2 user ，3登录，4注册，5账号找回，6支付1位数 3位 001 短信（动态）登录 002
	 * 手机密码登录 003 账号密码登录 004 账号星球登录 005 QQ 登录 006 微信登录 007 微博登录 008 绑定（手机账号）
	 * 009 注册（手机账号） 010 520游客账号（选框） 011 绑定失败 012 token 或者 usersession 失败
	 */
	public static final int HEHAVE_TYPE_START_GAME = 1100; // 游戏返回了token
	/**
	 * These int ids become the record's behavId; several four-digit ids begin with a two-digit id
	 * here, as 1100 and 1101 with 11, 1401 to 1412 with 14, 1611 with 16, 1701 with 17 and 2511
	 * with 25.
	 */
	public static final int HEHAVE_TYPE_UAM = 11; // token登陆
	public static final int HEHAVE_TYPE_UAM_GET_PHONE = 1101;// Token
																// 登陆时获取绑定手机时间

	public static final int HEHAVE_TYPE_SMS = 12;// 获取验证码统计

	public static final int HEHAVE_TYPE_DISPLAY_LOGIN = 1401;// 打开帐号密码登录页
	public static final int HEHAVE_TYPE_DISPLAY_LOGIN_ERROR = 1402;// 帐号密码登录失败
	public static final int HEHAVE_TYPE_SELECT_LOGIN = 1411;// 打开登入页选框
	public static final int HEHAVE_TYPE_SELECT_PHONE_LOGIN = 1412;// 打开帐号密码登入页并点击手机登入

	public static final int HEHAVE_TYPE_SMS_LOGIN = 13; // 短信登陆
	public static final int HEHAVE_TYPE_PHONE_LOGIN = 14; // 手机密码登陆
	public static final int HEHAVE_TYPE_PHONE_REGISTER = 15;// 手机注册

	public static final int HEHAVE_TYPE_INVALCODE = 25;// 验证码验证
	public static final int HEHAVE_TYPE_SELECT_INVALCODE = 2511;// 打开验证码选框验证与重新发送
	public static final int HEHAVE_TYPE_LOGIN_REGISTR_CLOSE = 16;// 登入注册页面关闭按钮

	public static final int HEHAVE_TYPE_LOGIN_SELECT_CLOSE = 1611;// 打开选框-》登入注册页面关闭按钮

	public static final int HEHAVE_TYPE_PAY = 26;// 支付统计 金币数统计

	public static final int HEHAVE_TYPE_GUEST_LOGIN = 17;// 游客登陆
	public static final int HEHAVE_TYPE_GUEST_LOGIN_BY_USER = 1701;// 用户选择游客登陆

	public static final int HEHAVE_TYPE_QQ_LOGIN = 18;// qq 登陆
	public static final int HEHAVE_TYPE_WX_LOGIN = 19;// 微信登陆
	public static final int HEHAVE_TYPE_WB_LOGIN = 20;// 微博登陆

	public static final int HEHAVE_TYPE_AUTOSMS_LOGIN = 21;// 自动短信登陆
	public static final int HEHAVE_TYPE_REGISTER_LOGIN = 22;// 注册登陆
	public static final int HEHAVE_TYPE_AUTO_LOGIN = 23;// 自动登录
	public static final int HEHAVE_TYPE_TRUST_LOGIN = 24;// 越狱登陆到游戏

	public static final int HEHAVE_TYPE_INIT = 10;// 初始化

	public static final int HEHAVE_TYPE_EXIT = 27;// 退出游戏

	public static final int HEHAVE_TYPE_PLAY_TIME = 28;// 游戏时长统计

	// 360专用behaveType(29到36)
	public static final int HEHAVE_360TYPE_INIT = 29;// 初始化
	/**
	 * The 360 types use 29 to 36, just above the two-digit general types, which run from 10 to 28.
	 */
	public static final int HEHAVE_360TYPE_LOGIN = 30;// 登录
	public static final int HEHAVE_360TYPE_SWITCHACCOUNT = 31;// 切换帐号
	public static final int HEHAVE_360TYPE_LOGOUT = 32;// 退出帐号
	public static final int HEHAVE_360TYPE_PAY = 33;// 支付
	public static final int HEHAVE_360TYPE_DESTORY = 34;// 销毁sdk
	public static final int HEHAVE_360TYPE_QUITGAME = 35;// 退出游戏
	public static final int HEHAVE_360TYPE_PLAY_TIME = 36;// 游戏时长统计
	// ===============================
	/* 存储当次Act的启动时间 */
	public final static String HEAVE_TIME_TAG = "";
	public final static String HEAVE_CHANNEL360_TIME_TAG = "";
	/**
	 * Key names only; nothing in this class reads or writes under them.
	 */
	public final static String SP_START_TIME = "SP_START_TIME";
	public final static String SP_CHANNEL360START_TIME = "SP_CHANNEL360START_TIME";

	public final static String HEHAVE_FLAG_SERVER = "";

	private Context mContext;

	private String defrayStatis = PlatmInfo.version + TAG;

	/**
	 * Holder for the single shared instance that getInstance creates.
	 */
	private static UserBehaviorUtils mUpload;

	/**
	 * Gives mobileTime as local date and time to the second; SimpleDateFormat keeps mutable state,
	 * and its only use is inside the class-synchronized addUserBehavior, so two formats never run
	 * at once.
	 */
	private static DateFormat formatter = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");
	private static boolean isUploading;

	/** 上传游戏初始化 */
	public static void behaveAddInit(Context context, int behaveResult,
			String behaveStatus) {
		// Each behaveAdd* wrapper like this one only fixes the behaviorId; the result (0, 1 or -1
		// per the HEHAVE_RESULT constants) and the code pass through unchanged.
		addUserBehavior(context, HEHAVE_TYPE_INIT, behaveResult, behaveStatus);
	}

	/** behavetype1100 开始游戏 */
	public static void behaveStartGame(Context context, int behaveResult,
			String behaveStatus) {
		addUserBehavior(context, HEHAVE_TYPE_START_GAME, behaveResult,
				behaveStatus);
	}

	/** behavetype11 token登陆调用 Token获取 */
	public static void behaveAddUam(Context context, int behaveResult,
			String behaveStatus) {
		addUserBehavior(context, HEHAVE_TYPE_UAM, behaveResult, behaveStatus);
	}

	/** behavetype1101 token 获取登陆后绑定手机时间 */
	public static void behaveAddUamGetPhone(Context context, int behaveResult,
			String behaveStatus) {
		addUserBehavior(context, HEHAVE_TYPE_UAM_GET_PHONE, behaveResult,
				behaveStatus);
	}

	/** behavetype 12 获取验证码 */
	public static void behaveAddSms(Context context, int behaveResult,
			String behaveStatus) {
		addUserBehavior(context, HEHAVE_TYPE_SMS, behaveResult, behaveStatus);
	}

	/** behavetype 16 登入注册页关闭按钮 */
	public static void behaveAddCloseLoginRegister(Context context,
			int behaveResult, String behaveStatus) {
		addUserBehavior(context, HEHAVE_TYPE_LOGIN_REGISTR_CLOSE, behaveResult,
				behaveStatus);
	}

	/** behavetype 1611 打开选框-》直接关闭 */
	public static void behaveAddSelectCloseLogin(Context context,
			int behaveResult, String behaveStatus) {
		addUserBehavior(context, HEHAVE_TYPE_LOGIN_SELECT_CLOSE, behaveResult,
				behaveStatus);
	}

	/** behavetype 13 动态登入 */
	public static void behaveAddSmsLogin(Context context, int behaveResult,
			String behaveStatus) {
		addUserBehavior(context, HEHAVE_TYPE_SMS_LOGIN, behaveResult,
				behaveStatus);
	}

	/** behavetype 1401 帐号密码登入页 */
	public static void behaveAddDisplayLogin(Context context, int behaveResult,
			String behaveStatus) {
		addUserBehavior(context, HEHAVE_TYPE_DISPLAY_LOGIN, behaveResult,
				behaveStatus);
	}

	/** behavetype 1411 打开选框 */
	public static void behaveAddSeletLoginOpen(Context context,
			int behaveResult, String behaveStatus) {
		addUserBehavior(context, HEHAVE_TYPE_SELECT_LOGIN, behaveResult,
				behaveStatus);
	}

	/** behavetype 14 手机登入 */
	public static void behaveAddPhoneLogin(Context context, int behaveResult,
			String behaveStatus) {
		addUserBehavior(context, HEHAVE_TYPE_PHONE_LOGIN, behaveResult,
				behaveStatus);
	}

	/** behavetype 1412 打开帐号密码登入页并点击手机登入 */
	public static void behaveAddSelectPhoneLogin(Context context,
			int behaveResult, String behaveStatus) {
		addUserBehavior(context, HEHAVE_TYPE_SELECT_PHONE_LOGIN, behaveResult,
				behaveStatus);
	}

	/** behavetype 15 手机注册 */
	public static void behaveAddPhoneRegister(Context context, int behaveResult,
			String behaveStatus) {
		addUserBehavior(context, HEHAVE_TYPE_PHONE_REGISTER, behaveResult,
				behaveStatus);
	}

	/** behavetype 25 验证码验证 */
	public static void behaveAddInvalicode(Context context, int behaveResult,
			String behaveStatus) {
		addUserBehavior(context, HEHAVE_TYPE_INVALCODE, behaveResult,
				behaveStatus);
	}

	/** behavetype 2511 打开验证码选框 */
	public static void behaveAddSelectInvalicode(Context context,
			int behaveResult, String behaveStatus) {
		addUserBehavior(context, HEHAVE_TYPE_SELECT_INVALCODE, behaveResult,
				behaveStatus);
	}

	/** behavetype 26 支付金币数统计 */
	public static void behaveAddPay(Context context, int behaveResult,
			String behaveStatus) {
		// Unlike the other wrappers, this one also logs the payment result and code at error level
		// before forwarding.
		Log.e("------支付-----", "----behaveResult=" + behaveResult
				+ "----behaveStatus=" + behaveStatus);
		addUserBehavior(context, HEHAVE_TYPE_PAY, behaveResult, behaveStatus);
	}

	/** behavetype 17 游客直接登陆调用Register获取token&userSission */
	public static void behaveAddGuestLogin(Context context, int behaveResult,
			String behaveStatus) {
		addUserBehavior(context, HEHAVE_TYPE_GUEST_LOGIN, behaveResult,
				behaveStatus);
	}

	/** behavetype 1701 用户勾选直接登陆调用Register获取token&userSission */
	public static void behaveAddGuestLoginByUser(Context context,
			int behaveResult, String behaveStatus) {
		addUserBehavior(context, HEHAVE_TYPE_GUEST_LOGIN_BY_USER, behaveResult,
				behaveStatus);
	}

	/** behavetype 27退出游戏 */
	public static void behaveAddExit(Context context, int behaveResult,
			String behaveStatus) {

		addUserBehavior(context, HEHAVE_TYPE_EXIT, behaveResult, behaveStatus);
	}

	/** behavetype 28 游戏时长统计 */
	public static void behaveAddPlayTime(Context context, int behaveResult,
			String behaveStatus) {
		addUserBehavior(context, HEHAVE_TYPE_PLAY_TIME, behaveResult,
				behaveStatus);
	}

	/** behavetype 18 QQ登陆 */
	public static void behaveAddQQLogin(Context context, int behaveResult,
			String behaveStatus) {
		addUserBehavior(context, HEHAVE_TYPE_QQ_LOGIN, behaveResult,
				behaveStatus);
	}

	/** behavetype 19 微信登陆 */
	public static void behaveAddWXLogin(Context context, int behaveResult,
			String behaveStatus) {
		addUserBehavior(context, HEHAVE_TYPE_WX_LOGIN, behaveResult,
				behaveStatus);
	}

	/** behavetype 20 微博登陆 */
	public static void behaveAddWBLogin(Context context, int behaveResult,
			String state) {
		// state is the event code, under a different parameter name than in the other wrappers.
		addUserBehavior(context, HEHAVE_TYPE_WB_LOGIN, behaveResult, state);
	}

	/** behavetype 21 自动短信登陆 */
	public static void behaveAddAutoSmsLogin(Context context, int behaveResult,
			String behaveStatus) {
		addUserBehavior(context, HEHAVE_TYPE_AUTOSMS_LOGIN, behaveResult,
				behaveStatus);
	}

	/** behavetype 22 注册登陆 */
	public static void behaveAddRegisterLogin(Context context, int behaveResult,
			String behaveStatus) {
		addUserBehavior(context, HEHAVE_TYPE_REGISTER_LOGIN, behaveResult,
				behaveStatus);
	}

	/** behavetype 23 自动登陆 */
	public static void behaveAddAutoLogin(Context context, int behaveResult,
			String behaveStatus) {
		addUserBehavior(context, HEHAVE_TYPE_AUTO_LOGIN, behaveResult,
				behaveStatus);
	}

	/** behavetype 24 越狱登陆 */
	public static void behaveAddTrustLogin(Context context, int behaveResult,
			String behaveStatus) {
		addUserBehavior(context, HEHAVE_TYPE_TRUST_LOGIN, behaveResult,
				behaveStatus);
	}

	// =====================================360专用behaveType

	/** 行为类型-360初始化 */
	public static void behaveAdd360Init(Context context, int behaveResult,
			String behaveStatus) {
		addUserBehavior(context, HEHAVE_360TYPE_INIT, behaveResult,
				behaveStatus);
	}

	/** 行为类型-360登录 */
	public static void behaveAdd360Login(Context context, int behaveResult,
			String behaveStatus) {
		addUserBehavior(context, HEHAVE_360TYPE_LOGIN, behaveResult,
				behaveStatus);
	}

	/** 行为类型-360切换帐号 */
	public static void behaveAdd360SwitchAccount(Context context,
			int behaveResult, String behaveStatus) {
		addUserBehavior(context, HEHAVE_360TYPE_SWITCHACCOUNT, behaveResult,
				behaveStatus);
	}

	/** 行为类型-360退出帐号 */
	public static void behaveAdd360Logout(Context context, int behaveResult,
			String behaveStatus) {
		addUserBehavior(context, HEHAVE_360TYPE_LOGOUT, behaveResult,
				behaveStatus);
	}

	/** 行为类型-360支付 */
	public static void behaveAdd360Pay(Context context, int behaveResult,
			String behaveStatus) {
		addUserBehavior(context, HEHAVE_360TYPE_PAY, behaveResult, behaveStatus);
	}

	/** 行为类型-360销毁sdk */
	public static void behaveAdd360Destory(Context context, int behaveResult,
			String behaveStatus) {
		addUserBehavior(context, HEHAVE_360TYPE_DESTORY, behaveResult,
				behaveStatus);
	}

	/** 行为类型-360退出游戏 */
	public static void behaveAdd360QuitGame(Context context, int behaveResult,
			String behaveStatus) {
		addUserBehavior(context, HEHAVE_360TYPE_QUITGAME, behaveResult,
				behaveStatus);
	}

	/** 行为类型-360游戏时长统计 */
	public static void behaveAdd360PlayTime(Context context, int behaveResult,
			String behaveStatus) {
		addUserBehavior(context, HEHAVE_360TYPE_PLAY_TIME, behaveResult,
				behaveStatus);
	}

	// =====================================360专用behaveType

	/**
	 * 实例化对象
	 */
	private UserBehaviorUtils() {
	}

	/**
	 * Returns one shared instance, creating it on the first call and reusing it afterwards.
	 */
	public static UserBehaviorUtils getInstance() {
		if (mUpload == null) {
			mUpload = new UserBehaviorUtils();
		}
		return mUpload;
	}

	/**
	 * 添加用户行为上传
	 * 
	 * @param context
	 *            上下文
	 * @param behaviorId
	 *            用户行为类型
	 * @param isSuccess
	 *            0成功，1失败
	 * @param code
	 *            事件结果码
	 */
	public static synchronized void addUserBehavior(Context context,
			int behaviorId, int isSuccess, String code) {
		// Each call builds its own record, so one event never shares an object with another.
		DefrayStatis statis = new DefrayStatis();

		statis.chanAppVerSeq = PlatmInfo.chanAppVerSeq; // 渠道id

		try {
			// A missing user, a null id and an empty id all map to an empty userId, so this field
			// is never null in records built here.
			if (ZHLogin.userInfo != null && ZHLogin.userInfo.getUserId() != null
					&& !"".equals(ZHLogin.userInfo.getUserId())) {
				statis.userId = ZHLogin.userInfo.getUserId();
			} else {
				statis.userId = "";
			}
			statis.behavId = behaviorId;

			// Device fields are copied from TerminalInfo's static values when the event happens,
			// not when the record is finally sent.
			statis.IMEI = TerminalInfo.imei;
			statis.IMSI = TerminalInfo.imsi;
			statis.mac = TerminalInfo.mac;
			statis.longitude = TerminalInfo.longitude;
			statis.latitude = TerminalInfo.latitude;
			statis.termModel = TerminalInfo.termModel;

			statis.termType = TerminalInfo.termType;// 0==unknow， 1==ios，
													// 2==android
			statis.mobileTime = formatter.format(new Date());
			// platId is "1" for every record built here, whatever the event type.
			statis.platId = "1"; // 0== 未知，1==gamecenter，2==360
			// isSuccess is turned into text, so 0, 1 and -1 give "0", "1" and "-1".
			statis.handleStat = isSuccess + ""; // 0== 成功，1== 失败

			// eventNetStat records connectivity at the moment of the event: 1 when online, 2 when
			// offline.
			if (!PhoneInfo.isNetworkAvailable(context)) {
				statis.eventNetStat = 2;
			} else {
				statis.eventNetStat = 1;
			}

			statis.eventResCode = code;
			System.out.println("eventResCode :" + code);
			statis.SDKVer = PlatmInfo.version;

			// id 进行，差，漏，拖上传用的键
			statis.id = PhoneInfo.getUUID();

			// Any exception while building or handing off the record is caught and printed, so
			// callers of the behaveAdd* wrappers never see it.
			upload(context, statis);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取序列文件上传 --------
	 * 
	 * @param context
	 *            上下文
	 * @param statis
	 *            用户行为
	 */
	public static void upload(Context context, DefrayStatis statis) {
		// Exceptions from merging, posting or storing are caught here too, so this method returns
		// normally.
		try {
			ArrayList<DefrayStatis> uploadInfoList = null;
			// Reading every stored record and clearing storage happen under the class lock, the
			// same one addUserBehavior holds, so two callers of this block can't both read the
			// same stored set before one clears it.
			synchronized (UserBehaviorUtils.class) {
				uploadInfoList = SerializeUtil.getAllUserBehavior(context);
				SerializeUtil.cleanAllBehavior(context); // 清除本地全部文件

				// Storage that yields null is treated as empty, so the new record is always added
				// to a real list.
				if (uploadInfoList == null) {
					uploadInfoList = new ArrayList<DefrayStatis>();
				}
				// Example: 3 stored records plus this event give a list of 4, which is then either
				// posted or written back whole.
				uploadInfoList.add(statis);
			}

			// This check decides the fate of the whole batch, separately from the eventNetStat
			// already set in the record.
			if (PhoneInfo.isNetworkAvailable(context)) {
				Log.v(TAG, " 网络可用，通过网络上传计费统计信息");
				uploadBehaviorThread(uploadInfoList, context);
			} else {
				// Offline, the merged list goes back to storage, so records build up until a call
				// finds the network available.
				SerializeUtil.putUserBehavior(context, uploadInfoList);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 上传用户行为 -------
	 * 
	 * @param uploadInfoList
	 *            用户行为
	 * @param context
	 *            上下文
	 */
	private static synchronized void uploadBehaviorThread(
			final ArrayList<DefrayStatis> uploadInfoList, final Context context) {
		try {
			// A null list means there is nothing to send.
			if (uploadInfoList == null) {
				return;
			}

			final String url = Url.getUserBehaviorUrl;
			L.e("===========>url", url + "::");
			L.e("需要上传的用户行为的个数", uploadInfoList.size() + "");
			// Only the first 20 records are serialized; any others stay in uploadInfoList for the
			// callbacks to store.
			String postData = getOutData(uploadInfoList);

			// Both callbacks close over uploadInfoList and context, so the list posted here is the
			// same object that is stored again or trimmed when the reply arrives.
			OkHttpUtils.post(url).postJson(postData)
					.execute(new JsonCallback<String>(String.class) {
						@Override
						public void onErrorResponse(Response response,
								Exception e) {
							// On a failed request the whole list, including the 20 that were sent,
							// is stored again for a later upload.
							SerializeUtil.putUserBehavior(context,
									uploadInfoList);
							L.e("===========================>", "上传用户行为失败");
						}

						@Override
						public void onSuccessResponse(String response) {
							if (null != response) {
								try {
									JSONObject json = new JSONObject(response);
									String status = json.getString("status");
									// Only status "1" counts as accepted; any other value stores
									// the list again. Once accepted, the records past the first 20,
									// which were not sent, are stored for the next upload.
									if ("1".equals(status)) {
										if (uploadInfoList.size() > 20) {
											// The tail is copied into a new ArrayList because
											// uploadInfoList is cleared right after and a subList
											// view would empty with it; e.g. 25 records store
											// indices 20 to 24, five records.
											SerializeUtil.putUserBehavior(context, new ArrayList<DefrayStatis>(
													uploadInfoList.subList(20, uploadInfoList.size())));
										}
									} else {
										SerializeUtil.putUserBehavior(context,
												uploadInfoList);
									}
									// Runs after whichever branch stored records, leaving the
									// in-memory list empty.
									uploadInfoList.clear();
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}
					});
		} catch (Exception e) {
		}
	}

	/**
	 * 获取数据json数组，最多20
	 */
	@SuppressLint("NewApi")
	private static String getOutData(ArrayList<DefrayStatis> statisList) {
		// Builds the JSON array text by hand from at most 20 records, with a comma after every
		// item but the last.
		StringBuffer sb = new StringBuffer();
		DefrayStatis statis = null;
		sb.append("[");

		// With 25 records, indices 0 to 19 are written and commas follow 0 to 18; with 3 records
		// the result is [a,b,c]; an empty list gives [].
		if (statisList.size() > 20) {
			for (int i = 0; i < 20; i++) {
				statis = statisList.get(i);
				String statisJson = statisItem2json(statis);
				// Index 19 is the last of the 20 items written, so it gets no comma.
				if (i < 19) {
					statisJson = statisJson + ",";
				}

				sb.append(statisJson);
			}
		} else {
			for (int i = 0; i < statisList.size(); i++) {
				statis = statisList.get(i);
				String statisJson = statisItem2json(statis);
				if (i < statisList.size() - 1) {
					statisJson = statisJson + ",";
				}
				sb.append(statisJson);
			}
		}
		sb.append("]");
		return sb.toString();
	}

	/**
	 * 获取json数据
	 */
	private static String statisItem2json(DefrayStatis statis) {
		// Fields joined with "" are sent as JSON strings, so behavId 26 goes out as "26" and
		// eventNetStat 1 as "1".
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("SDKVer", statis.SDKVer + "");
			// The record's IMEI field is sent under the lower-case key imei.
			jsonObject.put("imei", statis.IMEI);
			jsonObject.put("imsi", statis.IMSI);
			jsonObject.put("behavId", statis.behavId + "");
			jsonObject.put("chanAppVerSeq", statis.chanAppVerSeq);
			jsonObject.put("latitude", statis.latitude);
			jsonObject.put("longitude", statis.longitude);
			jsonObject.put("mac", statis.mac);
			jsonObject.put("mobileTime", statis.mobileTime);
			jsonObject.put("termModel", statis.termModel);
			// termType is read from TerminalInfo at send time, not from the record, so a stored
			// record goes out with the device's current value.
			jsonObject.put("termType", TerminalInfo.termType);
			jsonObject.put("userId", statis.userId);
			jsonObject.put("platId", statis.platId + "");
			jsonObject.put("uuid", statis.id + "");

			jsonObject.put("eventResCode", statis.eventResCode + "");
			jsonObject.put("eventNetStat", statis.eventNetStat + "");
			jsonObject.put("handleStat", statis.handleStat + "");
		} catch (JSONException e) {
			// A failed put is printed and the object built so far is still returned.
			e.printStackTrace();
		}

		return jsonObject.toString();
	}

	/**
	 * Gives a random UUID as 32 hex characters with the dashes removed.
	 */
	private static String getUUID() {
		return UUID.randomUUID().toString().replace("-", "");
	}
}
