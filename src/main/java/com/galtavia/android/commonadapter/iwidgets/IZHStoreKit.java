/*
 * Payment contract: pay by cpOrderid plus prop code, or by cpOrderid, prop name and money, with
 * results through a listener.
 */
package com.galtavia.android.commonadapter.iwidgets;

import android.app.Activity;

import com.galtavia.android.commonadapter.listeners.ICommonListener;

public interface IZHStoreKit {

    void paymentWithCPOrderid(Activity context, String cpOrderid, String propCode, ICommonListener listener);

    void paymentWithMoney(Activity context, String cpOrderid, String propName, String money, ICommonListener listener);
}
