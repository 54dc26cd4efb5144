package com.ralvavel.usercenter.interfaces;

/**
 * 绑定手机结果通知监听
 */

public interface BindTelephoneListener {
    /**
     * 绑定成功
     *
     * @param telephone 绑定的手机号
     * @param userId    用户的userId
     * @param token     用户的token
     */
    void onBindSuccess(String telephone, String userId, String token);

    /***
     * 绑定失败
     *
     * @param errorCode 错误码
     * @param message   错误信息
     */
    void onBindFailure(int errorCode, String message);
}
