/*
 * Holds process-wide SDK settings: the host Activity, orientation, log and developer flags,
 * offline mode, a login-switch value and the current SDK type. initSDK fixes the startup order:
 * store the settings, load the component table, initialise each wrapper, decide offline mode from
 * network availability, then run the wrapper's own init and report back. Other facades read
 * isOffLine() on every call to decide whether to reject online-only actions.
 */
package com.galtavia.android.commonadapter;

import android.app.Activity;

import com.ralvavel.netframework.utils.L;
import com.ralvavel.usercenter.PlatmInfo;
import com.ralvavel.usercenter.telephoneinfo.PhoneInfo;
import com.galtavia.android.commonadapter.config.ErrorCode;
import com.galtavia.android.commonadapter.entities.ZHSDKInitialRes;
import com.galtavia.android.commonadapter.listeners.ICommonListener;
import com.galtavia.android.commonadapter.widgets.ZHCommonHandleWrapper;
import com.galtavia.android.commonadapter.widgets.ZHGMServerSDKWrapper;
import com.galtavia.android.commonadapter.widgets.ZHOpenLoginManagerWrapper;
import com.galtavia.android.commonadapter.widgets.ZHSharedHandleWrapper;
import com.galtavia.android.commonadapter.widgets.ZHStoreKitWrapper;

/**
 *
 * Description:sdk初始化单类
 */
public class ZHGMServerSDK {
    public static final int TYPE_SDK_HANDLE = 0x0001;
    public static final int TYPE_LOGIN_HANDLE = 0x0002;
    public static final int TYPE_PAY_HANDLE = 0x0003;
    public static final int TYPE_SHARE_HANDLE = 0x0004;
    public static final int TYPE_COMMON_HANDLE = 0x0005;
    public static final int TYPE_FRIEND_HANDLE = 0x0006;

    /**
     * Created on the first getInstance call; every facade reads its flags through this one object.
     */
    private static ZHGMServerSDK instance;

    /**
     * Also used by ComponentFactory to read the plugin config asset and by ZHStoreKit for its
     * toasts, so it must be set before those run.
     */
    private Activity context;
    private boolean isLandScape;
    private boolean showLog;
    private boolean devleperVer;
    // 是否离线模式
    private boolean isOffLine = false;
    /**
     * Starts as "1" and is replaced with PlatmInfo.ShowChangeZHLogin when the init callback
     * arrives.
     */
    private String isUseZhrtSDK = "1";
    /**
     * 增加一个属性描述当前使用的sdk是哪个
     */
    private int nowSdkType = ErrorCode.NOW_SDK_TYPE_ZHRT; // 默认是sdkType

    private ZHGMServerSDK() {
    }

    public Activity getContext() {
        return context;
    }

    public void setContext(Activity context) {
        this.context = context;
    }

    public boolean isLandScape() {
        return isLandScape;
    }

    public void setLandScape(boolean isLandScape) {
        this.isLandScape = isLandScape;
    }

    public boolean isShowLog() {
        return showLog;
    }

    public void setShowLog(boolean showLog) {
        this.showLog = showLog;
    }

    public boolean isDevleperVer() {
        return devleperVer;
    }

    public void setDevleperVer(boolean devleperVer) {
        this.devleperVer = devleperVer;
    }

    public boolean isOffLine() {
        return isOffLine;
    }

    public void setOffLine(boolean isOffLine) {
        this.isOffLine = isOffLine;
    }

    public String getIsUseZhrtSDK() {
        return isUseZhrtSDK;
    }

    public void setIsUseZhrtSDK(String value) {
        isUseZhrtSDK = value;
    }

    public int getNowSdkType() {
        return nowSdkType;
    }

    public void setNowSdkType(int value) {
        this.nowSdkType = value;
    }
    public static ZHGMServerSDK getInstance() {
        if (instance == null) {
            instance = new ZHGMServerSDK();
        }
        return instance;
    }
    public void initSDK(final Activity context,final boolean isLandScape,final boolean showLog,final boolean devleperVer,final ICommonListener listener){
        // These fields are assigned before ComponentFactory.init(), which reads getContext() to
        // load the plugin config.
        this.context = context;
        this.isLandScape = isLandScape;
        this.showLog = showLog;
        this.devleperVer = devleperVer;
        // The network library's debug logging follows the showLog argument.
        L.isDebug = showLog;
        // 启动类
        ComponentFactory.getInstance().init();
        // 接口初始化类
        ZHGMServerSDKWrapper.getInstance().init();
        // The wrappers are initialised after the component table has been loaded by the line
        // above.
        ZHOpenLoginManagerWrapper.getInstance().init();
        ZHStoreKitWrapper.getInstance().init();
        ZHSharedHandleWrapper.getInstance().init();
        ZHCommonHandleWrapper.getInstance().init();

        // Offline mode is decided only once here; later network changes do not alter it unless
        // setOffLine is called.
        boolean hasNet = PhoneInfo.isNetworkAvailable(context);
        if(!hasNet){
            isOffLine = true;
        }else{
            isOffLine = false;
        }
        ZHGMServerSDKWrapper.getInstance().initSDK(new ICommonListener() {

            @Override
            public void onInitFinished(ZHSDKInitialRes res) {
                // 给res设置是否离线模式
                res.setOffLine(isOffLine);
                // The switch value is stored before the caller's listener runs, so
                // getIsUseZhrtSDK() already returns it inside that callback.
                isUseZhrtSDK = PlatmInfo.ShowChangeZHLogin;
                // The caller's listener must not be null; it receives the result with the offline
                // flag already set on it.
                listener.onInitFinished(res);
            }
        });

    }


}
