/*
 * Builds a ZHLoginRes from a user-center UserInfo. It copies avatar, nickname, encrypted and plain
 * phone, sex, token and user id into a ZHUserLoginInfo. The user type is taken from the from-flag,
 * and the offline flag follows isOffLine. Both branches set the code to LOGIN_SUCCESS.
 */
package com.galtavia.android.commonadapter.utils;

import com.ralvavel.usercenter.entity.UserInfo;
import com.galtavia.android.commonadapter.config.ErrorCode;
import com.galtavia.android.commonadapter.entities.ZHLoginRes;
import com.galtavia.android.commonadapter.entities.ZHUserLoginInfo;

public class UserInfoUtil {

    /* 将用户信息封装为登录结果 */
    public static ZHLoginRes packageZhLoginRes(UserInfo userInfo, boolean isOffLine) {
        ZHLoginRes retObj = new ZHLoginRes();

        ZHUserLoginInfo loginUserInfo = new ZHUserLoginInfo();
        // The offline path accepts a null userInfo. The result then carries only the offline flag
        // and the success code, with no user fields and no login type.
        if (isOffLine) {
            if (userInfo != null) {
                loginUserInfo.setAvatar_s(userInfo.getAvatar_s());
                loginUserInfo.setNickName(userInfo.getNickname());
                loginUserInfo.setPhoneEnc(userInfo.getPhoneEnc());
                loginUserInfo.setSex(userInfo.getSex());
                loginUserInfo.setToken(userInfo.getToken());
                loginUserInfo.setUserId(userInfo.getUserId());
                loginUserInfo.setUserPhone(userInfo.getUserPhone());
                loginUserInfo.setUserType(userInfo.getFromFlag());
            }
            loginUserInfo.setOffLine(true);
            retObj.setUserInfo(loginUserInfo);
            if (userInfo != null) {
                retObj.setLoginType(userInfo.getLoginType());
            }
            retObj.setCode(ErrorCode.LOGIN_SUCCESS);
        } else {
            // The online path reads userInfo with no null check, so callers must pass a non-null
            // user when isOffLine is false.
            loginUserInfo.setAvatar_s(userInfo.getAvatar_s());
            loginUserInfo.setNickName(userInfo.getNickname());
            loginUserInfo.setPhoneEnc(userInfo.getPhoneEnc());
            loginUserInfo.setSex(userInfo.getSex());
            loginUserInfo.setToken(userInfo.getToken());
            loginUserInfo.setUserId(userInfo.getUserId());
            loginUserInfo.setUserPhone(userInfo.getUserPhone());
            loginUserInfo.setUserType(userInfo.getFromFlag());
            loginUserInfo.setOffLine(false);
            retObj.setUserInfo(loginUserInfo);
            retObj.setLoginType(userInfo.getLoginType());
            retObj.setCode(ErrorCode.LOGIN_SUCCESS);
        }
        return retObj;
    }
}
