/*
 * Wraps a login outcome: status code, login type and a nested ZHUserLoginInfo. toString reports
 * success only for code 1 and appends the nested info's own toString.
 */
package com.galtavia.android.commonadapter.entities;

/**
 * 登录结果类
 */
public class ZHLoginRes {
    private int code;// 登陆状态
    private int loginType;// 登陆方式
    /**
     * The no-argument constructor leaves this null, and string concatenation in toString then
     * prints "null" instead of throwing.
     */
    private ZHUserLoginInfo userInfo;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getLoginType() {
        return loginType;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public ZHUserLoginInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(ZHUserLoginInfo userInfo) {
        this.userInfo = userInfo;
    }

    public ZHLoginRes(int code, int loginType, ZHUserLoginInfo userInfo) {
        super();
        this.code = code;
        this.loginType = loginType;
        this.userInfo = userInfo;
    }

    public ZHLoginRes() {
        super();
    }

    @Override
    public String toString() {
        return "ZHLoginRes [登录状态=" + (code == 1 ? "成功" : "失败") + ", loginType=" + loginType
                + ", 用户信息=" + userInfo + "]";
    }
}
