package com.ralvavel.usercenter.interfaces;

/**
 * 完成忘记密码后密码重置结果通知接口
 */

public interface ForgetListener {
    /**
     * 忘记密码成功
     *
     * @param state 结果状态
     */
    void onSuccess(int state);
    /**
     * 忘记密码异常
     */
    void onFailure();

}
