package com.ralvavel.usercenter.interfaces;

/**
 * 点击QQ和微信登录回调监听
 */

public interface TencentLoginListener {
    /**
     * 微信登录按钮点击
     */
    void onWxButtonClick();

    /**
     * qq登录按钮点击
     */
    void onQQButtonClick();

    /**
     * 关闭按钮点击
     */
    void onCloseButtonClic();
}
