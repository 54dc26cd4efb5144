/*
 * Turns a string-keyed map into a JSON object string for request parameters. A null map gives
 * null, an empty map gives "", and the other values are copied by type into a `JSONObject`. Values
 * of any type other than those listed are left out of the output.
 */
package com.ralvavel.usercenter.jsonresolver;

import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 把数组和字符串参数转换成json格式
 */
public  class UserCenterParams {
    /**
     * 解析参数
     * @param map
     * @return
     */
    public static String Params(Map<String, Object> map){
        String parmstring = null;
        if(map == null){
            return parmstring;
        }
        if(map.isEmpty()){
            return "";
        }
        try {
            JSONObject object = new JSONObject();
            Set<Entry<String, Object>> entries = map.entrySet();
            Iterator<Entry<String, Object>> iterator = entries.iterator();
            while (iterator.hasNext()) {
                Entry<String, Object> next = iterator.next();
                String key = next.getKey();
                // Every key from the map's own entry set passes this check, so each entry reaches
                // the type tests.
                if(map.containsKey(key)){
                    Object value = next.getValue();
                    if(value instanceof String){
                    	
                        object.put(key, (String) value);
                    }else if(value instanceof Integer){

                    	object.put(key, (Integer) value);
                    }else if(value instanceof JSONObject){

                    	object.put(key, (JSONObject) value);
                    }else if(value instanceof JSONArray){
                    	
                    	object.put(key, (JSONArray) value);
                    }else if(value==null){
                    	
                    	// Null values are sent as an empty string rather than being dropped. For
                    	// example, {"a": null} becomes {"a":""}.
                    	object.put(key, "");
                    }
                }
            }
            parmstring = object.toString();
            return parmstring;
        }catch (Exception e){
            e.printStackTrace();
        }

        return parmstring;
    }
}
