/*
 * Passes share requests to FriendCenter, both for the friend share view and for the WX, QQ and WB
 * routes named by the methods, and adapts each StateListener result to the caller's
 * ICommonListener. Every method uses the same mapping. Completion and error both go to
 * onShareFinished with the response or error text, and cancel goes to onShareCancel. A caller
 * therefore has to tell success from error by the string itself.
 */
package com.galtavia.android.commonadapter.channel;

import android.app.Activity;
import android.graphics.Bitmap;

import com.ralvavel.friendscenter.FriendCenter;
import com.ralvavel.usercenter.thridplugin.wbplugin.listener.StateListener;
import com.galtavia.android.commonadapter.iwidgets.IZHSharedHandle;
import com.galtavia.android.commonadapter.listeners.ICommonListener;

public class UcSharedHandle implements IZHSharedHandle {
    @Override
    public void doShowShareFriendView(Activity context, int ZHSharedType, String title, String text, String ImageUrl, String targerUrl, Bitmap bm, final ICommonListener listener) {
        // Only this route passes the Activity to the center method as well as to the FriendCenter
        // constructor.
        new FriendCenter(context).doShowShareFriendView(context, ZHSharedType, title, text, ImageUrl, targerUrl, bm, new StateListener<String>() {
            @Override
            public void onComplete(String response) {
                listener.onShareFinished(response);
            }

            @Override
            public void onError(String errorString) {
                // Errors reach the same onShareFinished as successes; only the string differs.
                listener.onShareFinished(errorString);
            }

            @Override
            public void onCancel() {
                listener.onShareCancel();
            }
        });
    }

    @Override
    public void sharedMediaToWXWithImage(Activity context, int ZHSharedType, int ZHCommomType,
                                         String title, String text, String ImageUrl, String targerUrl, Bitmap bm, final ICommonListener listener) {
        // ZHCommomType and the Bitmap are passed on this route; the QQ and WB routes below take
        // neither.
        new FriendCenter(context).ZHWXShare(ZHSharedType, ZHCommomType, title, text, ImageUrl, targerUrl, bm, new StateListener<String>() {
            @Override
            public void onComplete(String response) {
                listener.onShareFinished(response);
            }

            @Override
            public void onError(String errorString) {
                listener.onShareFinished(errorString);
            }

            @Override
            public void onCancel() {
                listener.onShareCancel();
            }
        });
    }

    @Override
    public void sharedMediaToQQWithImage(Activity context, int ZHSharedType, String title,
                                         String text, String ImageUrl, String targerUrl, final ICommonListener listener) {
        // No Bitmap is passed here, so only the ImageUrl can supply an image.
        new FriendCenter(context).ZHQQShare(ZHSharedType, title, text, ImageUrl, targerUrl, new StateListener<String>() {
            @Override
            public void onComplete(String response) {
                listener.onShareFinished(response);
            }

            @Override
            public void onError(String errorString) {
                listener.onShareFinished(errorString);
            }

            @Override
            public void onCancel() {
                listener.onShareCancel();
            }
        });
    }

    @Override
    public void sharedMediaToWBWithRedirectURL(Activity context, int ZHSharedType, String title, String text, String ImageUrl, String targerUrl, final ICommonListener listener) {
        // Uses the same result mapping as the other share routes, with the redirect target passed
        // as targerUrl.
        new FriendCenter(context).ZHWBShare(ZHSharedType, title, text, ImageUrl, targerUrl, new StateListener<String>() {
            @Override
            public void onComplete(String response) {
                listener.onShareFinished(response);
            }

            @Override
            public void onError(String errorString) {
                listener.onShareFinished(errorString);
            }

            @Override
            public void onCancel() {
                listener.onShareCancel();
            }
        });
    }
}
