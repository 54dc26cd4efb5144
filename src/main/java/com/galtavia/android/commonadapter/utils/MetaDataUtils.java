/*
 * Reads a string meta-data value by passing the context and key straight to
 * CommonUtils.getMetaValue.
 */
package com.galtavia.android.commonadapter.utils;

import android.content.Context;

import com.ralvavel.usercenter.utils.CommonUtils;

/**
 * 读取manifest中application下的meta-data
 */
public class MetaDataUtils {

    public static String getAppStringMetaValue(Context context, String key) {
        return CommonUtils.getMetaValue(context, key);
    }
}
