/*
 * Drives the login, phone-trust registration and WeChat bind flows against the server, all working
 * on the shared static ZHLogin.userInfo. Entries first check a PlatmInfo switch, the network or a
 * fast-click guard, then build a parameter map and post it through OkHttpUtils. In the callback
 * they parse the reply into ZHLogin.userInfo, persist it with the isLogin and UserType flags via
 * SharedPreferencesUtil, notify the listener and record a user-behaviour event. Auto and WeChat
 * login share doResponse for this reply handling. Quick login goes through registerTrustClient and
 * falls back to QuickRegisterDialog. ZHLogin.code and ZHLogin.behaveResult are also shared and set
 * by these flows.
 */
package com.ralvavel.usercenter;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.ralvavel.netframework.OkHttpUtils;
import com.ralvavel.netframework.callback.JsonCallback;
import com.ralvavel.netframework.utils.L;
import com.ralvavel.usercenter.dialog.DisplayLoginDialog;
import com.ralvavel.usercenter.dialog.QuickRegisterDialog;
import com.ralvavel.usercenter.entity.UserInfo;
import com.ralvavel.usercenter.interfaces.BindThirdListener;
import com.ralvavel.usercenter.interfaces.LoginListener;
import com.ralvavel.usercenter.interfaces.ResultCallback;
import com.ralvavel.usercenter.jsonresolver.UserCenterJsonResolver;
import com.ralvavel.usercenter.jsonresolver.UserCenterParams;
import com.ralvavel.usercenter.service.HandleErrorResponseUtil;
import com.ralvavel.usercenter.service.StatusUtil;
import com.ralvavel.usercenter.telephoneinfo.PhoneInfo;
import com.ralvavel.usercenter.utils.CommonUtils;
import com.ralvavel.personalcenter.utils.FileUtil;
import com.ralvavel.usercenter.utils.NetWorkUtils;
import com.ralvavel.usercenter.utils.ProgressDialogBuilder;
import com.ralvavel.usercenter.utils.SharedPreferencesUtil;
import com.ralvavel.usercenter.utils.ToastUtils;
import com.ralvavel.usercenter.utils.UserBehaviorUtils;
import com.zywx.velnevia.VelneVia;

import java.util.HashMap;

import okhttp3.Response;

/**
 * 登录相关的所有流程
 *
 */
public class Login {
    /**
     * 切换账号登录流程
     */
    public static void doChangeLogin(final Activity context, int userOtherInflow, LoginListener listener) {
        // When CommonUtils.isFastClick returns true, the request is dropped silently and the
        // listener hears nothing.
        if (!CommonUtils.isFastClick()) {
            L.e("切换账号登录流程", "============================");
            // userOtherInflow 1 records a display-login event and any other value records a
            // select-login-open event, both with result -1.
            if (userOtherInflow == 1) {
                UserBehaviorUtils.behaveAddDisplayLogin(context, -1, ""); // 统计
            } else {
                UserBehaviorUtils.behaveAddSeletLoginOpen(context, -1, ""); // 统计
            }
            // Unlike doDisplayLogin, this path ignores the ShowZHDisplayLogin switch and always
            // opens the dialog once past the click guard.
            new DisplayLoginDialog(context, userOtherInflow, listener).show();
        }
    }

    /**
     * 登录流程
     */
    public static void doQiuckLogin(final Activity context, final int oritention, final LoginListener listener) {
        // showZHQuickLogin:快速登录入口开关,showZHGuestLogin:游客登录入口开关,showZHDisplayLogin:普通登录入口开关
        if ("1".equals(PlatmInfo.ShowZHQuickLogin)) {
            // Phone-based trust registration runs first; on success the listener receives the
            // shared ZHLogin.userInfo that registerTrustClient filled in.
            registerTrustClient(context, new ResultCallback() {
                @Override
                public void onSuccess(int type, String info, Object object) {
                    ProgressDialogBuilder.dismissProgressDialog();
                    listener.onSuccess(ZHLogin.userInfo);
                }

                @Override
                public void onFailure(int type, String msg, Object object) {
                    ProgressDialogBuilder.dismissProgressDialog();
                    // Every trust failure, including 110 for no phone number and 3001 for the
                    // trust switch being off, falls back to constructing a QuickRegisterDialog
                    // with the same listener; the listener is not called here.
                    @SuppressWarnings("unused")
                    QuickRegisterDialog registerDialog = new QuickRegisterDialog(
                            context, oritention, listener, false);
                }
            });
        } else {
            // 3003 tells the caller that the quick-login entry is switched off; the other entries
            // use 3000 for guest and 3002 for display login.
            listener.onFailure(3003);
        }
    }

    /**
     * 联网检测
     */
    private static boolean checkConnect(Context context,
                                        int behaivorId, LoginListener listener) {
        // Being offline is not reported as an error. The listener receives a fresh UserInfo that
        // copies the id, login type and phone, is marked offline and carries state 1, and the
        // method returns false. It returns true only when the network is up, and then does nothing
        // else.
        boolean reslut = false;
        if (!PhoneInfo.isNetworkAvailable(context, behaivorId)) {
            ToastUtils.showShort(context, "网络不给力哦");
            ProgressDialogBuilder.dismissProgressDialog();
            UserInfo userInfo = new UserInfo();
            userInfo.setUserId(ZHLogin.userInfo.getUserId());
            userInfo.setIsOnLine(false);
            userInfo.setLoginType(ZHLogin.userInfo.getLoginType());
            userInfo.setUserPhone(ZHLogin.userInfo.getUserPhone());
            userInfo.setState(1);
            if (listener != null) {
                listener.onSuccess(userInfo);
            }
        } else {
            reslut = true;
        }

        return reslut;
    }

    /**
     * 自动登录
     */
    public static void doAutoLogin(final Context context,
                                   final LoginListener callback, Boolean needProgressDialog, final int behaivorId) {
        L.e("自动登录流程", "============================");

        // Failure codes on this path are 3 when offline, 5 when no userId or token is stored, and
        // 2 when the request fails; server states arrive through doResponse.
        if (!PhoneInfo.isNetworkAvailable(context, behaivorId)) {
            ToastUtils.showShort(context, "网络不给力哦");
            ProgressDialogBuilder.dismissProgressDialog();
            callback.onFailure(3);
        } else if (TextUtils.isEmpty(ZHLogin.userInfo.getUserId())
                || TextUtils.isEmpty(ZHLogin.userInfo.getToken())) {
            L.e("自动登录信息：==》", "token" + ZHLogin.userInfo.getToken());
            callback.onFailure(5);
        } else {
            // The request re-authenticates with the stored userId and token checked above, plus
            // location taken from TerminalInfo.
            HashMap<String, Object> map = new HashMap<>();
            map.put("platId", "1");
            map.put("userId", ZHLogin.userInfo.getUserId());
            map.put("chanAppVerSeq", PlatmInfo.chanAppVerSeq);
            map.put("token", ZHLogin.userInfo.getToken());
            map.put("loginType", ZHLogin.userInfo.getLoginType());
            map.put("longitude", TerminalInfo.longitude);
            map.put("latitude", TerminalInfo.latitude);

            L.e("自动登录url==========>", Url.getQuickLandUrl);
            OkHttpUtils.post(Url.getQuickLandUrl).postJson(
                    UserCenterParams.Params(map)).execute(
                    new JsonCallback<String>(String.class) {
                        @Override
                        public void onErrorResponse(Response resp,
                                                    Exception e) {
                            HandleErrorResponseUtil.handleErrorResponse(context, resp, e);
                            // isLogin is cleared before the listener runs, so a listener that
                            // reads it sees false.
                            SharedPreferencesUtil.putValue(context, "isLogin", false);
                            callback.onFailure(2);// 自动登录失败
                            // Maps the behaviour type to its status tag, and types outside the
                            // four listed are recorded with an empty status. For example,
                            // HEHAVE_TYPE_AUTO_LOGIN is recorded as HEHAVE_AUTO_LOGIN with result
                            // 1.
                            String behaveStatus = "";
                            if (behaivorId == UserBehaviorUtils.HEHAVE_TYPE_AUTOSMS_LOGIN) {
                                behaveStatus = UserBehaviorUtils.HEHAVE_AUTOSMS_LOGIN;
                            } else if (behaivorId == UserBehaviorUtils.HEHAVE_TYPE_REGISTER_LOGIN) {
                                behaveStatus = UserBehaviorUtils.HEHAVE_REGISTER_LOGIN;
                            } else if (behaivorId == UserBehaviorUtils.HEHAVE_TYPE_AUTO_LOGIN) {
                                behaveStatus = UserBehaviorUtils.HEHAVE_AUTO_LOGIN;
                            } else if (behaivorId == UserBehaviorUtils.HEHAVE_TYPE_TRUST_LOGIN) {
                                behaveStatus = UserBehaviorUtils.HEHAVE_TRUST_LOGIN;
                            }
                            UserBehaviorUtils.addUserBehavior(context, behaivorId, 1, behaveStatus); // 自动登录统计
                        }

                        @Override
                        public void onSuccessResponse(String response) {
                            doResponse(context, response, callback, behaivorId);
                        }

                    });
        }
    }

    /**
     * Shared reply handler for auto and WeChat login. It dismisses the progress dialog, parses
     * jsonStr into ZHLogin.userInfo and branches on the resulting state. With a null callBack it
     * only dismisses the dialog and parses nothing.
     */
    public static void doResponse(Context context, String jsonStr,
                                  LoginListener callBack, int behaivorId) {
        ProgressDialogBuilder.dismissProgressDialog();
        if (callBack != null) {
            UserCenterJsonResolver.GetLoginData(ZHLogin.userInfo,
                    jsonStr);
            int state = ZHLogin.userInfo.getState();
            // States 1 and 10106 both count as success. The user is saved under UserInfo, and
            // isLogin and UserType are written before onSuccess, so the listener can already read
            // them.
            if (state == 1
                    || state == 10106) { // 登录成功
                SharedPreferencesUtil.saveObject(context, "UserInfo",
                        ZHLogin.userInfo); // 保存用户信息到箱子里
                SharedPreferencesUtil.putValue(context, "isLogin", true);
                SharedPreferencesUtil.putValue(context, "UserType",
                        ZHLogin.userInfo.getFromFlag());
                callBack.onSuccess(ZHLogin.userInfo);
            } else { // 返回异常
                // Any other state goes straight to onFailure, and isLogin is cleared only after
                // the listener returns.
                callBack.onFailure(state);
                SharedPreferencesUtil.putValue(context, "isLogin", false);
            }

            // The statistic treats only state 1 as success. For state 10106 the caller gets
            // onSuccess, but the event is recorded with result 1 and code 10106.
            ZHLogin.code = state + "";
            if (state == 1) {
                UserBehaviorUtils.addUserBehavior(context, behaivorId, 0,
                        ZHLogin.code); // 自动登录的统计
            } else {
                UserBehaviorUtils.addUserBehavior(context, behaivorId, 1,
                        ZHLogin.code); // 自动登录的统计
            }
        }
    }

    /**
     * 游客登录
     *
     * @param context
     * @param from
     * @param listener
     */
    public static void doGuestLogin(final Context context, int from, final LoginListener listener) {
        String filePath;
        // showZHQuickLogin:快速登录入口开关,showZHGuestLogin:游客登录入口开关,showZHDisplayLogin:普通登录入口开关
        if ("1".equals(PlatmInfo.ShowZHGuestLogin)) {
            // A missing IMEI is replaced by a UUID stored in PhoneInfo itself, so later readers in
            // this process see the same value.
            if (PhoneInfo.IMEI == null || "".equals(PhoneInfo.IMEI)) {// imei为空时使用UUID
                PhoneInfo.IMEI = PhoneInfo.getUUID();
            }
            // The identifier is written to a file named imei under lgsp, on external storage when
            // mounted and otherwise in the private files dir. The path returned by saveFile is
            // ignored, so a failed write does not stop the login.
            if (Environment.MEDIA_MOUNTED.equals(Environment
                    .getExternalStorageState())) {// 游客id存入路径为："/sdcard/lgsp/".
                filePath = Environment.getExternalStorageDirectory()
                        + "/lgsp/";
            } else {
                filePath = context.getFilesDir()
                        + "/lgsp/";
            }
            FileUtil.saveFile(context, filePath, "imei",
                    PhoneInfo.IMEI.getBytes());

            HashMap<String, Object> map = new HashMap<>();// 获取登录参数
            map.put("platId", "1");
            map.put("chanAppVerSeq", PlatmInfo.chanAppVerSeq);
            map.put("imei", TerminalInfo.imei);

            L.e("获取userId====>", Url.getUserIdUrl);
            OkHttpUtils.post(Url.getUserIdUrl).postJson(
                    UserCenterParams.Params(map)).execute(
                    new JsonCallback<String>(String.class) {
                        @Override
                        public void onErrorResponse(Response resp,
                                                    Exception e) {

                            // Request errors report code 2 to the listener and are recorded with
                            // status HEHAVE_GUEST_LOGIN_ERROR.
                            listener.onFailure(2); // 返回数据
                            SharedPreferencesUtil.putValue(context, "isLogin",
                                    false);
                            UserBehaviorUtils.behaveAddGuestLogin(context, 1,
                                    UserBehaviorUtils.HEHAVE_GUEST_LOGIN_ERROR); // 调用一次统计
                        }

                        @Override
                        public void onSuccessResponse(String jsonStr) {
                            // A null body is treated like an error: the listener gets code 2 and
                            // the event is recorded with status 2.
                            if (jsonStr == null) {
                                SharedPreferencesUtil.putValue(context, "isLogin",
                                        false);
                                listener.onFailure(2); // 返回数据
                                UserBehaviorUtils.behaveAddGuestLogin(context, 1,
                                        "2"); // 调用一次统计
                            } else {
                                UserCenterJsonResolver.GetLoginData(
                                        ZHLogin.userInfo, jsonStr);
                                int state = ZHLogin.userInfo.getState();
                                if (state == 1) { // 登录成功
                                    // loginType 5 is set before saving, so the persisted copy
                                    // already carries 5.
                                    ZHLogin.userInfo.setLoginType(5);
                                    SharedPreferencesUtil.saveObject(context,
                                            "UserInfo", ZHLogin.userInfo); // 保存用户信息到箱子里
                                    SharedPreferencesUtil.putValue(context,
                                            "isLogin", true);
                                    SharedPreferencesUtil.putValue(context,
                                            "UserType", ZHLogin.userInfo.getFromFlag());
                                    listener.onSuccess(ZHLogin.userInfo); // 返回数据
                                    UserBehaviorUtils.behaveAddGuestLogin(context,
                                            0, state + ""); // 调用一次统计
                                } else {
                                    SharedPreferencesUtil.putValue(context, "isLogin",
                                            false);
                                    listener.onFailure(state); // 返回数据
                                    UserBehaviorUtils.behaveAddGuestLogin(context, 1,
                                            state + ""); // 调用一次统计
                                }
                            }
                        }
                    });

        } else {
            // 3000 means the guest-login entry is switched off.
            listener.onFailure(3000); // 返回数据
        }
    }

    // 获取用户手机号
    private static String UMCGetPhone(Context context) {
        // Reads the number from VelneVia and records whether it was found, together with the APN
        // type from NetWorkUtils. A missing number is normalised to an empty string, so callers
        // can compare with equals without a null check.
        String telephone = VelneVia.getInstance().getPhoneNumber();
        int ApnType = NetWorkUtils.getAPNType(context);
        if (telephone != null && !TextUtils.isEmpty(telephone)) {
            UserBehaviorUtils.behaveAddUamGetPhone(context, 0, ApnType + ""); // 统计
        } else {
            UserBehaviorUtils.behaveAddUamGetPhone(context, 1, ApnType + ""); // 统计
            telephone = "";
        }
        return telephone;
    }

    private static void registerTrustClient(final Context context,
                                            final ResultCallback listener) {
        // The switch is checked before any phone lookup, so when it is off no get-phone statistic
        // is recorded and the listener gets 3001.
        if ("1".equals(PlatmInfo.ShowZHThdNetLogin)) {
            String phoneNumber = UMCGetPhone(context);
            // Without a phone number no request is sent, and code 110 goes to the listener at
            // once.
            if (phoneNumber.equals("")) {
                listener.onFailure(
                        110,
                        "no getPhone",
                        null);
                return;
            } else {
                HashMap<String, Object> map = new HashMap<>();
                map.put("userId", ZHLogin.userInfo.getUserId());
                map.put("platId", "1");
                map.put("chanAppVerSeq", PlatmInfo.chanAppVerSeq);
                map.put("token", ZHLogin.userInfo.getToken());
                map.put("imei", TerminalInfo.imei);
                map.put("phone", phoneNumber);

                L.e("三网认证专用=====>Url",
                        Url.getRegisterTrustClientUrl);
                OkHttpUtils
                        .post(Url.getRegisterTrustClientUrl)
                        .postJson(
                                UserCenterParams
                                        .Params(map))
                        .execute(

                                new JsonCallback<String>(
                                        String.class) {

                                    @Override
                                    public void onErrorResponse(
                                            Response resp,
                                            Exception e) {
                                        // Network errors set the shared code to
                                        // SDK_UMA_CODE_EXCEPTION with result 1, record the event,
                                        // then report -1 with the message Umc failure.
                                        ZHLogin.code = UserBehaviorUtils.SDK_UMA_CODE_EXCEPTION;
                                        ZHLogin.behaveResult = 1;
                                        UserBehaviorUtils
                                                .behaveAddUam(
                                                        context,
                                                        ZHLogin.behaveResult,
                                                        ZHLogin.code);
                                        listener.onFailure(
                                                -1,
                                                "Umc failure",
                                                null);
                                    }

                                    @Override
                                    public void onSuccessResponse(
                                            String jsonStr) {
                                        // If parsing throws, code becomes "1103" and behaveResult
                                        // 1, and the listener hears of the failure.
                                        try {
                                            UserCenterJsonResolver.GetLoginData(ZHLogin.userInfo,
                                                    jsonStr);
                                            int state = ZHLogin.userInfo.getState();

                                            if (state == 1) { //登录成功
                                                // loginType 1 is set before saving, so the stored
                                                // user carries this path's type.
                                                ZHLogin.userInfo.setLoginType(1);
                                                ZHLogin.code = state + "";
                                                ZHLogin.behaveResult = 0;

                                                SharedPreferencesUtil.saveObject(context, "UserInfo",
                                                        ZHLogin.userInfo);    //保存用户信息到箱子里
                                                SharedPreferencesUtil.putValue(context, "isLogin", true);
                                                SharedPreferencesUtil.putValue(context, "UserType", ZHLogin.userInfo.getFromFlag());
                                                ZHLogin.behaveResult = 0;
                                                // The raw jsonStr is returned as the info string in
                                                // both the success and the failure outcome.
                                                listener.onSuccess(
                                                        state,
                                                        jsonStr,
                                                        null);
                                            } else {
                                                ZHLogin.behaveResult = 1;
                                                listener.onFailure(
                                                        state,
                                                        jsonStr,
                                                        null);

                                            }
                                            // Sets the shared code to the parsed state for both
                                            // branches. For example, state 10106 leaves code 10106
                                            // with result 1.
                                            ZHLogin.code = "" + state;
                                        } catch (Exception e) {
                                            ZHLogin.code = UserBehaviorUtils.SDK_UMA_CODE_EXCEPTION;
                                            ZHLogin.behaveResult = 1;
                                            listener.onFailure(-1, "Umc failure", null);
                                        }
                                        // Runs after either the try or the catch, so each reply
                                        // records one event with the final code and result.
                                        UserBehaviorUtils
                                                .behaveAddUam(
                                                        context,
                                                        ZHLogin.behaveResult,
                                                        ZHLogin.code);
                                    }
                                });
            }
        } else {
            listener.onFailure(
                    3001,
                    "No open the ThridNetLogin key",
                    null);
            return;
        }

    }

    /**
     * login by user had
     *
     * @param context
     * @param listener
     */
    public static void doDisplayLogin(Context context,
                                      int userOtherInflow, LoginListener listener) {
        // Gated on ShowZHDisplayLogin; when it is off, the listener gets 3002 and no statistic is
        // recorded.
        if ("1".equals(PlatmInfo.ShowZHDisplayLogin)) {
            L.e("显示登录流程", "============================");
            if (userOtherInflow == 1) {
                UserBehaviorUtils.behaveAddDisplayLogin(context, -1, ""); // 统计
            } else {
                UserBehaviorUtils.behaveAddSeletLoginOpen(context, -1, ""); // 统计
            }
            new DisplayLoginDialog(context, userOtherInflow, listener).show();
        } else {
            listener.onFailure(3002);
        }
    }

    /**
     * 微信登录
     *
     * @param context
     * @param openId

     */
    public static void doWXLogin(final Context context, String openId, String nickName, String avatarUrl, final LoginListener listener) {
        // When offline only a toast is shown: the listener is not called and no progress dialog is
        // dismissed here.
        if (!PhoneInfo.isNetworkAvailable(context, UserBehaviorUtils.HEHAVE_TYPE_WX_LOGIN)) {
            // 网络无法链接
            ToastUtils.showShort(context, "网络不给力哦");
        } else {
            HashMap<String, Object> map = new HashMap<>();
            map.put("userId", ZHLogin.userInfo.getUserId()); // 用户userid
            map.put("platId", "1");
            map.put("chanAppVerSeq", PlatmInfo.chanAppVerSeq);
            map.put("token", ZHLogin.userInfo.getToken());
            map.put("longitude", TerminalInfo.longitude);
            map.put("latitude", TerminalInfo.latitude);
            map.put("imei", TerminalInfo.imei);
            // The WeChat identity goes under wx-prefixed keys, unlike doBindWeChat, which sends
            // openId, nickName and avatarUrl.
            map.put("wxOpenid", openId);
            map.put("wxNickName", nickName);
            map.put("wxAvatarUrl", avatarUrl);

            L.e("微信登录------>url", Url.GetWxLoginURL);
            OkHttpUtils.post(Url.GetWxLoginURL).postJson(
                    UserCenterParams.Params(map)).execute(
                    new JsonCallback<String>(String.class) {
                        // Fields of the anonymous callback. The result stays 1 because both fields
                        // are used only on the error path.
                        int behaveResult = 1;
                        String behaveStatus = "";

                        @Override
                        public void onErrorResponse(Response resp,
                                                    Exception e) {
                            listener.onFailure(2);// 请求失败
                            SharedPreferencesUtil.putValue(context, "isLogin",
                                    false);
                            ProgressDialogBuilder.dismissProgressDialog();
                            // The status comes from whatever state an earlier reply left in the
                            // shared user, not from this failed request.
                            if (ZHLogin.userInfo != null) {
                                behaveStatus = ZHLogin.userInfo
                                        .getState() + "";
                            }
                            UserBehaviorUtils.behaveAddWXLogin(context, behaveResult, behaveStatus);
                        }

                        @Override
                        public void onSuccessResponse(String response) {
                            ProgressDialogBuilder.dismissProgressDialog();
                            // doResponse dismisses the dialog again and records the event under
                            // HEHAVE_TYPE_WX_LOGIN.
                            doResponse(context, response, listener, UserBehaviorUtils.HEHAVE_TYPE_WX_LOGIN);
                        }
                    });
        }
    }

    /**
     * 绑定微信
     *
     * @param context
     * @param openId

     */
    public static boolean doBindWeChat(final Context context, String openId, String nickName, String avatarUrl, final BindThirdListener listener) {
        // Posts a bind request of type 3 with the WeChat profile and the current userId and token.
        // The method returns before the reply arrives, so the outcome reaches the caller only
        // through the listener.
        L.e("bindWx", "========start binding");
        HashMap<String, Object> map = new HashMap<>();
        map.put("userId", ZHLogin.userInfo.getUserId());
        map.put("platId", "1");

        map.put("chanAppVerSeq", PlatmInfo.chanAppVerSeq);
        map.put("token", ZHLogin.userInfo.getToken());
        map.put("nickName", nickName);
        map.put("avatarUrl", avatarUrl);
        map.put("openId", openId);
        map.put("bindingType", "3");

        L.e("bindwx-------------->", Url.GetBindingURL);

        OkHttpUtils.post(Url.GetBindingURL).postJson(
                UserCenterParams.Params(map)).execute(new JsonCallback<String>(String.class) {
            @Override
            public void onErrorResponse(Response resp, Exception e) {
                listener.onBindFailure(2);
            }

            @Override
            public void onSuccessResponse(String response) {
                // Only a state is taken from the reply here; no login data is parsed into the
                // shared user.
                int state = UserCenterJsonResolver.getUnBindData(response);
                if (state == 1) {
                    // The saved copy is the shared user as it stands, and the reported openId is
                    // whatever getWxOpenid already holds.
                    SharedPreferencesUtil.saveObject(context, "UserInfo", ZHLogin.userInfo);// 保存用户信息到箱子里
                    ToastUtils.showShort(context, "绑定微信成功");
                    // 成功回调
                    listener.onBindSuccess(ZHLogin.userInfo.getUserId(), ZHLogin.userInfo.getWxOpenid());

                } else {
                    // 失败回调
                    listener.onBindFailure(2);
                    // The failure code is 2 for both network errors and refused binds, while the
                    // toast shows the message StatusUtil gives for the state.
                    ToastUtils.showShort(context, StatusUtil.getStatusMsg(state));
                }
            }
        });

        // Always returns false, independent of the bind result; callers must rely on
        // BindThirdListener.
        return false;
    }


}
