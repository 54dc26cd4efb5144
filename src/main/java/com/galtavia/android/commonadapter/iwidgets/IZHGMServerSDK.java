/*
 * Contract for a component that performs SDK initialisation and reports back through a listener.
 */
package com.galtavia.android.commonadapter.iwidgets;

import com.galtavia.android.commonadapter.listeners.ICommonListener;

public interface IZHGMServerSDK {

    void initSDK(ICommonListener listener);
}
