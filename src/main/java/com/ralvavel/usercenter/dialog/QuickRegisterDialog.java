/*
 * Runs an SMS-based login: when PlatmInfo.ShowZHSMSLogin is "1", building an instance shows a
 * CircleProgressDialog and, on a background thread, sends an encrypted SMS carrying user id,
 * channel version, a fresh request uuid and IMEI to the port picked from the first SIM's operator
 * code. When the send succeeds it waits five seconds, then posts that same uuid as reqId to the
 * quick-register URL, and the parsed state decides the result. Once the progress dialog is up,
 * outcomes go through stopProgress, which fills the bar and, one second later, has mHandler
 * dismiss it and call onSuccess for state 1 or onFailure with the code otherwise. uuid and msgBody
 * are static, so every instance shares them and GenSMSBody must run before checkSmsByInternet.
 */
package com.ralvavel.usercenter.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.ralvavel.netframework.OkHttpUtils;
import com.ralvavel.netframework.callback.JsonCallback;
import com.ralvavel.netframework.utils.CryptDataUtils;
import com.ralvavel.netframework.utils.L;
import com.ralvavel.usercenter.PlatmInfo;
import com.ralvavel.usercenter.TerminalInfo;
import com.ralvavel.usercenter.Url;
import com.ralvavel.usercenter.ZHLogin;
import com.ralvavel.usercenter.interfaces.LoginListener;
import com.ralvavel.usercenter.jsonresolver.UserCenterJsonResolver;
import com.ralvavel.usercenter.jsonresolver.UserCenterParams;
import com.ralvavel.usercenter.service.StatusUtil;
import com.ralvavel.usercenter.telephoneinfo.ISmsResult;
import com.ralvavel.usercenter.telephoneinfo.PhoneInfo;
import com.ralvavel.usercenter.telephoneinfo.SmsHandler;
import com.ralvavel.usercenter.utils.SharedPreferencesUtil;
import com.ralvavel.usercenter.utils.UserBehaviorUtils;
import com.galtavia.qing.crypto.QingCrypto;

import java.util.HashMap;

import okhttp3.Response;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class QuickRegisterDialog {

    private static final String TAG = "QicuckRegisterDialog";

    private Context mContext;
    private LoginListener callBack;

    private CircleProgressDialog circleProgressDialog;

    private static boolean mIsrun = false;
    /**
     * Written by GenSMSBody and sent as reqId by checkSmsByInternet, so the server can match the
     * request to the SMS.
     */
    private static String uuid;// 短信流水号
    private static String msgBody; //短信消息内容

    private int orientation; //横竖屏
    private Boolean mNeedProgressDialog = true;

    /**
     * Starts the SMS flow at once; the context must be an Activity because the flow casts it for
     * the progress dialog and stopProgress.
     */
    public QuickRegisterDialog(Context context, int orientation, LoginListener loginListener, Boolean isShow) {
        L.e("短信认证登录流程", "------------------");
        this.mContext = context;
        this.callBack = loginListener;
        this.mNeedProgressDialog = isShow;
        this.orientation = orientation;
        getSms();
    }

    /**
     * orientation keeps its default of 0 with this constructor.
     */
    public QuickRegisterDialog(Context context, LoginListener loginListener) {
        // Also starts the flow immediately, with orientation left at 0.
        this.mContext = context;
        this.callBack = loginListener;
        getSms();
    }

    //是否要显示进度条
    public void setmNeedProgressDialog(Boolean b) {
        this.mNeedProgressDialog = b;
    }

    //检验手机流量短信网络验证
    private void getSms() {
        // Any other value, including null, skips the dialog and reports 3004 straight to the
        // listener.
        if ("1".equals(PlatmInfo.ShowZHSMSLogin)) {    //账号配置了开启
            mIsrun = true;
            try {
                // Type 1 and the orientation are handed to the progress dialog; a failure while
                // building or showing it falls to the catch below and reports 1203.
                circleProgressDialog = new CircleProgressDialog((Activity) mContext, 1, orientation, callBack);
                circleProgressDialog.show();
                // Sending runs off the UI thread; results reach the UI only through mHandler,
                // which stopProgress posts to.
                new Thread(new Runnable() {
                    @Override
                    public void run() {

                        SMSRegist(mContext, new ISmsResult() {
                            @Override
                            public void smsCallback(boolean returnState) {
                                if (returnState) {
                                    ZHLogin.code = UserBehaviorUtils.SDK_SMS_CODE_SUCCESS;//成功
                                    ZHLogin.behaveResult = 0;
                                    UserBehaviorUtils.behaveAddSms(mContext, ZHLogin.behaveResult, ZHLogin.code);
                                    try {
                                        // Pauses five seconds on the thread delivering the SMS
                                        // callback, so the server check follows the sent message.
                                        Thread.sleep(5000);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                    // Locking on the class keeps checks from different instances
                                    // from running together while they read the shared static
                                    // uuid.
                                    synchronized (QuickRegisterDialog.class) {
                                        checkSmsByInternet();
                                    }
                                } else {
                                    // 发送短信失败
                                    stopProgress((Activity) mContext, 1202);
                                    ZHLogin.code = UserBehaviorUtils.SDK_SMS_CODE_FAIL;
                                    ZHLogin.behaveResult = 1;
                                    UserBehaviorUtils.behaveAddSms(mContext, ZHLogin.behaveResult, ZHLogin.code);
                                }
                            }
                        });
                    }
                }).start();
            } catch (Exception e) {
                stopProgress((Activity) mContext, 1203);
                L.e("异常处理", "=============>");
            }
        } else {  //品牌方账号没有配置
            callBack.onFailure(3004);
        }
    }

    public void checkSmsByInternet() {
        // Without a network the flow ends with state 2 and no request is sent.
        if (!PhoneInfo.isNetworkAvailable(mContext, UserBehaviorUtils.HEHAVE_TYPE_SMS_LOGIN)) {
            L.e(TAG, "短信校验没有网络");
            stopProgress((Activity) mContext, 2);
        } else {
            String url = Url.getQuickRegistUrl;
            HashMap<String, Object> map = new HashMap<>();
            map.put("platId", "1");
            map.put("userId", ZHLogin.userInfo.getUserId());
            map.put("chanAppVerSeq", PlatmInfo.chanAppVerSeq);
            map.put("imei", TerminalInfo.imei);
            // Carries the uuid that GenSMSBody embedded in the SMS; it is null if no body was
            // generated in this process.
            map.put("reqId", uuid);
            L.e("quickregisturl============>", url);
            OkHttpUtils.post(url).postJson(UserCenterParams.Params(map))
                       .execute(new JsonCallback<String>(String.class) {
                           @Override
                           public void onErrorResponse(Response response, Exception e) {
                               // Transport or parse errors also end with state 2, and the
                               // behaviour log records an SMS login failure.
                               stopProgress((Activity) mContext, 2);
                               ZHLogin.code = UserBehaviorUtils.SDK_SMS_LOGIN_FAIL;//短信返回失败
                               ZHLogin.behaveResult = 1;
                               UserBehaviorUtils.behaveAddSmsLogin(mContext, ZHLogin.behaveResult, ZHLogin.code);
                           }

                           @Override
                           public void onSuccessResponse(String response) {
                               // Fills ZHLogin.userInfo in place from the response, so its state
                               // reflects this login.
                               UserCenterJsonResolver.GetLoginData(ZHLogin.userInfo, response);
                               int state = ZHLogin.userInfo.getState();
                               // Only state 1 persists the user object, the isLogin flag and the
                               // user type for later sessions.
                               if (state == 1) {
                                   //token值保存
                                   SharedPreferencesUtil.saveObject(mContext, "UserInfo", ZHLogin.userInfo);
                                   SharedPreferencesUtil.putValue(mContext, "isLogin", true);
                                   SharedPreferencesUtil.putValue(mContext, "UserType", ZHLogin.userInfo.getFromFlag());
                                   ZHLogin.code = state + "";
                                   ZHLogin.behaveResult = 0;
                               } else {
                                   ZHLogin.code = state + "";
                                   ZHLogin.behaveResult = 1;
                               }
                               UserBehaviorUtils.behaveAddSmsLogin(mContext, ZHLogin.behaveResult, ZHLogin.code);
                               // The raw state becomes the message code: 1 calls onSuccess, while
                               // any other value, such as 0, reaches onFailure(0).
                               stopProgress((Activity) mContext, state);
                           }
                       });

        }
    }

    /**
     * Sets the bar to 100 first, then delays the message by 1000 ms so the full bar is visible
     * before dismissal.
     */
    public void stopProgress(Activity context, int state) {
        if (circleProgressDialog != null) {
            circleProgressDialog.setProgress(100);
        }
        mHandler.sendEmptyMessageDelayed(state, 1000);
    }

    /**
     * 关闭进度框并回调登录结果
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (circleProgressDialog != null) {
                circleProgressDialog.dismiss();
            }
            // Only code 1 counts as success; 2, 1202, 1203 and every server state other than 1 are
            // passed to onFailure unchanged.
            switch (msg.what) {
                case 1:
                    callBack.onSuccess(ZHLogin.userInfo);
                    break;
                default:
                    callBack.onFailure(msg.what);
                    break;
            }
        }
    };

    // 短信验证
    private static void SMSRegist(Context context, final ISmsResult res) {
        // An empty port number reports failure immediately and no SMS is sent.
        String teleNum = SMSNum();
        if (TextUtils.isEmpty(teleNum)) {
            res.smsCallback(false);
            return;
        }

        try {
            // Building the body also replaces the static uuid, so the later server check uses this
            // message's uuid.
            msgBody = GenSMSBody();
            SmsHandler smsHandler = new SmsHandler(context);
            smsHandler.setIResult(res);
            // The message goes out through the first SIM slot, the same one whose operator chose
            // the port.
            smsHandler.sendSms(teleNum, msgBody, PhoneInfo.Sim[0], true);
        } catch (Exception e) {
            res.smsCallback(false);
        }
    }

    //短信内容：用户ID、渠道版本、流水号、IMEI
    public static String GenSMSBody() {
        // Each call makes a new uuid; for example the plain body is userId|chanAppVerSeq|uuid|imei
        // before encryption.
        uuid = PhoneInfo.getUUID();
        String msgOrgBody = ZHLogin.userInfo.getUserId() + "|" + PlatmInfo.chanAppVerSeq + "|" + uuid + "|" + TerminalInfo.imei;
        L.e(TAG, "短信加密内容：" + msgOrgBody);
        return EnCodeData(msgOrgBody);
    }

    /**
     * Returns smsCenterSign, a "|" separator, then the Base64 of QingCrypto.fileEncode over the
     * body and key bytes, both taken in the default charset; any exception returns "" rather than
     * a partial string.
     */
    private static String EnCodeData(String orgdata) {
        StringBuilder str = new StringBuilder();
        str.append(PlatmInfo.smsCenterSign).append("|");// 短信中心提供的标签
        L.e(TAG, "短信加密标签：" + PlatmInfo.smsCenterSign);
        String encodeData;
        try {
            // An empty key is replaced and written back into PlatmInfo.platKey, so later calls see
            // the replaced value too.
            if (TextUtils.isEmpty(PlatmInfo.platKey)) {
                PlatmInfo.platKey = "PLAT_KEY_PLACEHOLDER";
            }

            byte[] bKey = (PlatmInfo.platKey).getBytes();
            byte[] bBody = orgdata.getBytes();
            QingCrypto qingCrypto = new QingCrypto();
            // NO_WRAP keeps the Base64 text on one line with no trailing newline inside the SMS.
            byte[] base64Out = android.util.Base64.encode(qingCrypto.fileEncode(bBody, bKey), Base64.NO_WRAP);
            String strBase64 = new String(base64Out);
            str.append(strBase64);
            encodeData = str.toString();
        } catch (Exception e) {
            e.printStackTrace();
            encodeData = "";
        }
        return encodeData;

    }

    // 获取短信接收方号码
    private static String SMSNum() {

        // Operator codes 1, 2 and 3 select the cmcc, cucc and ctcc ports; any other code, a
        // non-numeric or missing operator, or a missing SIM entry leaves "" because the value is
        // reset before parsing and exceptions are swallowed.
        String smsNum = null;
        try {
            smsNum = "";
            switch (Integer.parseInt(PhoneInfo.Sim[0].operators)) {
                case 1: // 移动
                    smsNum = PlatmInfo.cmccPort;
                    break;
                case 2: // 联通
                    smsNum = PlatmInfo.cuccPort;
                    break;
                case 3: // 电信
                    smsNum = PlatmInfo.ctccPort;
                    break;
            }
        } catch (Exception e) {

        }
        return smsNum;
    }

    /**
     * Posts the bytes as a raw body and returns CryptDataUtils.DecCodeData of the response text
     * only on HTTP 200; any other status or an exception yields null, and synchronization allows
     * one request at a time across the class.
     */
    public synchronized static String postUncodeData(String url, byte[] sendJosn) {
        Log.e("QicuckRegisterDialog", "url:" + url);
        HttpClient httpClient = null;
        try {
            HttpPost httpPost = new HttpPost(url);
            ByteArrayEntity arrayEntity = new ByteArrayEntity(sendJosn);
            httpPost.setEntity(arrayEntity);
            httpClient = new DefaultHttpClient();
            HttpResponse httpResponse = httpClient.execute(httpPost);
            Log.e("QicuckRegisterDialog", "返回码：" + httpResponse.getStatusLine().getStatusCode());
            if (httpResponse.getStatusLine().getStatusCode() == 200) {
                String reponseData = EntityUtils.toString(httpResponse.getEntity());
                httpClient.getConnectionManager().shutdown();
                return CryptDataUtils.DecCodeData(reponseData.getBytes());
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (httpClient != null) {
                httpClient.getConnectionManager().shutdown();
            }
            Log.e("QicuckRegisterDialog", "异常" + e.toString());
        }
        // Releases connections for non-200 responses and after an exception.
        if (httpClient != null) {
            httpClient.getConnectionManager().shutdown();
        }
        return null;
    }

    /**
     * Expects code "10000" with info holding a JSON string that is parsed a second time; empty
     * input, another code or any parse error returns -1, otherwise the numeric status is returned.
     */
    public int getQuickRegistData(String responseJsonStr) {
        JSONObject jsonObject;
        int status = -1;
        try {
            if (TextUtils.isEmpty(responseJsonStr)) {
                return status;
            } else {
                L.e("返回的数据", responseJsonStr);
                jsonObject = new JSONObject(responseJsonStr);
                if (jsonObject.getString("code").equals("10000")) {
                    String info = jsonObject.getString("info");
                    JSONObject responseJson = new JSONObject(info);
                    status = Integer.parseInt(responseJson.getString("status"));
                    L.e("responseStatus", status + "");
                    // For status 1 or an already-registered account, the token is stored and the
                    // user saved; info {"status":"1","userId":"","token":"t"} keeps the old user
                    // id, sets token t and returns 1.
                    if (1 == status || StatusUtil.STATUS_CODE_ACCOUNT_REGISTERED == status) {
                        String struserId = responseJson.getString("userId");
                        if (struserId != null && !struserId.equals("")) {
                            ZHLogin.userInfo.setUserId(struserId);
                        }
                        ZHLogin.userInfo.setToken(responseJson.getString("token"));
                        SharedPreferencesUtil.saveObject(mContext, "UserInfo", ZHLogin.userInfo);
                    }
                } else {
                    return status;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return status = -1;
        }
        return status;
    }
}
