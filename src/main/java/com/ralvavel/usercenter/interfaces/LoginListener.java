package com.ralvavel.usercenter.interfaces;

import com.ralvavel.usercenter.entity.UserInfo;

/**
 * 登录结果通知接口
 */

public interface LoginListener {
    /**
     * 登录成功
     */
    void onSuccess(UserInfo mUserInfo);

    /**
     * 按钮关闭退出
     */
    void onCloseState();

    /***
     * 登录异常
     */
    void onFailure(int code);
}
