/*
 * Turns an encrypted OkHttp response into a typed result. The body is read as text, decrypted with
 * CryptDataUtils and parsed as a JSON envelope, whose "code" and nested "info" object decide the
 * outcome. Only a "10000" code, with an info status other than 2 and a String target class,
 * produces a non-null value; every other path logs and returns null.
 */
package com.ralvavel.netframework.callback;

import android.text.TextUtils;

import com.ralvavel.netframework.utils.CryptDataUtils;
import com.ralvavel.netframework.utils.L;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsonCallback<T> extends AbsCallback<T> {
    /**
     * Set only by the Type constructor; parseNetworkResponse never reads it, so it has no effect
     * on the result.
     */
    private Type type;
    /**
     * Compared by identity with String.class, and stays null when the Type constructor is used.
     */
    private Class<T> clazz;
    
    public JsonCallback(Class<T> clazz) {
        this.clazz = clazz;
    }
    
    public JsonCallback(Type type) {
        this.type = type;
    }
    
    @Override
    public T parseNetworkResponse(Response response) {
        T data = null;
        try {
            // The body can be consumed only once; an IOException here is caught below and yields
            // null.
            String respond = response.body().string();
            L.e("\u8fd4\u56de\u7684\u52a0\u5bc6\u6570\u636e", respond);
            // Decryption works on the body text's bytes in the platform default charset.
            String decData = CryptDataUtils.DecCodeData(respond.getBytes());
            if (TextUtils.isEmpty(decData)) {
                L.e("\u8fd4\u56de\u7684\u6570\u636e", "\u4e3a\u7a7a");
            } else {
                L.e("\u8fd4\u56de\u7684\u6570\u636e", decData);
                JSONObject jsonObjectDecData = new JSONObject(decData);
                // getString throws JSONException if "code" is missing; the catch below turns that
                // into a null result.
                String code = jsonObjectDecData.getString("code");
                if (code.equals("10000")) {
                    String info = jsonObjectDecData.getString("info");
                    JSONObject jsonObjectInfo = new JSONObject(info);
                    // The "status" field of the info object is read as a string and parsed; a
                    // non-numeric value throws NumberFormatException, which is not caught here and
                    // reaches the caller.
                    int status = Integer.parseInt(jsonObjectInfo.getString("status"));
                    switch (status) {
                        case 2:
                            L.e("\u7f51\u7edc\u9519\u8bef", "\u9519\u8bef\u4ee3\u7801\uff1a" + status + "\uff0c\u9519\u8bef\u4fe1\u606f\uff1a\u670d\u52a1\u5668\u9519\u8bef\uff01");
                            break;
                        default:
                            // For example, with clazz String.class and status 0, data becomes the
                            // info object's JSON text; for any other class it stays null.
                            if (clazz == String.class) {
                                if (jsonObjectInfo != null) {
                                    L.d("\u8fd4\u56de\u7684\u6570\u636e", jsonObjectInfo.toString());
                                }
                                data = (T) jsonObjectInfo.toString();
                            }
                            break;
                    }
                } else if (code.equals("20000")) {
                    L.d("\u7f51\u7edc\u9519\u8bef", "\u9519\u8bef\u4ee3\u7801\uff1a" + code + "\uff0c\u9519\u8bef\u4fe1\u606f\uff1a\u72b6\u6001\u9519\u8bef");
                } else if (code.equals("99999")) {
                    L.d("\u7f51\u7edc\u9519\u8bef", "\u9519\u8bef\u4ee3\u7801\uff1a" + code + "\uff0c\u9519\u8bef\u4fe1\u606f\uff1a\u7cfb\u7edf\u9519\u8bef");
                } else if (code.equals("99998")) {
                    L.d("\u7f51\u7edc\u9519\u8bef", "\u9519\u8bef\u4ee3\u7801\uff1a" + code + "\uff0c\u9519\u8bef\u4fe1\u606f\uff1a\u8bbf\u95ee\u9891\u7387\u8fc7\u5feb");
                } else if (code.equals("99997")) {
                    L.d("\u7f51\u7edc\u9519\u8bef", "\u9519\u8bef\u4ee3\u7801\uff1a" + code + "\uff0c\u9519\u8bef\u4fe1\u606f\uff1a\u6076\u610f\u8bbf\u95ee");
                } else if (code.equals("99996")) {
                    L.d("\u670d\u52a1\u5668\u95ee\u9898", "\u9519\u8bef\u4ee3\u7801\uff1a" + code + "\u6682\u4e0d\u652f\u6301\u8be5\u529f\u80fd");
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }
    
}
