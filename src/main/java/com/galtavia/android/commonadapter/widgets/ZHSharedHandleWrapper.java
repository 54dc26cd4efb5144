/*
 * Singleton front for the sharing component, which init fetches from ComponentFactory under
 * TYPE_SHARE_HANDLE. The four methods forward to the share panel, WX, QQ or WB calls with their
 * arguments in the same order. Share results therefore reach the listener only through the
 * component. Before init, or if the factory returned null, each call logs an error and returns
 * without any callback.
 */
package com.galtavia.android.commonadapter.widgets;

import android.app.Activity;
import android.graphics.Bitmap;

import com.ralvavel.netframework.utils.L;
import com.galtavia.android.commonadapter.ComponentFactory;
import com.galtavia.android.commonadapter.ZHGMServerSDK;
import com.galtavia.android.commonadapter.iwidgets.IZHSharedHandle;
import com.galtavia.android.commonadapter.listeners.ICommonListener;

public class ZHSharedHandleWrapper {
    private static final String TAG = "ZHSharedHandleWrapper";

    private static ZHSharedHandleWrapper instance;
    /**
     * Null until init; each share method checks it before forwarding.
     */
    private IZHSharedHandle shareComponent;

    private ZHSharedHandleWrapper() {
    }

    public void init() {
        ComponentFactory componentFactory = ComponentFactory.getInstance();
        // A component that is not an IZHSharedHandle throws ClassCastException here.
        shareComponent = (IZHSharedHandle) componentFactory.initComponent(ZHGMServerSDK.TYPE_SHARE_HANDLE);
    }

    public static ZHSharedHandleWrapper getInstance() {
        if (null == instance) {
            instance = new ZHSharedHandleWrapper();
        }

        return instance;
    }

    /**
     * @description 展示集成分享界面
     */
    public void doShowShareFriendView(Activity context, int shareType, String title, String content, String ImageUrl, String targerUrl, Bitmap bm, ICommonListener listener) {
        // The bitmap and image URL are passed through as given; this class neither loads nor
        // checks them.
        if (null == shareComponent) {
            L.e(TAG, "分享模块未被初始化，无法起调集成分享页面");
        } else {
            shareComponent.doShowShareFriendView(context, shareType, title, content, ImageUrl, targerUrl, bm, listener);
        }
    }

    /**
     * @description 图文分享
     */
    public void sharedMediaToWXWithImage(Activity context, int scene, int type, String title, String content, String imgUrl, String targetUrl,
                                         Bitmap bitmap, ICommonListener listener) {
        // scene and type map onto the component's api and shareType parameters, in that order.
        if (null == shareComponent) {
            L.e(TAG, "分享模块未被初始化，无法分享到微信");
        } else {
            shareComponent.sharedMediaToWXWithImage(context, scene, type, title, content, imgUrl, targetUrl, bitmap, listener);
        }
    }

    /**
     * @description QQ图文分享
     */
    public void sharedMediaToQQWithImage(Activity ctx, int shareType, String title, String headText, String imageUrl, String targetUrl, ICommonListener listener) {
        // headText is passed as the component's content argument.
        if (null == shareComponent) {
            L.e(TAG, "分享模块未被初始化，无法分享到qq");
        } else {
            shareComponent.sharedMediaToQQWithImage(ctx, shareType, title, headText, imageUrl, targetUrl, listener);
        }
    }

    /**
     * @description 微博图文分享
     */
    public void sharedMediaToWBWithRedirectURL(Activity ctx, int shareType, String title, String headText, String imageUrl, String targetUrl, ICommonListener listener) {
        if (null == shareComponent) {
            L.e(TAG, "分享模块未被初始化，无法起调集成分享页面");
        } else {
            shareComponent.sharedMediaToWBWithRedirectURL(ctx, shareType, title, headText, imageUrl, targetUrl, listener);
        }
    }

}
