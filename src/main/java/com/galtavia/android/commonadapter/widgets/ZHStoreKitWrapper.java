/*
 * Holds one shared instance that forwards payment requests to a store kit component obtained from
 * ComponentFactory. Call init before either payment method; otherwise each payment call only logs
 * an error, and the callback it was given is never invoked.
 */
package com.galtavia.android.commonadapter.widgets;

import android.app.Activity;

import com.ralvavel.netframework.utils.L;
import com.galtavia.android.commonadapter.ComponentFactory;
import com.galtavia.android.commonadapter.ZHGMServerSDK;
import com.galtavia.android.commonadapter.iwidgets.IZHStoreKit;
import com.galtavia.android.commonadapter.listeners.ICommonListener;

public class ZHStoreKitWrapper {
	private static final String TAG="ZHStoreKitWrapper";
	/**
	 * Stays null until init runs, and a new instance starts without it.
	 */
	private IZHStoreKit storeKitComponent;
	private static ZHStoreKitWrapper instance=null;
	
	private ZHStoreKitWrapper(){
		
	}
	
	public void init(){
		// 3: store kit component type
		storeKitComponent=(IZHStoreKit)ComponentFactory.getInstance().initComponent(ZHGMServerSDK.TYPE_PAY_HANDLE);
	}
	
	public static ZHStoreKitWrapper getInstance(){
		if(instance==null){
			instance=new ZHStoreKitWrapper();
		}
		return instance;
	}
	
	/**
	 * 通过CP订单号进行支付<br>
	 */
	public void paymentWithCPOrderid(Activity activity,String cpOrderid,String productCode,ICommonListener callback){
		// A missing component is only logged, and the caller gets no callback.
		if(storeKitComponent==null){
			L.e(TAG, "支付模块没有初始化，无法进行支付操作");
		}else{
			storeKitComponent.paymentWithCPOrderid(activity, cpOrderid, productCode, callback);
		}
	}
	
	/**
	 * 通过支付额度获取道具<br>
	 */
	public void paymentWithMoney(Activity activity,String cpOrderid,String propName,String money,ICommonListener callback){
		// Same guard as paymentWithCPOrderid, since init may not have run.
		if(storeKitComponent==null){
			L.e(TAG, "支付模块没有初始化，无法进行支付操作");
		}else{
			storeKitComponent.paymentWithMoney(activity, cpOrderid, propName, money, callback);
		}
	}
}
