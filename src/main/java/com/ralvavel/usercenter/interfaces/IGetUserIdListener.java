/*
 * Account lookup callback: success delivers a UserInfo, failure an integer code.
 */
package com.ralvavel.usercenter.interfaces;

import com.ralvavel.usercenter.entity.UserInfo;

/**
 * 获取账号监听接口类
 */
public interface IGetUserIdListener {
    void onGetUserIdSuccess(UserInfo userInfo);

    void onGetUserIdFailure(int code);
}
