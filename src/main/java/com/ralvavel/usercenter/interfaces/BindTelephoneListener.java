package com.ralvavel.usercenter.interfaces;

/**
 * 绑定手机结果通知监听
 */

public interface BindTelephoneListener {
    /**
     * 绑定成功
     *
     * @param userId    用户的userId
     * @param telephone 绑定的手机号
     * @param phoneEnc  加密的手机号
     */
    void onBindSuccess(String userId, String telephone, String phoneEnc);

    /***
     * 绑定失败
     *
     * @param errorCode 错误码
     * @param message   错误信息
     */
    void onBindFailure(int errorCode, String message);
}
