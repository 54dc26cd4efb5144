/*
 * Callback base handed to SDK operations for init, login, pay, profile update, phone bind,
 * address-book upload, friend add, agreement close, share result and close events. Every method
 * has an empty body, so a subclass overrides only the events it needs and ignores the rest. One
 * instance can be passed to several operations, since no method keeps any state.
 */
package com.galtavia.android.commonadapter.listeners;

import com.galtavia.android.commonadapter.entities.PayResult;
import com.galtavia.android.commonadapter.entities.ZHBindPhoneRes;
import com.galtavia.android.commonadapter.entities.ZHInviteRes;
import com.galtavia.android.commonadapter.entities.ZHLoginRes;
import com.galtavia.android.commonadapter.entities.ZHModifyRes;
import com.galtavia.android.commonadapter.entities.ZHSDKInitialRes;

/**
 * Abstract although it declares no abstract method, so it is used only through a subclass, for
 * example an anonymous one.
 */
public abstract class ICommonListener {

    /**
     * @description 初始化完成时
     */
    public void onInitFinished(ZHSDKInitialRes zhsdkInitialRes) {

    }

    /**
     * @description 登录完成时
     */
    public void onLoginFinished(ZHLoginRes zhLoginRes) {

    }

    /**
     * @description 关闭登录界面
     */
    public void onCloseState() {

    }


    /**
     * @description 支付时调用
     */
    public void onPayFinished(PayResult payResult) {

    }


    /**
     * @description 更新用户信息
     */
    public void onAlertUserInfoFinished(ZHModifyRes modifyRes) {

    }

    /**
     * @Title: onPhoneBindFinished
     * @Description: 绑定手机号成功的回调
     */
    public void onPhoneBindFinished(ZHBindPhoneRes zhBindPhoneRes) {

    }

    /**
     * @Title: onUploadAccessBookFinished
     * @Description: 上传通讯录成功的回调
     */
    public void onUploadAccessBookFinished(int code) {

    }

    /**
     * @Title: onAddFriendFinished
     * @Description: 添加好友结束的回调
     */
    public void onAddFriendFinished(ZHInviteRes zhInviteRes) {

    }


    /**
     * @description 展示用户协议界面
     */
    public void onShowAgreementClose() {

    }


    /**
     * @description 分享完成回调(分享成功or分享失败)
     */
    public void onShareFinished(String error) {

    }

    /**
     * @description 分享取消返回
     */
    public void onShareCancel() {

    }

    /**
     * @description 返回或关闭时的回调
     */
    public void onClose(int flag) {

    }
}
