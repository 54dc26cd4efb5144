/*
 * Reads SDK configuration from the app's assets and normalises charge type codes. getAssetConfigs
 * opens the named asset, reads it into a String through StreamUtil and closes the stream whether
 * or not reading failed. getAssetPropConfig returns null for any arguments. convertChargeType maps
 * two codes onto one.
 */
package com.galtavia.android.commonadapter.utils;

import android.app.Activity;
import android.util.Log;

import java.io.InputStream;
import java.util.Map;

/**
 * ClassName: SDKUtil
 * Description: Sdk工具类
 */
public class SDKUtil {

    /**
     * 获取assets目录下的properties配置，目前始终返回null
     *
     * @param cxt      上下文对象
     * @param property 配置文件名
     * @return null
     */
    public static Map<String, String> getAssetPropConfig(Activity cxt,
                                                         String property) {
        return null;
    }

    /**
     * 获得assets目录下的配置信息（即非属性的配置信息）
     *
     * @param cxt      上下文对象
     * @param property 配置文件名
     * @return 配置信息（字符串格式），出错时返回null
     */
    public static String getAssetConfigs(Activity cxt, String property) {
        String config = "";

        InputStream in = null;
        try {
            in = cxt.getAssets().open(property);

            config = StreamUtil.getStringFromStream(in);
        } catch (Exception e) {
            // Any failure to open or read the asset makes the method return null rather than a
            // partial string.
            config = null;
            e.printStackTrace();
            Log.e("SDKUtil", "获取配置文件出现错误===》" + e.getMessage());
        } finally {
            // A failure while closing is only printed and does not change the config already read.
            if (null != in) {
                try {
                    in.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return config;
    }

    /**
     * 支付类型1和7统一转换为1，其余类型原样返回
     */
    public static int convertChargeType(int velneviaChargeType) {
        // Example: 7 returns 1, 1 returns 1, and 3 is returned unchanged as 3.
        if(velneviaChargeType == 1 || velneviaChargeType == 7){ //扫码支付都用 1
            return 1;
        }

        return velneviaChargeType;
    }
}
