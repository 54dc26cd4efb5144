/*
 * Static entry point for a user-center SDK: it starts up the app session, chains login attempts
 * with fallbacks, opens the agreement and payment dialogs, reports play time on exit, runs
 * third-party login over HTTP and handles phone binding. All methods share the static userInfo,
 * which initialize or Config loads from SharedPreferences under "UserInfo" and which must be set
 * before doPay or doThridLogin read it. The preference keys "isLogin" and "UserType" are written
 * by doThridLogin and read by doZHLogin to choose the next login path, and "SP_START_TIME" links
 * initialize to exitGame.
 */
package com.ralvavel.usercenter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;

import com.ralvavel.netframework.OkHttpUtils;
import com.ralvavel.netframework.callback.JsonCallback;
import com.ralvavel.netframework.utils.L;
import com.ralvavel.usercenter.dialog.AgreementDialog;
import com.ralvavel.usercenter.dialog.BindTelephoneNewDialog;
import com.ralvavel.usercenter.dialog.PayDialog;
import com.ralvavel.usercenter.dialog.SplashDialog;
import com.ralvavel.usercenter.entity.UserInfo;
import com.ralvavel.usercenter.interfaces.BindTelephoneListener;
import com.ralvavel.usercenter.interfaces.ICloseListener;
import com.ralvavel.usercenter.interfaces.InitListener;
import com.ralvavel.usercenter.interfaces.LoginListener;
import com.ralvavel.usercenter.interfaces.PayListener;
import com.ralvavel.usercenter.jsonresolver.UserCenterJsonResolver;
import com.ralvavel.usercenter.jsonresolver.UserCenterParams;
import com.ralvavel.usercenter.service.ApkUpdate;
import com.ralvavel.usercenter.service.InitFlow;
import com.ralvavel.usercenter.utils.CommonUtils;
import com.ralvavel.usercenter.utils.DownloadFileUtil;
import com.ralvavel.usercenter.utils.FileUtil;
import com.ralvavel.usercenter.utils.SharedPreferencesUtil;
import com.ralvavel.usercenter.utils.ToastUtils;
import com.ralvavel.usercenter.utils.UserBehaviorUtils;
import com.zywx.velnevia.VelneVia;

import java.util.HashMap;

import okhttp3.Response;

public class ZHLogin {
    /**
     * Singleton handle, replaced with a new instance on every initialize call.
     */
    private static ZHLogin mUserCenter;
    /**
     * Shared session object: set by initialize or Config, filled in place by doThridLogin, and
     * read by doPay to check for a logged-in user.
     */
    public static UserInfo userInfo;
    public static boolean mFinished = false;
    /**
     * Result string sent with the init behaviour event in initialize.
     */
    public static String code = "0";
    /**
     * Reset to -1 by initialize and passed unchanged to every start-game behaviour event.
     */
    public static int behaveResult;
    private static boolean mShowSplash;
    private static String mAppVer;
    private static SplashDialog splashDialog;

    /**
     * Private so instances come only from initialize.
     */
    private ZHLogin() {
    }

    /**
     * 初始化版本检查
     */
    public static ZHLogin initialize(Activity context, String chanVerCode, final InitListener initListener) {
        // Same as the four-argument form with the splash screen turned off.
        return initialize(context, chanVerCode, false, initListener);
    }

    @SuppressLint("NewApi")
    public static ZHLogin initialize(Activity context, String chanVerCode, boolean showSplash, final InitListener initListener) {
        // Session start time, read by exitGame to work out minutes played.
        SharedPreferencesUtil.putValue(context, "SP_START_TIME", System.currentTimeMillis());
        ZHLogin.behaveResult = -1;
        ZHLogin.mAppVer = CommonUtils.getVersion(context);
        ZHLogin.mShowSplash = showSplash;
        mUserCenter = new ZHLogin();
        // 检查是否需要显示闪屏
        if (ZHLogin.mShowSplash) {
            splashDialog = new SplashDialog(context);
            // The window is resized after show so the full-screen size applies to the dialog that
            // is now displayed.
            splashDialog.show(3000);

            splashDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT);
        }
        // 获取用户缓存信息
        try {
            // Any failure reading the cached object is swallowed on purpose and falls through to
            // the null check below.
            userInfo = (UserInfo) SharedPreferencesUtil.getObject(context, "UserInfo");
        } catch (Exception e) {
        }
        // Guarantees a non-null userInfo, which doPay and doThridLogin dereference without
        // checking.
        if (userInfo == null) {
            userInfo = new UserInfo();
        }
        // Writes the object back so the "UserInfo" key always exists after startup, holding an
        // empty UserInfo on first run; doBindTelephone reads this key.
        SharedPreferencesUtil.saveObject(context, "UserInfo", userInfo);

        FileUtil.checkUpdate(context, initListener);
        // Return value discarded; called only for whatever setup getInstance does before the
        // behaviour events below.
        UserBehaviorUtils.getInstance();

        //执行配置
        new InitFlow().Init(context, initListener);

        //发送初始化事件
        UserBehaviorUtils.behaveAddInit(context, 0, code);

        // 启动检查更新服务
        if (!FileUtil.isFileExist(DownloadFileUtil.getInstance().getFolderPath(context))) {
            // The upgrade check runs only when the download folder is missing and at least one of
            // the two version strings is non-null.
            if ((mAppVer != null) || (chanVerCode != null)) {
                //初始化ApkUpdate
                try {
                    new ApkUpdate().checkUpgrade(context, mAppVer, chanVerCode, initListener);
                } catch (Exception e) {
                    // Upgrade errors are logged, not thrown, so initialize still returns the
                    // instance.
                    L.e("init()", "检查游戏版本更新出现异常" + e.toString());
                }
            }
        }
        return mUserCenter;
    }

    /**
     * 登陆配置
     */
    public static void Config(Activity context, InitListener initListener) {
        // 获取用户缓存信息
        try {
            // Repeats the cache loading of initialize, without the splash, update check or init
            // event, and sends a start-game event instead.
            userInfo = (UserInfo) SharedPreferencesUtil.getObject(context, "UserInfo");
        } catch (Exception e) {
        }
        if (userInfo == null) {
            userInfo = new UserInfo();
        }
        SharedPreferencesUtil.saveObject(context, "UserInfo", userInfo);
        UserBehaviorUtils.getInstance();
        //执行配置
        new InitFlow().Init(context, initListener);
        //发送进游戏事件
        UserBehaviorUtils.behaveStartGame(context, behaveResult, "");
    }

    /**
     * 登陆功能
     */
    public static void doZHLogin(final Activity context, final int oritention, final LoginListener listener) {
        // A start-game event is sent on every login attempt, before any branch is chosen.
        UserBehaviorUtils.behaveStartGame(context, behaveResult, "");
        // Defaults to 2 when unset, so a first run takes the quick-login branch; doThridLogin
        // stores the server's fromFlag here after a successful login.
        int userType = SharedPreferencesUtil.getValue(context, "UserType", 2);
        L.e("userType", userType + "==");
        // User type 1 tries auto-login when the "isLogin" flag is set, and otherwise goes straight
        // to the displayed login.
        if (userType == 1) {
            if (SharedPreferencesUtil.getValue(context, "isLogin", false)) {
                Login.doAutoLogin(context, new LoginListener() {
                    @Override
                    public void onSuccess(UserInfo info) {
                        listener.onSuccess(info);
                    }

                    @Override
                    public void onFailure(int state) {

                        // When auto-login fails, the displayed login in mode 0 is the fallback.
                        Login.doDisplayLogin(context, 0, new LoginListener() {
                            @Override
                            public void onSuccess(UserInfo info) {
                                listener.onSuccess(info);
                            }

                            @Override
                            public void onFailure(int state) {
                                // Only state 3016 reaches the caller; any other failure from this
                                // dialog produces no callback at all.
                                if (state == 3016) {
                                    listener.onFailure(state);
                                }
                            }

                            @Override
                            public void onCloseState() {
                                listener.onCloseState();
                            }
                        });
                    }

                    @Override
                    public void onCloseState() {

                    }
                }, false, UserBehaviorUtils.HEHAVE_TYPE_AUTO_LOGIN);
            } else {
                Login.doDisplayLogin(context, 0, new LoginListener() {
                    @Override
                    public void onSuccess(UserInfo info) {
                        listener.onSuccess(info);
                    }

                    @Override
                    public void onFailure(int state) {
                        // As above, failures other than 3016 are dropped.
                        if (state == 3016) {
                            listener.onFailure(state);
                        }
                    }

                    @Override
                    public void onCloseState() {

                        listener.onCloseState();
                    }
                });
            }
        } else {
            // For any user type other than 1, quick login runs first with the caller's
            // orientation.
            Login.doQiuckLogin(context, oritention, new LoginListener() {
                @Override
                public void onSuccess(UserInfo info) {
                    listener.onSuccess(info);
                }

                @Override
                public void onFailure(final int state) {
                    L.e("显示登录state===================>", state + "");
                    // The fallback dialog is built on the UI thread, whichever thread delivered
                    // the failure.
                    context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Mode 1 here, where the fallback after auto-login uses mode 0.
                            Login.doDisplayLogin(context, 1, new LoginListener() {
                                @Override
                                public void onSuccess(UserInfo info) {
                                    listener.onSuccess(info);
                                }

                                @Override
                                public void onFailure(int state) {
                                    L.e("显示登录失败", state + "");
                                    // State 3002 leads to guest login in mode 2 with the caller's
                                    // own listener, so the guest result goes straight to the
                                    // caller.
                                    if (state == 3002) {
                                        Login.doGuestLogin(context, 2, listener);
                                    } else {
                                        listener.onFailure(state);
                                    }
                                }

                                @Override
                                public void onCloseState() {

                                }
                            });
                        }
                    });
                }

                @Override
                public void onCloseState() {

                }
            });
        }
    }

    public static void doZHShowAgreement(final Activity context, final ICloseListener listener) {
        // The fast-click guard stops rapid taps from stacking duplicate agreement dialogs.
        if (!CommonUtils.isFastClick()) {
            new AgreementDialog(context, listener).show();
        }
    }

    /**
     * 支付
     */
    public static void doPay(final Activity context, Bundle bundle, PayListener listener) {
        if (!CommonUtils.isFastClick()) {

            // Bundle.getInt returns 0 for a missing key, so an absent "type" lands in the "no
            // type" toast branch.
            Integer type = bundle.getInt("type");
            String propID = bundle.getString("propID");
            String serior = bundle.getString("serior");
            String price = bundle.getString("price");
            String priceName = bundle.getString("priceName");
            L.e("doPay: 序列号==》", serior);
            if (type == 0) {
                ToastUtils.showShort(context, "未传入类型");
            } else {
                // Type 1 is rewritten to 2 before reaching PayDialog, and other nonzero types pass
                // unchanged, e.g. 1 becomes 2 and 3 stays 3.
                if (type == 1) {
                    type = 2;
                }
                // Payment needs a logged-in user, shown by a non-empty userId on the shared
                // userInfo.
                if ((userInfo.getUserId() == null || userInfo.getUserId().equals(""))) {
                    ToastUtils.showShort(context, "未登录,请登录");
                } else {
                    // Accepts a non-empty propID, or a price with a priceName, both non-empty;
                    // e.g. propID "" with price "6" and priceName "gems" opens the dialog, but a
                    // price with no priceName only logs a message.
                    if (propID != null && !propID.equals("") || (price != null && !price.equals("") && priceName != null && !priceName.equals(""))) {
                        PayDialog payDialog = new PayDialog(context, listener);
                        payDialog.Show(propID, serior, type, price, priceName);
                    } else {
                        L.e("提示====》", "任意金额和道具名称都要传入");
                    }
                }
            }
        }


    }

    /**
     * 退出游戏，上报退出事件和游戏时长
     */
    public static void exitGame(Activity context) {
        // VelneVia.exitGame runs first, then the exit event is reported.
        VelneVia.exitGame(context);
        UserBehaviorUtils.behaveAddExit(context, -1, "");
        // A value of 0 means no session start is recorded, so no play time is sent.
        long startTime = SharedPreferencesUtil.getValue(context, "SP_START_TIME", 0l);
        if (startTime != 0l) {
            // Integer division floors to whole minutes: a 150000 ms session gives 150000 / 60000 =
            // 2.
            long playTime = (System.currentTimeMillis() - startTime) / (1000 * 60);
            L.e("playTime", "startTime----" + startTime + "playTime---" + playTime);
            // Cleared to 0 so a second exitGame without a new initialize reports no play time
            // again.
            SharedPreferencesUtil.putValue(context, "SP_START_TIME", 0l);
            UserBehaviorUtils.behaveAddPlayTime(context, -1, playTime + "");
        }
    }


    public static void doThridLogin(final Activity context, String trdId, String trdToken, String trdNick, String type, String trdAvatar, String trdName, String trdPhone, String trdSex, final int BeHaviorId, final LoginListener listener) {
        // Delegates with extReserved null, which leaves that field out of the request.
        doThridLogin(context, trdId, trdToken, trdNick, type, trdAvatar, trdName, trdPhone, trdSex, BeHaviorId, null, listener);
    }

    /**
     * 第三方登录（QQ、微信、微博）公用逻辑
     */
    public static void doThridLogin(final Activity context, String trdId, String trdToken, String trdNick, String type, String trdAvatar, String trdName, String trdPhone, String trdSex, final int BeHaviorId, String extReserved, final LoginListener listener) {
        // An empty token or type fails with code 6 before any request is made.
        if (trdToken == null || trdToken.equals("")) {
            listener.onFailure(6);
        } else if (type == null || type.equals("")) {
            listener.onFailure(6);
        } else {
            HashMap<String, Object> map = new HashMap<>();
            // Sends the current cached userId and token along with the third-party credentials, so
            // userInfo must already be set.
            map.put("userId", userInfo.getUserId());
            map.put("platId", "1");
            map.put("token", userInfo.getToken());
            map.put("chanAppVerSeq", PlatmInfo.chanAppVerSeq);
            map.put("longitude", TerminalInfo.longitude);
            map.put("latitude", TerminalInfo.latitude);
            map.put("trdId", trdId);
            map.put("trdToken", trdToken);
            map.put("trdNick", trdNick);
            map.put("type", type);
            map.put("trdAvatar", trdAvatar);
            map.put("trdName", trdName);
            map.put("trdPhone", trdPhone);
            map.put("trdSex", trdSex);
            // Added only when the caller supplied one, so the key is absent rather than null.
            if (extReserved != null) {
                map.put("extReserved", extReserved);
            }
            L.e("===========>url", Url.getThirdPartyUrl);
            // The map is wrapped by UserCenterParams.Params and posted as JSON.
            OkHttpUtils.post(Url.getThirdPartyUrl).postJson(UserCenterParams.Params(map))
                    .execute(new JsonCallback<String>(String.class) {
                        @Override
                        public void onErrorResponse(Response arg0, Exception arg1) {
                            // A network error clears the login flag, logs the matching platform
                            // event with result "2", and reports code 2 to the caller.
                            SharedPreferencesUtil.putValue(context, "isLogin", false);
                            if (BeHaviorId == UserBehaviorUtils.HEHAVE_TYPE_QQ_LOGIN) {
                                UserBehaviorUtils.behaveAddQQLogin(context, 1, "2");
                            } else if (BeHaviorId == UserBehaviorUtils.HEHAVE_TYPE_WX_LOGIN) {
                                UserBehaviorUtils.behaveAddWXLogin(context, 1, "2");
                            } else if (BeHaviorId == UserBehaviorUtils.HEHAVE_TYPE_WB_LOGIN) {
                                UserBehaviorUtils.behaveAddWBLogin(context, 1, "2");
                            }

                            listener.onFailure(2);
                        }

                        @Override
                        public void onSuccessResponse(String response) {
                            // A null body is reported as the same code 2 as a network error.
                            if (response == null) {
                                listener.onFailure(2);
                            } else {
                                // GetLoginData writes the response into the shared userInfo in
                                // place, and the login state is then read back from it.
                                UserCenterJsonResolver.GetLoginData(userInfo, response);
                                int state = userInfo.getState();
                                // Only state 1 counts as success: the user is persisted, "isLogin"
                                // is set, and "UserType" takes the fromFlag that doZHLogin
                                // branches on next time.
                                if (state == 1) {
                                    if (BeHaviorId == UserBehaviorUtils.HEHAVE_TYPE_QQ_LOGIN) {
                                        UserBehaviorUtils.behaveAddQQLogin(context, 0, state + "");
                                    } else if (BeHaviorId == UserBehaviorUtils.HEHAVE_TYPE_WX_LOGIN) {
                                        UserBehaviorUtils.behaveAddWXLogin(context, 0, state + "");
                                    } else if (BeHaviorId == UserBehaviorUtils.HEHAVE_TYPE_WB_LOGIN) {
                                        UserBehaviorUtils.behaveAddWBLogin(context, 0, state + "");
                                    }
                                    SharedPreferencesUtil.saveObject(context, "UserInfo", userInfo);
                                    SharedPreferencesUtil.putValue(context, "isLogin", true);
                                    SharedPreferencesUtil.putValue(context, "UserType", userInfo.getFromFlag());
                                    listener.onSuccess(userInfo);
                                } else {
                                    // Any other state clears the login flag, and the raw state
                                    // becomes the caller's failure code.
                                    SharedPreferencesUtil.putValue(context, "isLogin", false);
                                    if (BeHaviorId == UserBehaviorUtils.HEHAVE_TYPE_QQ_LOGIN) {
                                        UserBehaviorUtils.behaveAddQQLogin(context, 1, state + "");
                                    } else if (BeHaviorId == UserBehaviorUtils.HEHAVE_TYPE_WX_LOGIN) {
                                        UserBehaviorUtils.behaveAddWXLogin(context, 1, state + "");
                                    } else if (BeHaviorId == UserBehaviorUtils.HEHAVE_TYPE_WB_LOGIN) {
                                        UserBehaviorUtils.behaveAddWBLogin(context, 1, state + "");
                                    }
                                    listener.onFailure(state);
                                }
                            }
                        }
                    });
        }
    }

    public static void doBindTelephone(Activity context, BindTelephoneListener listener) {
        // Reads the persisted copy rather than the static field; this local shadows userInfo.
        UserInfo userInfo = (UserInfo) SharedPreferencesUtil.getObject(context, "UserInfo");
        // An empty phone opens the bind dialog; otherwise the existing binding is reported at once
        // without a dialog.
        if (TextUtils.isEmpty(userInfo.getUserPhone())) {
            new BindTelephoneNewDialog(context, listener).show();
        } else {
            listener.onBindSuccess(userInfo.getUserId(), userInfo.getUserPhone(), userInfo.getPhoneEnc());
        }
    }

}
