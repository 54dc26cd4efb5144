/*
 * Gives callers one shared entry point for in-app payment, either by product code or by a given
 * amount. Both methods refuse payment in offline mode or when the user is not logged in, showing a
 * toast and returning without calling the listener. Accepted calls forward every argument
 * unchanged to ZHStoreKitWrapper.
 */
package com.galtavia.android.commonadapter;

import android.app.Activity;

import com.galtavia.android.commonadapter.listeners.ICommonListener;
import com.galtavia.android.commonadapter.utils.ToastUtil;
import com.galtavia.android.commonadapter.widgets.ZHStoreKitWrapper;

/**
 *
 * Description:内购支付类
 */
public class ZHStoreKit {

    private static ZHStoreKit instance;

    private ZHStoreKit() {
    }

    /**
     * Lazily created shared instance; it holds no state of its own.
     */
    public static ZHStoreKit getInstance() {
        if (instance == null) {
            instance = new ZHStoreKit();
        }
        return instance;
    }
    /**
     * 按商品code支付
     * @param context 上下文
     * @param cpOrderId 游戏订单号
     * @param propCode 商品code
     * @param listener 支付回调
     */
    public void paymentWithCPOrderid(Activity context,final String cpOrderId,final String propCode,
                                     final ICommonListener listener) {
        // The rejection toasts use the Activity stored by ZHGMServerSDK, not the context argument,
        // so they depend on initSDK having run.
        if(ZHGMServerSDK.getInstance().isOffLine()){
            // 离线模式下不能支付
            ToastUtil.showLong(ZHGMServerSDK.getInstance()
                    .getContext(), "离线模式无法支付");
            return ;
        }
        if (!ZHOpenLoginManager.getInstance().isLogin()) {
            ToastUtil.showLong(ZHGMServerSDK.getInstance()
                    .getContext(), "未登录无法支付");
            return;
        }
        // The game's order id and product code reach the wrapper unchanged.
        ZHStoreKitWrapper.getInstance().paymentWithCPOrderid(context, cpOrderId,
                propCode,listener);
    }
    /**
     *
     * Description:弹出指定金额的充值界面
     * @param context
     *            上下文
     * @param cpOrderid
     *            游戏订单号
     * @param propName
     *            商品名称
     * @param money
     *            充值金额
     * @param listener
     *            返回回调结果
     */
    public void paymentWithMoney(final Activity context,final String cpOrderid,final String propName,final String money,final ICommonListener listener){
        // The amount is taken as a String and is neither parsed nor checked here.
        if(ZHGMServerSDK.getInstance().isOffLine()){
            // 离线模式下不能支付
            ToastUtil.showLong(ZHGMServerSDK.getInstance()
                    .getContext(), "离线模式无法支付");
            return ;
        }
        if (!ZHOpenLoginManager.getInstance().isLogin()) {
            ToastUtil.showLong(ZHGMServerSDK.getInstance()
                    .getContext(), "未登录无法支付");
            return;
        }
        // After both checks pass, the order id, product name and amount are handed to the wrapper
        // as given.
        ZHStoreKitWrapper.getInstance().paymentWithMoney(context,cpOrderid,propName,money,listener);

    }
}
