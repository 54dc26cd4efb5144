/*
 * Keeps the login state shared by the other facades (isLogin, token, openId, app user id and name)
 * and runs the login flows. Each online flow goes through ZHOpenLoginManagerWrapper; the callback
 * copies the user id and name from the result, updates isLogin from the result code, then calls
 * the caller's listener. In offline mode presentLoginInterface builds a result from the user info
 * saved locally instead, and switchAccountLogin is refused with a toast.
 */
package com.galtavia.android.commonadapter;

import android.app.Activity;
import android.content.Intent;

import com.ralvavel.usercenter.entity.UserInfo;
import com.ralvavel.usercenter.utils.SharedPreferencesUtil;
import com.galtavia.android.commonadapter.config.ErrorCode;
import com.galtavia.android.commonadapter.config.SPKey;
import com.galtavia.android.commonadapter.entities.ZHLoginRes;
import com.galtavia.android.commonadapter.listeners.ICommonListener;
import com.galtavia.android.commonadapter.utils.ToastUtil;
import com.galtavia.android.commonadapter.utils.UserInfoUtil;
import com.galtavia.android.commonadapter.widgets.ZHOpenLoginManagerWrapper;

/**
 *
 * Description:登录管理类
 */
public class ZHOpenLoginManager {
    private static ZHOpenLoginManager instance;
    /**
     * Checked by ZHCommonHandle, ZHSharedHandle and ZHStoreKit before online actions; here it
     * becomes true only when a login callback reports ErrorCode.LOGIN_SUCCESS, and otherwise
     * changes only through setLogin or a failed presentLoginInterface result.
     */
    private boolean isLogin = false;
    /**
     * The token and openId are changed only through their setters; no login flow in this class
     * fills them.
     */
    private String accessToken;
    private String openId;
    private String appUserId;
    private String appUserName;
    private ZHOpenLoginManager() {
    }
    public boolean isLogin(){
        return isLogin;
    }
    public void setLogin(boolean value){
        isLogin = value;
    }
    public String getAccessToken(){
        return accessToken;
    }
    public void setAccessToken(String value){
        accessToken = value;
    }
    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getAppUserId() {
        return appUserId;
    }

    public void setAppUserId(String appUserId) {
        this.appUserId = appUserId;
    }

    public String getAppUserName() {
        return appUserName;
    }

    public void setAppUserName(String appUserName) {
        this.appUserName = appUserName;
    }
    /**
     * Lazily created shared instance, so the login state is the same for every caller.
     */
    public static ZHOpenLoginManager getInstance() {
        if (instance == null) {
            instance = new ZHOpenLoginManager();
        }
        return instance;
    }

    /**
     *
     * Description:游客登录
     *
     * @param listener 返回回调结果
     */
    public void guesterLogin(final ICommonListener listener) {
        // Guest login goes straight to the wrapper; this class does not update isLogin or the user
        // id and name for it.
        ZHOpenLoginManagerWrapper.getInstance().guestLogin(listener);
    }

    /**
     *
     * Description: 弹出集成登录,弹出登录界面
     *
     * @param context
     *            上下文
     * @param listener
     *            返回回调结果。
     */
    public void presentLoginInterface(Activity context,
                                      final ICommonListener listener) {
        // The offline path uses the UserInfo saved under the key "UserInfo". If none is stored,
        // the result carries an empty offline user.
        if(ZHGMServerSDK.getInstance().isOffLine()){
            // 离线模式下使用本地保存的用户信息
            UserInfo userInfo = (UserInfo)SharedPreferencesUtil.getObject(context, SPKey.SP_USERINFO_KEY);
            ZHLoginRes res = UserInfoUtil.packageZhLoginRes(userInfo,true);
            // The offline path copies the stored user's id and name but leaves isLogin as it was.
            ZHOpenLoginManager.getInstance().setAppUserId(res.getUserInfo().getUserId());
            ZHOpenLoginManager.getInstance().setAppUserName(res.getUserInfo().getNickName());
            // In offline mode the listener is called at once, before this method returns.
            listener.onLoginFinished(res);
        }else{
            // 在线模式
            ZHOpenLoginManagerWrapper.getInstance().integratedLogin(context, new ICommonListener() {

                @Override
                public void onLoginFinished(ZHLoginRes res) {
                    // The user id and name are overwritten from every result, successful or not,
                    // and res.getUserInfo() must not be null here.
                    ZHOpenLoginManager.getInstance().setAppUserId(res.getUserInfo().getUserId());
                    ZHOpenLoginManager.getInstance().setAppUserName(res.getUserInfo().getNickName());
                    // A failed or cancelled login result sets isLogin back to false, so a user who
                    // was logged in is then treated as logged out.
                    if(ErrorCode.LOGIN_SUCCESS == res.getCode()){
                        isLogin = true;
                    } else{
                        isLogin = false;
                    }
                    // The caller is told after the user id, name and isLogin are updated.
                    listener.onLoginFinished(res);

                }

                @Override
                public void onCloseState() {
                    // Closing the login screen is forwarded as is and does not change any state.
                    listener.onCloseState();
                }
            });
        }
    }

    /**
     *
     * Description:切换账号 弹出切换账号界面
     *
     * @param context
     *            上下文
     * @param listener
     *            返回回调结果
     */
    public void switchAccountLogin(Activity context,
                                   final ICommonListener listener) {
        // Switching accounts is refused offline with a toast and no callback.
        if(ZHGMServerSDK.getInstance().isOffLine()){
            // 离线模式不能切换账号
            ToastUtil.showLong(context, "离线模式无法切换账号");
            return ;
        }
        ZHOpenLoginManagerWrapper.getInstance().switchAccount(context, new ICommonListener() {

            @Override
            public void onLoginFinished(ZHLoginRes res) {
                ZHOpenLoginManager.getInstance().setAppUserId(res.getUserInfo().getUserId());
                ZHOpenLoginManager.getInstance().setAppUserName(res.getUserInfo().getNickName());
                // Unlike presentLoginInterface, a failed switch result leaves isLogin unchanged,
                // so an earlier successful login still counts.
                if(ErrorCode.LOGIN_SUCCESS == res.getCode()){
                    isLogin = true;
                }
                listener.onLoginFinished(res);
            }

            @Override
            public void onCloseState() {
                listener.onCloseState();
            }
        });
    }

    /**
     *
     * Description:退出登录
     *
     * @param context
     *            上下文
     */
    public void exitGame(Activity context) {
        // Only forwards to the wrapper; isLogin and the stored user id and name are not cleared
        // here.
        ZHOpenLoginManagerWrapper.getInstance().exitGame(context);
    }

    /**
     * 生命周期回调方法的调用
     * @param context
     * @param lifeCycleType
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public void lifeCycle(Activity context,int lifeCycleType, int requestCode, int resultCode, Intent data){
        // Passes the Activity lifecycle event and any activity result straight to the wrapper,
        // which needs them to finish its login flows.
        ZHOpenLoginManagerWrapper.getInstance().lifeCycle(context,lifeCycleType, requestCode, resultCode, data);
    }
}
