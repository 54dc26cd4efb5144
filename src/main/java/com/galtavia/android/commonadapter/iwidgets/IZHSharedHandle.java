package com.galtavia.android.commonadapter.iwidgets;

import android.app.Activity;
import android.graphics.Bitmap;

import com.galtavia.android.commonadapter.listeners.ICommonListener;

/**
 * @Description 分享
 */
public interface IZHSharedHandle {
    /**
     * @description 展示集成分享界面
     */
    void doShowShareFriendView(Activity context, int shareType, String title, String content, String imageUrl, String targetUrl, Bitmap bm, ICommonListener listener);

    /**
     * @description 分享 - 图文
     */
    void sharedMediaToWXWithImage(Activity context, int api, int shareType, String title, String content, String imageUrl, String targetUrl, Bitmap bm, ICommonListener listener);

    /**
     * @description 分享 - 图文
     */
    void sharedMediaToQQWithImage(Activity context, int shareType, String title, String content, String imageUrl, String targetUrl, ICommonListener listener);

    /**
     * @description 分享 - 图文
     */
    void sharedMediaToWBWithRedirectURL(Activity context, int shareType, String title, String content, String imageUrl, String targetUrl, ICommonListener listener);
}
