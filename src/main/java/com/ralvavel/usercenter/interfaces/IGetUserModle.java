/*
 * One-method callback that receives an integer type value.
 */
package com.ralvavel.usercenter.interfaces;

/**
 * 判断创建账号、qq、wx 是否需要展示的监听回调
 */
public interface IGetUserModle {
    void onUserType(int type);
}
