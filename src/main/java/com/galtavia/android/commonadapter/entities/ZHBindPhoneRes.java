/*
 * Holds the result of binding a phone to a user: user id, the phone in plain and encrypted form,
 * and a code. Fields are set through setters or the four-argument constructor. toString reports a
 * binding as successful only when code is 1, so the default 0 from the no-argument constructor
 * prints as not bound.
 */
package com.galtavia.android.commonadapter.entities;

public class ZHBindPhoneRes {
    private String userId;  //用户ID
    private String phone;  //用户明文手机号
    private String phoneEnc; //用户密文手机号
    private int code; //是否绑定成功：1成功

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPhoneEnc() {
        return phoneEnc;
    }

    public void setPhoneEnc(String phoneEnc) {
        this.phoneEnc = phoneEnc;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public ZHBindPhoneRes(String userId, String phone, String phoneEnc, int code) {
        super();
        this.userId = userId;
        this.phone = phone;
        this.phoneEnc = phoneEnc;
        this.code = code;
    }

    public ZHBindPhoneRes() {
        super();
    }

    @Override
    public String toString() {
        return "ZHBindPhoneRes [用户id=" + userId + ", 用户明文手机号=" + phone + ", 用户密文手机号=" + phoneEnc + ", 绑定是否成功=" + (code == 1? "是" : "否")+"]";
    }

}
