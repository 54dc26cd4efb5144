/*
 * Adapts four share requests, the friend share view and the WX, QQ and WB shares, to FriendCenter
 * calls, and builds a new FriendCenter from the given Activity on every call. Each method wraps
 * the caller's ICommonListener in an anonymous StateListener<String>. Errors and completions both
 * go to onShareFinished with their string unchanged, and a cancel goes to onShareCancel. The
 * listener can only tell success from failure by the string it receives. No state is kept between
 * calls.
 */
package com.galtavia.android.commonadapter.channel;

import android.app.Activity;
import android.graphics.Bitmap;

import com.ralvavel.friendscenter.FriendCenter;
import com.ralvavel.usercenter.thridplugin.wbplugin.listener.StateListener;
import com.galtavia.android.commonadapter.iwidgets.IZHSharedHandle;
import com.galtavia.android.commonadapter.listeners.ICommonListener;

/**
 * 分享实现
 */
public class ZHRTSharedHandle implements IZHSharedHandle {

    @Override
    public void doShowShareFriendView(Activity context, int sharedType, String title, String desc,
            String ImageUrl, String targerUrl, Bitmap bm, final ICommonListener listener) {
        // The listener is final so the anonymous callback can capture it. It is not null-checked,
        // so a null listener causes a NullPointerException only when FriendCenter calls back.
        new FriendCenter(context).doShowShareFriendView(context, sharedType, title, desc, ImageUrl, targerUrl, bm, new StateListener<String>() {

            @Override
            public void onError(String errInfo) {
                // Error text goes through the same onShareFinished path as success, so the
                // listener gets no separate failure signal.
                listener.onShareFinished(errInfo);
            }

            @Override
            public void onComplete(String info) {
                listener.onShareFinished(info);
            }

            @Override
            public void onCancel() {
                listener.onShareCancel();
            }
        });
    }

    @Override
    public void sharedMediaToWXWithImage(Activity context, int type, int platform, String title, String desc, String imgUrl, String targetUrl, Bitmap bmp, final ICommonListener listener) {
        FriendCenter friendCenter = new FriendCenter(context);
        // Of the three direct shares, only this one forwards a platform value and a Bitmap. QQ and
        // WB receive the image only as a URL.
        friendCenter.ZHWXShare(type, platform,title, desc, imgUrl, targetUrl, bmp, new StateListener<String>() {

            @Override
            public void onError(String errMsg) {
                listener.onShareFinished(errMsg);
            }

            @Override
            public void onComplete(String msg) {
                listener.onShareFinished(msg);
            }

            @Override
            public void onCancel() {
                listener.onShareCancel();
            }
        });
    }

    @Override
    public void sharedMediaToQQWithImage(Activity context, int type, String title, String desc, String imgUrl, String targetUrl, final ICommonListener listener) {
        new FriendCenter(context).ZHQQShare(type, title, desc, imgUrl, targetUrl, new StateListener<String>() {

            @Override
            public void onError(String errMsg) {
                listener.onShareFinished(errMsg);
            }

            @Override
            public void onComplete(String msg) {
                listener.onShareFinished(msg);
            }

            @Override
            public void onCancel() {
                listener.onShareCancel();
            }
        });
    }

    @Override
    public void sharedMediaToWBWithRedirectURL(Activity context, int type, String title, String desc, String imgUrl, String targetUrl, final ICommonListener listener) {
        // The type argument is passed through unchanged, as in the QQ share, so its meaning is
        // whatever ZHWBShare gives it.
        new FriendCenter(context).ZHWBShare(type, title, desc, imgUrl, targetUrl, new StateListener<String>() {

            @Override
            public void onError(String errMsg) {
                listener.onShareFinished(errMsg);
            }

            @Override
            public void onComplete(String msg) {
                listener.onShareFinished(msg);
            }

            @Override
            public void onCancel() {
                listener.onShareCancel();
            }
        });

    }

}
