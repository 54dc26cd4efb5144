/*
 * Holds the string codes for binding types: phone, QQ, WeChat and Weibo, valued "1" to "4".
 */
package com.ralvavel.usercenter.utils;

public class UserCenterConstant {
	// 绑定类型（1：绑定手机号,2：绑定QQ号,3：绑定微信,4:绑定微博号）
	public static final String Binding_Type_Phone = "1"; // 绑定手机号
	public static final String Binding_Type_QQ = "2"; // QQ号
	public static final String Binding_Type_WX = "3"; // 微信号
	public static final String Binding_Type_SINAWB = "4"; // 微博号

}
