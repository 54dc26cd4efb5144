package com.galtavia.android.commonadapter.utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSONParse解析工具
 *
 */
public class JSONParseUtil {

    /**
     *
     * @Description: 获取一级key的int值
     * @param key JSONObject 的key
     * @param jsonStr jsonObject 的string字符串
     * @return int 获取不到值默认为 defaultValue
     */
    public static int getFirstLevelInt(String key, int defaultValue, String jsonStr) {
        // Stays null when parsing fails, and null selects defaultValue below. Only JSONException
        // is caught, so any other exception from parsing reaches the caller.
        JSONObject json = null;

        try {
            json = new JSONObject(jsonStr);
        } catch (JSONException e) {

            e.printStackTrace();
        }

        if (json == null) {
            return defaultValue;
        }

        // optInt coerces numbers and numeric strings: "12" gives 12 and 12.7 gives 12. An absent
        // or non-numeric value gives defaultValue.
        return json.optInt(key, defaultValue);

    }

    /**
     *
     * @Description: 获取一级key的String值
     * @param key JSONObject 的key
     * @param jsonStr jsonObject 的string字符串
     * @return String 获取不到值默认为 defaultValue
     */
    public static String getFirstLevelString(String key, String defaultValue, String jsonStr) {
        JSONObject json = null;
        try {
            json = new JSONObject(jsonStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (json == null) {
            return defaultValue;
        }

        // A non-string value is stringified, e.g. 5 gives "5". It does not fall back to
        // defaultValue.
        return json.optString(key, defaultValue);

    }

    /**
     *
     * @Description: 获取二级key的String值
     * @param firstKey json第一层 jsonObject的key，返回第一层key的jsonObject
     * @param secondKey json第二层 jsonObject的key,再对第二层key获取对应的值
     * @param jsonString json字符串
     * @return String 获取不到值默认为 defalutValue
     */
    public static String getSecondLevelString(String firstKey, String secondKey, String defalutValue, String jsonString) {
        String returnValue;
        // Unlike the first-level helpers, this catches every Exception. Invalid JSON, a missing
        // firstKey, or a firstKey value that is not an object all yield defalutValue.
        try {
            JSONObject joRes = new JSONObject(jsonString);
            JSONObject joData = joRes.getJSONObject(firstKey);
            returnValue = joData.optString(secondKey, defalutValue);

        } catch (Exception e) {
            returnValue = defalutValue;
            e.printStackTrace();
        }

        return returnValue;
    }

    /**
     *
     * @Description: 获取二级key的int值
     * @param firstKey json第一层 jsonObject的key，返回第一层key的jsonObject
     * @param secondKey json第二层 jsonObject的key,再对第二层key获取对应的值
     * @param jsonString json字符串
     * @return int 获取不到值默认为 defalutValue
     */
    public static int getSecondLevelInt(String firstKey, String secondKey, int defalutValue, String jsonString) {
        int returnValue;
        try {
            JSONObject joRes = new JSONObject(jsonString);
            JSONObject joData = joRes.getJSONObject(firstKey);
            // A secondKey that is missing or not numeric gives defalutValue without throwing.
            returnValue = joData.optInt(secondKey, defalutValue);

        } catch (Exception e) {
            returnValue = defalutValue;
            e.printStackTrace();
        }

        return returnValue;
    }



    /**
     *
     * @Description: 获取三级key的String值
     * @param firstKey json第一层 jsonObject的key，返回第一层key的jsonObject
     * @param secondKey json第二层 jsonObject的key,再对第二层key获取对应的jsonObject
     * @param thirdKey json第三层 jsonObject的key,再对第三层key获取对应的值
     * @param jsonString json字符串
     * @return String 获取不到值默认为 devfaultValue
     */
    public static String getThirdLevelString(String firstKey, String secondKey, String thirdKey, String devfaultValue, String jsonString) {
        String returnValue;
        try {
            // Each intermediate level must be an object. Example: {"a":{"b":1}} with keys a, b, c
            // throws at b, so devfaultValue is returned.
            JSONObject joRes = new JSONObject(jsonString);
            JSONObject joData = joRes.getJSONObject(firstKey);
            JSONObject joData1 = joData.getJSONObject(secondKey);
            returnValue = joData1.optString(thirdKey, devfaultValue);

        } catch (Exception e) {
            returnValue = devfaultValue;
            e.printStackTrace();
        }

        return returnValue;
    }

}
