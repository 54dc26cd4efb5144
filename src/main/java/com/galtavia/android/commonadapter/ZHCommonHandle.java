/*
 * Gives callers one shared entry point for profile, friend, address-book, phone-binding, agreement
 * and pause actions, and forwards each to ZHCommonHandleWrapper. Most methods first reject the
 * call when ZHGMServerSDK reports offline mode, then when ZHOpenLoginManager reports no login. A
 * rejected call shows a long toast and returns without calling the listener, so the caller gets no
 * callback. showAgreementDialog checks only the offline flag, and gamePause checks neither flag.
 */
package com.galtavia.android.commonadapter;

import android.app.Activity;

import com.galtavia.android.commonadapter.listeners.ICommonListener;
import com.galtavia.android.commonadapter.utils.ToastUtil;
import com.galtavia.android.commonadapter.widgets.ZHCommonHandleWrapper;

import java.util.List;

/**
 *
 * Description:公共行为方法类
 */
public class ZHCommonHandle {

    private static ZHCommonHandle instance;

    private ZHCommonHandle() {
    }

    /**
     * Lazily created shared instance; it holds no state of its own.
     */
    public static ZHCommonHandle getInstance() {
        if (instance == null) {
            instance = new ZHCommonHandle();
        }
        return instance;
    }

    /**
     *
     * Description:通过昵称修改
     *
     * @param context
     *            上下文
     * @param nickName
     *            昵称
     * @param sex
     *            性别
     * @param age
     *            年龄
     * @param perSign
     *            个性签名
     * @param listener
     *            返回监听
     */
    public void modifyPersonalInfoWithNickName(Activity context,
                                               String nickName, String sex, String age, String perSign, final ICommonListener listener) {
        // The offline check runs before the login check, so an offline user who is also logged out
        // sees only the offline message.
        if(ZHGMServerSDK.getInstance().isOffLine()){
            // 离线模式不能修改用户信息
            ToastUtil.showLong(context, "离线模式不能修改用户信息");
            // Returning here means the listener is never told the update did not happen.
            return ;
        }
        if (!ZHOpenLoginManager.getInstance().isLogin()) {
            ToastUtil.showLong(context, "未登录不能修改用户信息");
            return;
        }
        // All profile fields are passed on unchanged; this class does no validation or formatting
        // of them.
        ZHCommonHandleWrapper.getInstance().updateUserInfo(context, nickName, sex, age, perSign,
                listener);
    }

    /**
     * Takes a List of user ids and passes it unchanged to addFriendsByUserIdList after the same
     * offline-then-login gate.
     */
    public void addFriendWithJsonArray(Activity context,
                                       List<String> userIdList, final ICommonListener listener) {
        if(ZHGMServerSDK.getInstance().isOffLine()){
            // 离线模式不能添加
            ToastUtil.showLong(context, "离线模式不能添加好友");
            return ;
        }
        if (!ZHOpenLoginManager.getInstance().isLogin()) {
            ToastUtil.showLong(context, "未登录不能添加好友");
            return;
        }
        ZHCommonHandleWrapper.getInstance().addFriendsByUserIdList(context, userIdList, listener);
    }
    /**
     * Adds one friend by invite code, after the same gate; the code is forwarded as is.
     */
    public void addFriendWithInviteCode(Activity context,
                                        String inviteCode, final ICommonListener listener) {
        if(ZHGMServerSDK.getInstance().isOffLine()){
            // 离线模式不能添加
            ToastUtil.showLong(context, "离线模式不能添加好友");
            return ;
        }
        if (!ZHOpenLoginManager.getInstance().isLogin()) {
            ToastUtil.showLong(context, "未登录不能添加好友");
            return;
        }
        ZHCommonHandleWrapper.getInstance().addFriendByInviteNum(context, inviteCode, listener);
    }

    /**
     *
     * Description:上传通讯录
     *
     * @param context
     *            上下文
     * @param listener
     *            返回监听
     */
    public void upLoadAddressList(Activity context,
                                  final ICommonListener listener) {
        // Uploading the address book needs network access and a logged-in user; either failure
        // shows a toast and skips the callback.
        if(ZHGMServerSDK.getInstance().isOffLine()){
            // 离线模式不能上传通讯录
            ToastUtil.showLong(context, "离线模式不能上传通讯录");
            return ;
        }
        if (!ZHOpenLoginManager.getInstance().isLogin()) {
            ToastUtil.showLong(context, "未登录不能上传通讯录");
            return;
        }
        ZHCommonHandleWrapper.getInstance().uploadAccessBook(context, listener);
    }

    /**
     *
     * Description: 显示通讯录
     *
     * @param context
     *            上下文
     */
    public void showAddressBook(Activity context) {
        // Opening the address book has no listener, so the toast is the only feedback when it is
        // rejected.
        if(ZHGMServerSDK.getInstance().isOffLine()){
            // 离线模式不能获取通讯录
            ToastUtil.showLong(context, "离线模式不能获取通讯录");
            return ;
        }
        if (!ZHOpenLoginManager.getInstance().isLogin()) {
            ToastUtil.showLong(context, "未登录不能获取通讯录");
            return;
        }
        ZHCommonHandleWrapper.getInstance()
                .showAddressBook(context);
    }

    /**
     *
     * Description:绑定手机号
     *
     * @param context
     *            上下文
     * @param listener
     *            返回监听
     */
    public void relevancyPhone(Activity context,
                               final ICommonListener listener) {
        // Phone binding follows the same offline-then-login gate before the wrapper is called.
        if(ZHGMServerSDK.getInstance().isOffLine()){
            // 离线模式不能绑定手机号
            ToastUtil.showLong(context, "离线模式不能绑定手机号");
            return ;
        }
        if (!ZHOpenLoginManager.getInstance().isLogin()) {
            ToastUtil.showLong(context, "未登录不能不能绑定手机号");
            return;
        }
        ZHCommonHandleWrapper.getInstance()
                .bindPhone(context, listener);
    }

    /**
     *
     * Description:弹出用户协议
     *
     * @param context
     *            上下文
     */
    public void showAgreementDialog(Activity context, final ICommonListener listener) {
        // Only the offline mode blocks the agreement dialog; it can be shown before the user has
        // logged in.
        if(ZHGMServerSDK.getInstance().isOffLine()){
            // 离线模式不能显示用户协议
            ToastUtil.showLong(context, "离线模式不显示用户协议");
            return ;
        }
        ZHCommonHandleWrapper.getInstance().showAgreement(context, listener);
    }

    /**
     *
     * Description:显示好友中心
     *
     * @param context
     *            上下文
     */
    public void showFrendsCenter(Activity context, final ICommonListener listener) {
        // Friend center follows the full offline-then-login gate.
        if(ZHGMServerSDK.getInstance().isOffLine()){
            // 离线模式不能显示好友中心
            ToastUtil.showLong(context, "离线模式不显示好友中心");
            return ;
        }
        if (!ZHOpenLoginManager.getInstance().isLogin()) {
            ToastUtil.showLong(context, "未登录不能显示好友中心");
            return;
        }
        ZHCommonHandleWrapper.getInstance().showFriendCenterView(context, listener);
    }

    /**
     *
     * Description: 接入对方SDK的暂停游戏
     *
     * @param context
     *            上下文
     */
    public void gamePause(Activity context) {
        // No offline or login check, so the pause call reaches the wrapper in every state.
        ZHCommonHandleWrapper.getInstance().gamePause(context);
    }
}
