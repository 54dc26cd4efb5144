/*
 * Holds the user profile from a login: user type, token, id, offline flag, encrypted and plain
 * phone, small avatar, nickname and sex. It is filled through setters or the nine-argument
 * constructor and nested inside ZHLoginRes. toString decodes two string codes: user type "1"
 * prints as 正式用户 and sex "1" as 男. Any other value, null included, prints as 临时用户 and 女.
 */
package com.galtavia.android.commonadapter.entities;

public class ZHUserLoginInfo{
 private String userType;//用户类型
 private String token;// 登陆令牌
 private String userId;//用户id
 private boolean isOffLine;// 是否为离线登陆
 private String phoneEnc; //密文手机号
 private String userPhone; //明文手机
 
 private String  avatar_s;//用户头像(小)
 private String nickName;//用户昵称
 private String sex;//性别
 
 
 public String getUserType() {
	return userType;
}

public void setUserType(String userType) {
	this.userType = userType;
}

public String getToken() {
	return token;
}
public void setToken(String token) {
	this.token = token;
}
public String getUserId() {
	return userId;
}
public void setUserId(String userId) {
	this.userId = userId;
}
public boolean isOffLine() {
	return isOffLine;
}
public void setOffLine(boolean isOffLine) {
	this.isOffLine = isOffLine;
}
public String getPhoneEnc() {
	return phoneEnc;
}
public void setPhoneEnc(String phoneEnc) {
	this.phoneEnc = phoneEnc;
}
public String getUserPhone() {
	return userPhone;
}
public void setUserPhone(String userPhone) {
	this.userPhone = userPhone;
}
public String getAvatar_s() {
	return avatar_s;
}
public void setAvatar_s(String avatar_s) {
	this.avatar_s = avatar_s;
}
public String getNickName() {
	return nickName;
}
public void setNickName(String nickName) {
	this.nickName = nickName;
}
public String getSex() {
	return sex;
}
public void setSex(String sex) {
	this.sex = sex;
}

public ZHUserLoginInfo(String userType, String token, String userId,
		boolean isOffLine, String phoneEnc, String userPhone,
		 String avatar_s, String nickName,
		String sex) {
	super();
	this.userType = userType;
	this.token = token;
	this.userId = userId;
	this.isOffLine = isOffLine;
	this.phoneEnc = phoneEnc;
	this.userPhone = userPhone;
	
	this.avatar_s = avatar_s;
	this.nickName = nickName;
	this.sex = sex;
}

public ZHUserLoginInfo() {
	super();
}

@Override
public String toString() {
	// Each check puts the literal first in "1".equals(...), so a null field falls to the else
	// label instead of throwing. For example, a null sex prints 女.
	return "ZHUserLoginInfo [用户类型="
			+ (("1".equals(userType)) ? "正式用户" : "临时用户") + ",登录令牌=" + token
			+ ", 用户id=" + userId + ", 是否为离线登录=" + (isOffLine ? "是" : "否")
			+ ", 加密用户=" + phoneEnc + ", 明文手机号="
			+ userPhone + ", 头像url=" + avatar_s
			+ ", 用户昵称=" + nickName + ", 性别="
			+ ("1".equals(sex) ? "男" : "女") + "]";
}


}
