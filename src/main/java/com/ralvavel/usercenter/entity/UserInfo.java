/*
 * Serializable value object describing a logged-in user as login returns it: account id and token,
 * profile data, bound phone, WeChat, QQ and Weibo identities, third-party credentials and payment
 * settings. Every String field except sourceType starts as an empty string, so a new object can be
 * read without null checks until a setter stores null. The int fields start at 0, except
 * payPwdLevel, which starts at 1. Each accessor only reads or replaces one field, with no
 * validation or derived values.
 */
package com.ralvavel.usercenter.entity;

import java.io.Serializable;

/**
 * 登录返回的用户信息
 */
public class UserInfo implements Serializable {
    /**
     * This is fixed, so editing the class does not change the stream identifier. Fields missing
     * from older streams read back as Java defaults (null, 0, false), not the initializers below,
     * because deserialization skips them.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Starts at 0, the same value as Constants.SUCCESS, so an unset state reads as success.
     */
    private int state = 0; //登录结果状态
    private String userId = ""; // 帐号id
    /**
     * It has no initializer, so it reads 0 until set.
     */
    private int behaviorId;
    private String token = ""; // 用户token

    private String nickname = "";//昵称
    private String avatar_m = "";
    private String avatar_b = "";
    private String avatar_s = "";

    private String birthday = "";//出生日期
    private String sex = "";//性别
    private String virtualCurrency = "";//虚拟货币

    /**
     * Plain number; the encrypted form lives in PhoneEnc, and the two are set independently.
     */
    private String userPhone = "";//绑定的电话号码

    private String wxOpenid = "";//微信openid
    private String wxNickName = "";//微信呢称
    private String wxAvatarUrl = "";//微信头像路径

    private String qqOpenid = "";//QQ openid;
    private String qqNickName = "";//QQ呢称
    private String qqAvatarUrl = "";//QQ头像路径

    private String wbOpenId = "";//微博open id
    private String wbNickName = "";  //微博昵称
    private String wbAvatarUrl = ""; //微博头像

    private String accountType = "";

    private String perSign = ""; //个人签名

    private String age = ""; //年龄

    /**
     * Kept apart from the per-platform openid fields below and above; nothing in this class links
     * them.
     */
    private String trdId = ""; //第三方平台id

    private String trdToken = ""; //第三方平台token

    private String invitenum = "";//邀请码

    private String fromFlag = ""; // 渠道号

    /**
     * Defaults to 1, unlike every other int field here, which starts at 0.
     */
    private int payPwdLevel = 1;//支付密码级别

    private int loginType = 0; //登录方式
    /**
     * Held as text, like virtualCurrency, so any numeric parsing and its errors fall to the
     * caller.
     */
    private String accountMoney = ""; // 账户余额

    /**
     * Upper-case field name; setPhoneEnc assigns it without this because its parameter differs
     * only in case.
     */
    private String PhoneEnc = "";//加密的手机号

    /**
     * The default is the string "1", not a number, so the login interface receives "1" unless
     * another value is set.
     */
    private String sourceType = "1"; //登录接口的sourceType值

    /**
     * Starts true, so a new object reports the user online until setIsOnLine(false) is called.
     */
    private boolean isOnLine = true;//用户是否在线

    public String getSourceType() {
        return sourceType;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public String getPhoneEnc() {
        return PhoneEnc;
    }

    public void setPhoneEnc(String phoneEnc) {
        PhoneEnc = phoneEnc;
    }

    /**
     * Named getIsOnLine rather than isOnLine, so bean-style introspection sees a property called
     * isOnLine.
     */
    public boolean getIsOnLine() {
        return isOnLine;
    }

    public void setIsOnLine(boolean onLine) {
        isOnLine = onLine;
    }

    public String getTrdId() {
        return trdId;
    }

    public void setTrdId(String trdId) {
        this.trdId = trdId;
    }

    public String getTrdToken() {
        return trdToken;
    }

    public void setTrdToken(String trdToken) {
        this.trdToken = trdToken;
    }

    public String getPerSign() {
        return perSign;
    }

    public void setPerSign(String perSign) {
        this.perSign = perSign;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getBehaviorId() {
        return behaviorId;
    }

    public void setBehaviorId(int behaviorId) {
        this.behaviorId = behaviorId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar_m() {
        return avatar_m;
    }

    public void setAvatar_m(String avatar_m) {
        this.avatar_m = avatar_m;
    }

    public String getAvatar_b() {
        return avatar_b;
    }

    public void setAvatar_b(String avatar_b) {
        this.avatar_b = avatar_b;
    }

    public String getAvatar_s() {
        return avatar_s;
    }

    public void setAvatar_s(String avatar_s) {
        this.avatar_s = avatar_s;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getVirtualCurrency() {
        return virtualCurrency;
    }

    public void setVirtualCurrency(String virtualCurrency) {
        this.virtualCurrency = virtualCurrency;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public String getWxOpenid() {
        return wxOpenid;
    }

    public void setWxOpenid(String wxOpenid) {
        this.wxOpenid = wxOpenid;
    }

    public String getWxNickName() {
        return wxNickName;
    }

    public void setWxNickName(String wxNickName) {
        this.wxNickName = wxNickName;
    }

    public String getWxAvatarUrl() {
        return wxAvatarUrl;
    }

    public void setWxAvatarUrl(String wxAvatarUrl) {
        this.wxAvatarUrl = wxAvatarUrl;
    }

    public String getQqOpenid() {
        return qqOpenid;
    }

    public void setQqOpenid(String qqOpenid) {
        this.qqOpenid = qqOpenid;
    }

    public String getQqNickName() {
        return qqNickName;
    }

    public void setQqNickName(String qqNickName) {
        this.qqNickName = qqNickName;
    }

    public String getQqAvatarUrl() {
        return qqAvatarUrl;
    }

    public void setQqAvatarUrl(String qqAvatarUrl) {
        this.qqAvatarUrl = qqAvatarUrl;
    }

    public String getWbOpenId() {
        return wbOpenId;
    }

    public void setWbOpenId(String wbOpenId) {
        this.wbOpenId = wbOpenId;
    }

    public String getWbNickName() {
        return wbNickName;
    }

    public void setWbNickName(String wbNickName) {
        this.wbNickName = wbNickName;
    }

    public String getWbAvatarUrl() {
        return wbAvatarUrl;
    }

    public void setWbAvatarUrl(String wbAvatarUrl) {
        this.wbAvatarUrl = wbAvatarUrl;
    }

    public String getAccountType() {
        return accountType;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public int getPayPwdLevel() {
        return payPwdLevel;
    }

    public void setPayPwdLevel(int payPwdLevel) {
        this.payPwdLevel = payPwdLevel;
    }

    public String getInvitenum() {
        return invitenum;
    }

    public void setInvitenum(String invitenum) {
        this.invitenum = invitenum;
    }

    public String getAccountMoney() {
        return accountMoney;
    }

    public void setAccountMoney(String accountMoney) {
        this.accountMoney = accountMoney;
    }

    public int getLoginType() {
        return loginType;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public String getFromFlag() {
        return fromFlag;
    }

    public void setFromFlag(String fromFlag) {
        this.fromFlag = fromFlag;
    }
}
