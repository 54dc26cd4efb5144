/*
 * Starts the UC game SDK and then the ralvavel login center, and reports a single ZHSDKInitialRes
 * to the caller's listener. initSDK registers two UC callbacks and then starts UC init. These
 * callbacks never act on the result themselves; they post messages to a Handler. On UC success the
 * Handler runs ZHLogin.initialize and passes its outcome on; on UC failure it reports
 * SDK_INIT_FAILURE. Pay-SDK success responses set the static isInitPay flag, and pay errors are
 * shown as a long toast through the same Handler.
 */
package com.galtavia.android.commonadapter.channel;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.uc.gamesdk.sa.UCGameSdk;
import cn.uc.gamesdk.sa.iface.open.UCCallbackListener;
import cn.uc.paysdk.face.commons.Response;
import cn.uc.paysdk.face.commons.SDKCallbackListener;
import cn.uc.paysdk.face.commons.SDKError;

import com.ralvavel.netframework.utils.L;
import com.ralvavel.usercenter.ZHLogin;
import com.ralvavel.usercenter.interfaces.InitListener;
import com.galtavia.android.commonadapter.ZHGMServerSDK;
import com.galtavia.android.commonadapter.config.ErrorCode;
import com.galtavia.android.commonadapter.entities.ZHSDKInitialRes;
import com.galtavia.android.commonadapter.iwidgets.IZHGMServerSDK;
import com.galtavia.android.commonadapter.listeners.ICommonListener;
import com.galtavia.android.commonadapter.utils.MetaDataUtils;
import com.galtavia.android.commonadapter.utils.ToastUtil;

public class UcGMServerSDK implements IZHGMServerSDK {

    private static final String TAG = "UcGMServerSDK";

    /**
     * Static, so every instance shares it. Once set to true it stays true until setInitPay(false);
     * initSDK never clears it.
     */
    private static boolean isInitPay=false;

    public static boolean isInitPay() {
        return isInitPay;
    }

    public static void setInitPay(boolean isInitPay) {
        UcGMServerSDK.isInitPay = isInitPay;
    }

    // 10000: UC init succeeded, 20000: UC init failed, 30000: pay SDK error to show
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // msg.obj is always an Object[] built in initSDK. Index 0 is the Activity. Index 1 is
            // the listener for 10000 and 20000, or the error text for 30000. The Handler was built
            // with the no-argument constructor, so it uses the Looper of the thread that created
            // this object, and every case runs there.
            switch (msg.what){
                case 10000:
                    Object[] succObj= (Object[]) msg.obj;
                    Activity succContext= (Activity) succObj[0];
                    final ICommonListener succListener= (ICommonListener) succObj[1];
                    // The login center is started only after UC init has succeeded. Its isSuc
                    // value becomes the result code unchanged, and offLine is always false.
                    ZHLogin.initialize(succContext,null,new InitListener() {
                        @Override
                        public void OnInitFinished(int isSuc, String chanAppVerSeq) {
                            ZHSDKInitialRes zhsdkInitialRes=new ZHSDKInitialRes();
                            zhsdkInitialRes.setCode(isSuc);
                            zhsdkInitialRes.setOffLine(false);
                            zhsdkInitialRes.setChanAppVerSeq(chanAppVerSeq);
                            succListener.onInitFinished(zhsdkInitialRes);
                        }

                        @Override
                        public void OnInitUpdateApkData(String[] args) {

                        }
                    });
                    break;
                case 20000:
                    Object[] failObj= (Object[]) msg.obj;
                    ICommonListener failListener= (ICommonListener) failObj[1];
                    L.e(TAG,"UC单机Sdk初始化失败1");
                    // A UC failure is reported with SDK_INIT_FAILURE and no chanAppVerSeq, and
                    // ZHLogin.initialize is never attempted.
                    ZHSDKInitialRes zhsdkInitialRes=new ZHSDKInitialRes();
                    zhsdkInitialRes.setCode(ErrorCode.SDK_INIT_FAILURE);
                    zhsdkInitialRes.setOffLine(false);
                    zhsdkInitialRes.setChanAppVerSeq(null);
                    failListener.onInitFinished(zhsdkInitialRes);
                    break;
                case 30000:
                    Object[] initObj= (Object[]) msg.obj;
                    Activity initContext= (Activity) initObj[0];
                    String initMsg= (String) initObj[1];
                    ToastUtil.showLong(initContext, initMsg);
                    break;
            }
        }
    };

    @Override
    public void initSDK(final ICommonListener listener) {
        // The Activity comes from the adapter singleton, so ZHGMServerSDK must already hold a
        // context before initSDK runs. It is captured as final so the callbacks below can use it.
        final Activity context= ZHGMServerSDK.getInstance().getContext();
        try {
              UCGameSdk.defaultSdk().setCallback(1, new SDKCallbackListener() {
                        @Override
                        public void onErrorResponse(SDKError sdkError) {
                            String msg = sdkError.getMessage();
                            // A null or empty error message is replaced with fixed text, so the
                            // toast always has something to show.
                            if (TextUtils.isEmpty(msg)) {
                                msg = "SDK occur error!";
                            }
                            // The error is not shown from inside this callback; it is posted to
                            // the Handler, which shows the toast.
                            Message message=Message.obtain();
                            Object[] initObj={context,msg};
                            message.obj=initObj;
                            message.what=30000;
                            handler.sendMessage(message);
                        }

                        @Override
                        public void onSuccessful(int statusCode, Response response) {
                            // Types 100 and 101 both mark the pay SDK as initialized, and for 101
                            // the response message is also set to "00". Any other type leaves
                            // isInitPay unchanged.
                            if (response.getType() == 100) {
                                isInitPay = true;
                            } else if (response.getType() == 101) {
                               isInitPay = true;
                                response.setMessage("00");
                            }
                        }
                    });

            UCGameSdk.defaultSdk().setCallback(0, new UCCallbackListener<String>() {

                @Override
                public void callback(int code, String msg) {
                    // Only code 0 counts as success. Every other code, positive or negative, takes
                    // the 20000 path with the same context and listener.
                    switch(code){
                        case 0:
                            Message succMsg=Message.obtain();
                            succMsg.what= 10000;
                            Object[] succObj={context,listener};
                            succMsg.obj=succObj;
                            handler.sendMessage(succMsg);
                            break;
                        default:
                            Message failMsg=Message.obtain();
                            failMsg.what=20000;
                            Object[] faliObj={context,listener};
                            failMsg.obj=faliObj;
                            handler.sendMessage(failMsg);
                            break;
                    }
                }
            });
            String tempAppId= MetaDataUtils.getAppStringMetaValue(context,"uc_open_appid");
            // Drops the last character of the uc_open_appid value, so "12345x" becomes "12345". An
            // empty value makes substring throw, and that exception is handled by the catch below.
            String appId=tempAppId.substring(0,tempAppId.length()-1);
            String tempAppKey=MetaDataUtils.getAppStringMetaValue(context,"uc_open_appkey");
            Bundle payInitData = new Bundle();
            // UC init starts with an empty Bundle. Its outcome arrives later through the callbacks
            // above, which is why both are registered before this call.
            UCGameSdk.defaultSdk().init(context, payInitData);
        }catch (Exception e){
            // An exception thrown while registering callbacks, reading metadata or starting init
            // is reported synchronously as SDK_INIT_FAILURE. In that case the listener is called
            // before initSDK returns.
            L.e(TAG,"UC单机Sdk初始化失败2"+e.getMessage());
            ZHSDKInitialRes zhsdkInitialRes=new ZHSDKInitialRes();
            zhsdkInitialRes.setCode(ErrorCode.SDK_INIT_FAILURE);
            zhsdkInitialRes.setOffLine(false);
            zhsdkInitialRes.setChanAppVerSeq(null);
            listener.onInitFinished(zhsdkInitialRes);
        }
    }
}
