/*
 * Guest registration outcome callback; success and failure both report an integer state.
 */
package com.ralvavel.usercenter.interfaces;

public interface IFastRegisterListener {
    /***
     *  游客注册成功
     * @param state
     */
    void onRegisterSuccess(int state);

    /***
     * 游客注册失败
     */
    void onRegisterFailure(int state);
}
