/*
 * Contract for the login component, where guest, integrated and switch-account login report
 * through an ICommonListener, while exitGame takes only the Activity and lifeCycle also takes a
 * type code and activity-result values.
 */
package com.galtavia.android.commonadapter.iwidgets;

import android.app.Activity;
import android.content.Intent;

import com.galtavia.android.commonadapter.listeners.ICommonListener;

public interface IZHOpenLoginManager {
    /**
     * @description 游客登录
     */
    void guestLogin(ICommonListener listener);

    /**
     * @description 切换账号/注销
     */
    void switchAccount(Activity context, ICommonListener listener);

    /**
     * @description 集成登录
     */
    void integratedLogin(Activity context, ICommonListener listener);

    void exitGame(Activity context);

    void lifeCycle(Activity context, int lifeCycleType, int requestCode, int resultCode, Intent data);
}
