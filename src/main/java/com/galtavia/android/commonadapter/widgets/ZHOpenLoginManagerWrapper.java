/*
 * Singleton front for the login component, which init fetches from ComponentFactory under
 * TYPE_LOGIN_HANDLE. Once it exists, guestLogin, switchAccount, integratedLogin, exitGame and
 * lifeCycle each forward their arguments unchanged. Without init, every call only logs an error,
 * so login listeners get no callback and lifecycle events are dropped.
 */
package com.galtavia.android.commonadapter.widgets;

import android.app.Activity;
import android.content.Intent;

import com.ralvavel.netframework.utils.L;
import com.galtavia.android.commonadapter.ComponentFactory;
import com.galtavia.android.commonadapter.ZHGMServerSDK;
import com.galtavia.android.commonadapter.iwidgets.IZHOpenLoginManager;
import com.galtavia.android.commonadapter.listeners.ICommonListener;

public class ZHOpenLoginManagerWrapper {

    private static final String TAG = "ZHOpenLoginManagerWrapper";

    private static ZHOpenLoginManagerWrapper instance;
    /**
     * Null until init; all five forwarding methods read it.
     */
    private IZHOpenLoginManager loginComponent;

    private ZHOpenLoginManagerWrapper() {
    }

    public void init() {
        ComponentFactory componentFactory = ComponentFactory.getInstance();
        // A result of another type throws ClassCastException, and a null result keeps every call
        // on the logging path.
        loginComponent = (IZHOpenLoginManager) componentFactory.initComponent(ZHGMServerSDK.TYPE_LOGIN_HANDLE);
    }

    public static ZHOpenLoginManagerWrapper getInstance() {
        if (null == instance) {
            instance = new ZHOpenLoginManagerWrapper();
        }

        return instance;
    }

    /**
     * @description 游客登录
     */
    public void guestLogin(ICommonListener listener) {
        if (null == loginComponent) {
            L.e(TAG, "登录模块未被初始化，不能进行游客登录操作");
        } else {
            loginComponent.guestLogin(listener);
        }
    }

    /**
     * @description 切换账号/注销
     */
    public void switchAccount(Activity acitivty, ICommonListener listener) {
        if (null == loginComponent) {
            L.e(TAG, "登录模块未被初始化，不能进行切换账号操作");
        } else {
            loginComponent.switchAccount(acitivty, listener);
        }
    }

    /**
     * @description 集成登录
     */
    public void integratedLogin(Activity acitivty, ICommonListener listener) {
        if (null == loginComponent) {
            L.e(TAG, "登录模块未被初始化，不能进行集成登录操作");
        } else {
            loginComponent.integratedLogin(acitivty, listener);
        }
    }

    /**
     * @description 退出游戏
     */
    public void exitGame(Activity acitivty) {
        if (null == loginComponent) {
            L.e(TAG, "登录模块未被初始化，不能进行退出游戏操作");
        } else {
            loginComponent.exitGame(acitivty);
        }
    }

    /**
     * @description 接管生命周期
     */
    public void lifeCycle(Activity activity, int lifeCycleType, int requestCode, int resultCode, Intent data) {
        // Passes the lifecycle type code and the activity-result values straight through, so the
        // component sees requestCode, resultCode and data exactly as the caller received them.
        if (null == loginComponent) {
            L.e(TAG, "登录模块未被初始化，不能进行退出游戏操作");
        } else {
            loginComponent.lifeCycle(activity, lifeCycleType, requestCode, resultCode, data);
        }
    }
}
