/*
 * Receives either the loaded UserInfo or a failure type code with message.
 */
package com.ralvavel.personalcenter.interfaces;

import com.ralvavel.usercenter.entity.UserInfo;

/**
 * 获取本地用户信息回调函数
 */
public interface UserInfoListener {
    public void onComplete(UserInfo userInfo);

    public void onFailure(int type, String msg);
}
