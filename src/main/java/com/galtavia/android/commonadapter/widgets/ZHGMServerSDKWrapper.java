/*
 * Lazily created singleton that fetches the TYPE_SDK_HANDLE component from ComponentFactory in
 * init and forwards initSDK to it. init must run first. Without a component, initSDK only logs an
 * error and the listener receives no callback from this class.
 */
package com.galtavia.android.commonadapter.widgets;

import com.ralvavel.netframework.utils.L;
import com.galtavia.android.commonadapter.ComponentFactory;
import com.galtavia.android.commonadapter.ZHGMServerSDK;
import com.galtavia.android.commonadapter.iwidgets.IZHGMServerSDK;
import com.galtavia.android.commonadapter.listeners.ICommonListener;

public class ZHGMServerSDKWrapper {

    private static final String TAG = "ZHGMServerSDKWrapper";

    private static ZHGMServerSDKWrapper instance;
    private IZHGMServerSDK serverSdkComponent;

    private ZHGMServerSDKWrapper() {
    }

    public void init() {
        ComponentFactory componentFactory = ComponentFactory.getInstance();
        // The cast throws ClassCastException if the factory returns another type; null keeps
        // initSDK on the logging path.
        serverSdkComponent = (IZHGMServerSDK) componentFactory.initComponent(ZHGMServerSDK.TYPE_SDK_HANDLE);
    }

    /**
     * 获取GMServerSDKWrapper实例
     */
    public static ZHGMServerSDKWrapper getInstance() {
        if (null == instance) {
            instance = new ZHGMServerSDKWrapper();
        }

        return instance;
    }

    /**
     * @Title initSDK
     * @Description 初始化sdk
     */
    public void initSDK(ICommonListener listener){
        if (null == serverSdkComponent) {
            L.e(TAG, "初始化sdk模块未被初始化，不能进行此操作");
        } else {
            serverSdkComponent.initSDK(listener);
        }
    }
}
