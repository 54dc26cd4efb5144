/*
 * Single front for the common-handle component. getInstance lazily creates the wrapper, and init
 * asks ComponentFactory for the TYPE_COMMON_HANDLE component and stores it. Each public method
 * then forwards its arguments unchanged to that component. Callers must run init before any other
 * call. Until then, or if the factory yielded null, every method logs an error and returns without
 * touching the listener, so no callback fires.
 */
package com.galtavia.android.commonadapter.widgets;

import android.app.Activity;

import com.ralvavel.netframework.utils.L;
import com.galtavia.android.commonadapter.ComponentFactory;
import com.galtavia.android.commonadapter.ZHGMServerSDK;
import com.galtavia.android.commonadapter.iwidgets.IZHCommonHandle;
import com.galtavia.android.commonadapter.listeners.ICommonListener;

import java.util.List;

public class ZHCommonHandleWrapper {

    private static final String TAG = "ZHCommonHandleWrapper";

    /**
     * Created on the first getInstance call and reused on every later call.
     */
    private static ZHCommonHandleWrapper instance;
    /**
     * Null until init stores a component; every forwarding method checks it first.
     */
    private IZHCommonHandle commonComponent;

    /**
     * Private so instances come only from getInstance.
     */
    private ZHCommonHandleWrapper() {
    }

    public void init() {
        ComponentFactory componentFactory = ComponentFactory.getInstance();
        // The cast expects an IZHCommonHandle for this type, and any other type throws
        // ClassCastException. A null result leaves the wrapper uninitialised, and calling init
        // again replaces the stored component.
        commonComponent = (IZHCommonHandle) componentFactory.initComponent(ZHGMServerSDK.TYPE_COMMON_HANDLE);
    }

    public static ZHCommonHandleWrapper getInstance() {
        if (null == instance) {
            instance = new ZHCommonHandleWrapper();
        }

        return instance;
    }

    public void updateUserInfo(Activity context, String nickName, String sex, String age, String perSign, ICommonListener listener){
        if (null == commonComponent) {
            L.e(TAG, "通用模块未被初始化，不能进行更新用户信息操作。");
        } else {
            commonComponent.updateUserInfo(context, nickName, sex, age, perSign, listener);
        }
    }

    public void addFriendsByUserIdList(Activity context, List<String> userIdList,ICommonListener listener){
        if (null == commonComponent) {
            L.e(TAG, "通用模块未被初始化，不能进行添加好友[用户id]操作。");
        } else {
            commonComponent.addFriendsByUserIdList(context, userIdList, listener);
        }
    }

    public void addFriendByInviteNum(Activity context, String inviteNum,ICommonListener listener){
        if (null == commonComponent) {
            L.e(TAG, "通用模块未被初始化，不能进行添加好友[邀请码]操作。");
        } else {
            commonComponent.addFriendByInviteNum(context, inviteNum, listener);
        }
    }

    public void uploadAccessBook(Activity context,ICommonListener listener){
        if (null == commonComponent) {
            L.e(TAG, "通用模块未被初始化，不能进行上传通讯录操作。");
        } else {
            commonComponent.uploadAccessBook(context, listener);
        }
    }

    public void showAddressBook(Activity context){
        if (null == commonComponent) {
            L.e(TAG, "通用模块未被初始化，不能进行显示通讯录操作。");
        } else {
            commonComponent.showAddressBook(context);
        }
    }

    public void bindPhone(Activity context,ICommonListener listener){
        if (null == commonComponent) {
            L.e(TAG, "通用模块未被初始化，不能进行绑定手机号操作。");
        } else {
            commonComponent.bindPhone(context, listener);
        }
    }

    public void showAgreement(Activity context,ICommonListener listener){
        if (null == commonComponent) {
            L.e(TAG, "通用模块未被初始化，不能进行显示用户协议操作。");
        } else {
            commonComponent.showAgreement(context,listener);
        }
    }

    public void showFriendCenterView(Activity context,ICommonListener listener){
        if (null == commonComponent) {
            L.e(TAG, "通用模块未被初始化，不能进行显示用户协议操作。");
        } else {
            commonComponent.showFriendCenterView(context, listener);
        }
    }

    /**
     * Takes no listener, so a missing component shows up only in the log.
     */
    public void gamePause(Activity context){
        if (null == commonComponent) {
            L.e(TAG, "通用模块未被初始化。");
        } else {
            commonComponent.gamePause(context);
        }
    }
}
