/*
 * Plain data holder for the result of a profile edit: a success code plus the nickname, sex, age
 * and signature it reports.
 */
package com.galtavia.android.commonadapter.entities;

/**
 * 修改个人信息的结果
 */
public class ZHModifyRes {
    private int code; //是否修改成功：1成功
    private String nickName;
    /**
     * Sex and age are kept as strings, so callers compare or parse them as text.
     */
    private String sex;
    private String age;
    private String perSign;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getPerSign() {
        return perSign;
    }

    public void setPerSign(String perSign) {
        this.perSign = perSign;
    }
}
