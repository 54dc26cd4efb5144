package com.galtavia.android.commonadapter.config;

/**
 * sp持久化数据的key
 */
public class SPKey {
	// 持久化用户信息的key
	public static final String SP_USERINFO_KEY = "UserInfo";
	//持久化YSDK登录信息
	public static final String SP_YSDK_LOGIN_INFO_KEY = "YSDKLOGININFO";
	// 游戏商品列表
	public static final String SP_GAMEGOODS_INFO_KEY = "GAMEGOOGINFO";
}
