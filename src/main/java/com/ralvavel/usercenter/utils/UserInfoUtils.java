/*
 * Resets a UserInfo in place to a logged-out shape, clearing its token, money, avatar, profile and
 * third-party fields to empty strings and giving its numeric fields fixed defaults.
 */
package com.ralvavel.usercenter.utils;

import com.ralvavel.usercenter.entity.UserInfo;

public class UserInfoUtils {
	public static void rmoveUserInfo(UserInfo userInfo) {
		userInfo.setAccountMoney("");
		userInfo.setToken("");
		userInfo.setAccountType("");
		userInfo.setAvatar_b("");
		userInfo.setAvatar_m("");
		userInfo.setAvatar_b("");
		userInfo.setAvatar_s("");
		userInfo.setBirthday("");
		// Numeric fields are not all zeroed: loginType and state go to 0, while payPwdLevel goes
		// to 1.
		userInfo.setLoginType(0);
		userInfo.setNickname("");
		userInfo.setPayPwdLevel(1);
		userInfo.setQqNickName("");
		userInfo.setQqOpenid("");
		userInfo.setQqAvatarUrl("");
		userInfo.setState(0);
		userInfo.setWxOpenid("");
		userInfo.setWxNickName("");
		userInfo.setWxAvatarUrl("");
		userInfo.setWbOpenId("");
		userInfo.setUserPhone("");
		userInfo.setVirtualCurrency("");
	}
}
