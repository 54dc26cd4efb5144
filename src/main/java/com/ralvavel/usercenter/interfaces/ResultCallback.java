/*
 * Generic request callback in which both outcomes pass an int type, a text, and an untyped object
 * that the receiver must cast.
 */
package com.ralvavel.usercenter.interfaces;

/**
 * 请求结果回调接口
 */
public interface ResultCallback {
    void onSuccess(int type, String info, Object obj);

    void onFailure(int type, String msg, Object obj);
}
