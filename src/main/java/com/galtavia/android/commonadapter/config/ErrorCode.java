/*
 * Shared constants for the adapter: init and login result codes, the own-SDK versus third-party
 * flags, statistics and lifecycle event types, login versus account-switch flags, third-party
 * login type ids and platform ids.
 */
package com.galtavia.android.commonadapter.config;

/**
 * 设置返回错误码和类型
 */
public class ErrorCode {
	//初始化
	public static int SDK_INIT_SUCCESS = 1;
	/**
	 * SDK_INIT_FAILURE and SDK_INIT_FAIL hold the same value, so either one matches a failure
	 * code. These init and login fields are static but not final, so reassigning one changes every
	 * comparison that reads it, such as ZHSDKInitialRes.toString.
	 */
	public static int SDK_INIT_FAILURE = -1;
	public static int SDK_INIT_FAIL = -1;
	//登陆
	public static int LOGIN_SUCCESS = 1;
	
	//声明使用我们SDK还是三方SDK，1：使用我们的， 2：不使用我们的
	public static String USE_ZHRT_SDK = "1";
	/**
	 * These flags are strings, so compare them with equals.
	 */
	public static String NOT_USE_ZHRT_SDK = "2";
	
	//生命周期的类型
	public static final int STATICS_TYPE_RESUME = 1;
	public static final int STATICS_TYPE_PAUSE = 2;
	
	public static final int NOW_SDK_TYPE_THIRD = 2;//三方sdk
	/**
	 * The own SDK is 1 and the third-party SDK is 2, the same numbering as the string pair above.
	 */
	public static final int NOW_SDK_TYPE_ZHRT = 1;//我们sdk
	//登录：交换账户
	public static final int LONGIN_FUNC_FLAG = 1;
	public static final int SWITCHACCOUNT_FUNC_FLAG = 2;
	
	//三方登陆的类型
	public static final String THIRD_LOGIN_TYPE_YSDK_QQ = "19";
	/**
	 * The eighteen login type ids are strings out of declaration order. Together they cover each
	 * value from 6 to 23 exactly once, so a new entry needs a value outside that range.
	 */
	public static final String THIRD_LOGIN_TYPE_YSDK_WX = "22";
	public static final String THIRD_LOGIN_TYPE_QIHOO360 = "6";
	public static final String THIRD_LOGIN_TYPE_LENOVO = "7";
	public static final String THIRD_LOGIN_TYPE_MEIZU = "8";
	public static final String THIRD_LOGIN_TYPE_SOGOU = "9";
	public static final String THIRD_LOGIN_TYPE_OPPO = "10";
	public static final String THIRD_LOGIN_TYPE_HUAWEI = "12";
	public static final String THIRD_LOGIN_TYPE_IQIYI = "11";
	public static final String THIRD_LOGIN_TYPE_GIONEE = "13";
	public static final String THIRD_LOGIN_TYPE_VIVO = "15";
	public static final String THIRD_LOGIN_TYPE_COOLPAD = "14";
	public static final String THIRD_LOGIN_TYPE_BAIDU = "16";
	public static final String THIRD_LOGIN_TYPE_WANDOUJIA = "17";
	public static final String THIRD_LOGIN_TYPE_MI = "18";
	public static final String THIRD_LOGIN_TYPE_ZHUOYI = "21";
	public static final String THIRD_LOGIN_TYPE_UC = "20";
	public static final String THIRD_LOGIN_TYPE_DY = "23";
	
	//平台标识：1 Android，2 iOS
	public static final String LIGHT_PLAT_ID_ANDROID = "1";
	public static final String LIGHT_PLAT_ID_IOS = "2";
	
	
	//生命周期回调的类型
	public static final int LIFECYCLE_TYPE_RESUME = 1;
	/**
	 * Lifecycle types reuse 1 and 2 for resume and pause, as in the statistics types above, then
	 * continue from 3 to 7.
	 */
	public static final int LIFECYCLE_TYPE_PAUSE = 2;
	public static final int LIFECYCLE_TYPE_STOP = 3;
	public static final int LIFECYCLE_TYPE_DESTROY = 4;
	public static final int LIFECYCLE_TYPE_RESTART = 5;
	public static final int LIFECYCLE_TYPE_ACTIVITYRESULT = 6;
	public static final int LIFECYCLE_TYPE_NEWINTENT = 7;
}
