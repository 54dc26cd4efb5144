/*
 * Callback pair for binding a third-party account; success carries the user id and open id, and
 * failure carries only an int code.
 */
package com.ralvavel.usercenter.interfaces;

/**
 * 绑定第三方账号结果通知接口
 */
public interface BindThirdListener {
    void onBindSuccess(String userId, String openId);

    void onBindFailure(int code);
}
