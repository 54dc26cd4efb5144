/*
 * Routes login, account switching, game exit and Activity lifecycle events for the UC channel. The
 * three login methods share one result mapping. A UserInfo on success becomes a ZHLoginRes through
 * UserInfoUtil. A failure code becomes a ZHLoginRes holding that code and an empty user info with
 * offLine false. A closed dialog is passed on as onCloseState. Exit goes through the UC SDK's
 * callback before the login center is told, and lifecycle types are translated into UC
 * ActivityLifeCycle constants.
 */
package com.galtavia.android.commonadapter.channel;

import android.app.Activity;
import android.content.Intent;

import cn.uc.gamesdk.sa.UCGameSdk;
import cn.uc.gamesdk.sa.iface.open.ActivityLifeCycle;
import cn.uc.gamesdk.sa.iface.open.UCCallbackListener;

import com.ralvavel.usercenter.Login;
import com.ralvavel.usercenter.ZHLogin;
import com.ralvavel.usercenter.entity.UserInfo;
import com.ralvavel.usercenter.interfaces.LoginListener;
import com.galtavia.android.commonadapter.ZHGMServerSDK;
import com.galtavia.android.commonadapter.config.ErrorCode;
import com.galtavia.android.commonadapter.entities.ZHLoginRes;
import com.galtavia.android.commonadapter.entities.ZHUserLoginInfo;
import com.galtavia.android.commonadapter.iwidgets.IZHOpenLoginManager;
import com.galtavia.android.commonadapter.listeners.ICommonListener;
import com.galtavia.android.commonadapter.utils.UserInfoUtil;

public class UcOpenLoginManager implements IZHOpenLoginManager {

    @Override
    public void guestLogin(final ICommonListener listener) {
        // Guest login takes its Activity from the adapter singleton rather than from the caller,
        // and passes 1 where switchAccount passes 2.
        Login.doGuestLogin(ZHGMServerSDK.getInstance().getContext(), 1, new LoginListener() {
            @Override
            public void onSuccess(UserInfo user) {
                ZHLoginRes loginRes = UserInfoUtil.packageZhLoginRes(user, false);
                listener.onLoginFinished(loginRes);
            }

            @Override
            public void onFailure(int code) {
                // Failure still delivers a non-null user info, so a listener can read it without a
                // null check.
                ZHLoginRes loginRes = new ZHLoginRes();
                loginRes.setCode(code);
                ZHUserLoginInfo userLoginInfo = new ZHUserLoginInfo();
                userLoginInfo.setOffLine(false);
                loginRes.setUserInfo(userLoginInfo);
                listener.onLoginFinished(loginRes);
            }

            @Override
            public void onCloseState() {
                listener.onCloseState();
            }
        });
    }

    @Override
    public void switchAccount(Activity context, final ICommonListener listener) {
        // Unlike guestLogin, this uses the Activity passed in by the caller.
        Login.doChangeLogin(context, 2, new LoginListener() {
            @Override
            public void onSuccess(UserInfo user) {
                ZHLoginRes loginRes = UserInfoUtil.packageZhLoginRes(user, false);
                listener.onLoginFinished(loginRes);
            }

            @Override
            public void onFailure(int code) {
                ZHLoginRes loginRes = new ZHLoginRes();
                loginRes.setCode(code);
                ZHUserLoginInfo userLoginInfo = new ZHUserLoginInfo();
                userLoginInfo.setOffLine(false);
                loginRes.setUserInfo(userLoginInfo);
                listener.onLoginFinished(loginRes);
            }

            @Override
            public void onCloseState() {
               listener.onCloseState();
            }
        });
    }

    @Override
    public void integratedLogin(final Activity context, final ICommonListener listener) {
        // The current SDK type is set to NOW_SDK_TYPE_ZHRT before the login dialog opens, so any
        // code that reads it during or after this login sees that value.
        ZHGMServerSDK.getInstance().setNowSdkType(ErrorCode.NOW_SDK_TYPE_ZHRT);
        // Landscape passes 0 and portrait passes 1, as NewBaseDialog reads them.
        ZHLogin.doZHLogin(context, ZHGMServerSDK.getInstance().isLandScape() ? 0 : 1, new LoginListener() {
            @Override
            public void onSuccess(UserInfo user) {
                ZHLoginRes loginRes = UserInfoUtil.packageZhLoginRes(user, false);
                listener.onLoginFinished(loginRes);
            }

            @Override
            public void onFailure(int code) {
                ZHLoginRes loginRes = new ZHLoginRes();
                loginRes.setCode(code);
                ZHUserLoginInfo userLoginInfo = new ZHUserLoginInfo();
                userLoginInfo.setOffLine(false);
                loginRes.setUserInfo(userLoginInfo);
                listener.onLoginFinished(loginRes);
            }

            @Override
            public void onCloseState() {
                listener.onCloseState();
            }
        });
    }

    @Override
    public void exitGame(final Activity context) {
        // ZHLogin.exitGame runs only when UC's exit callback reports code 10; any other code
        // leaves the game running.
        UCGameSdk.defaultSdk().exit(context, new UCCallbackListener<String>() {

            @Override
            public void callback(int code, String msg) {
                if (10 == code) {
                    ZHLogin.exitGame(context);
                }
            }
        });
    }

    @Override
    public void lifeCycle(Activity context, int lifeCycleType, int requestCode, int resultCode, Intent data) {
        // Each adapter lifecycle type maps to the UC constant of the same name, and only one
        // branch runs per call. Types not listed, and activity results, are not passed to UC;
        // requestCode, resultCode and data are not used.
        if (lifeCycleType == ErrorCode.LIFECYCLE_TYPE_RESUME) {
            UCGameSdk.defaultSdk().lifeCycle(context, ActivityLifeCycle.LIFE_ON_RESUME);
        } else if (lifeCycleType == ErrorCode.LIFECYCLE_TYPE_PAUSE) {
            UCGameSdk.defaultSdk().lifeCycle(context, ActivityLifeCycle.LIFE_ON_PAUSE);
        } else if (lifeCycleType == ErrorCode.LIFECYCLE_TYPE_STOP) {
            UCGameSdk.defaultSdk().lifeCycle(context, ActivityLifeCycle.LIFE_ON_STOP);
        } else if (lifeCycleType == ErrorCode.LIFECYCLE_TYPE_DESTROY) {
            UCGameSdk.defaultSdk().lifeCycle(context, ActivityLifeCycle.LIFE_ON_DESTROY);
        } else if (lifeCycleType == ErrorCode.LIFECYCLE_TYPE_RESTART) {
            UCGameSdk.defaultSdk().lifeCycle(context, ActivityLifeCycle.LIFE_ON_RESTART);
        } else if (lifeCycleType == ErrorCode.LIFECYCLE_TYPE_ACTIVITYRESULT) {
            // activity results are not forwarded to the UC SDK
        } else if (lifeCycleType == ErrorCode.LIFECYCLE_TYPE_NEWINTENT) {
            UCGameSdk.defaultSdk().lifeCycle(context, ActivityLifeCycle.LIFE_ON_NEW_INTENT);
        }
    }

}
