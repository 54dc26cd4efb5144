/*
 * WeChat share outcome callback with complete, cancel and error; none carries data.
 */
package com.ralvavel.usercenter.interfaces;

public interface IWxShareListener {
    void onComplete();

    void onCancel();

    void onError();
}
