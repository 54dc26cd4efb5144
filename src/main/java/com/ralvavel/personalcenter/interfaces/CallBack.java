/*
 * Callback contract through which an uploaded avatar Bitmap is handed back.
 */
package com.ralvavel.personalcenter.interfaces;

import android.graphics.Bitmap;

public interface CallBack {

    /**
     * 上传头像回调
     * @param bitmap
     */
    void onUploadIconCallBack(Bitmap bitmap);
}
