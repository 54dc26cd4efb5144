package com.ralvavel.usercenter.interfaces;

/**
 * 获取验证码监听
 */

public interface ValicodeListener {
    /**
     * 获取验证码成功
     */
    void onSuccess(int state, String result);

    /**
     * 获取验证码失败
     */
    void onFailure();
}
