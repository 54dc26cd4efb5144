package com.galtavia.android.commonadapter.iwidgets;

import android.app.Activity;

import com.galtavia.android.commonadapter.listeners.ICommonListener;

import java.util.List;

/**
 * Contract for the common module. ZHCommonHandleWrapper loads it from ComponentFactory with
 * component id 5 and forwards calls to it only after init(). Every method returns void, so results
 * can only reach the caller through the ICommonListener argument.
 */
public interface IZHCommonHandle {

    /**
     * @Title gamePause
     * @Description tip: 游戏暂停时调用
     */
    void gamePause(Activity context);

    /**
     * @Title updateUserInfo
     * @Description 更新用户信息
     */
    void updateUserInfo(Activity context, String nickName, String sex, String age, String perSign, ICommonListener listener);

    /**
     * @description 添加好友 - 添加id
     */
    void addFriendsByUserIdList(Activity context, List<String> userIdList, ICommonListener listener);

    /**
     * @description 添加好友 - 邀请码
     */
    void addFriendByInviteNum(Activity context, String inviteNum, ICommonListener listener);

    /**
     * @description 上传通讯录
     */
    void uploadAccessBook(Activity context, ICommonListener listener);

    /**
     * @Title: showAddressBook
     * @Description: 显示通讯录
     */
    void showAddressBook(Activity context);

    /**
     * @Title: bindPhone
     * @Description: 绑定手机
     */
    void bindPhone(Activity context, ICommonListener listener);

    /**
     * @Title: showAgreement
     * @Description: 展示用户协议
     */
    void showAgreement(Activity context, ICommonListener listener);

    /**
     * @description 展示好友中心界面
     */
    void showFriendCenterView(Activity context, ICommonListener listener);
}
