/*
 * A process-wide singleton that holds one OkHttpClient builder, builds the client lazily, and
 * keeps a main-thread Handler for delivering callbacks. Timeout setters change the builder and
 * drop the built client, so the next getOkHttpClient call builds a fresh one with the new values.
 * post creates a PostRequest, which reads this singleton for its client, debug tag and Handler
 * when executed.
 */
package com.ralvavel.netframework;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.ralvavel.netframework.request.PostRequest;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * 网络请求入口：OkHttpUtils.post(url).postJson(json).execute(callback)
 */
public class OkHttpUtils {

    private static OkHttpUtils instance;
    private final Handler delivery = new Handler(Looper.getMainLooper());
    private final OkHttpClient.Builder builder = new OkHttpClient.Builder();
    private OkHttpClient client;
    /**
     * Null turns off the request log in BaseRequest; any non-null tag turns it on.
     */
    private String debugTag;

    private OkHttpUtils() {
    }

    /** InitFlow 在请求之前调用；客户端不需要 Application，不做保存 */
    public static void init(Application app) {
    }

    public static synchronized OkHttpUtils getInstance() {
        if (instance == null) {
            instance = new OkHttpUtils();
        }
        return instance;
    }

    /** 打开请求日志 */
    public OkHttpUtils debug(String tag) {
        debugTag = tag;
        return this;
    }

    public String getDebugTag() {
        return debugTag;
    }

    public OkHttpUtils setConnectTimeout(long milliseconds) {
        builder.connectTimeout(milliseconds, TimeUnit.MILLISECONDS);
        // Dropping the client makes the change apply to later requests; calls already made on the
        // old client keep its settings.
        client = null;
        return this;
    }

    public OkHttpUtils setReadTimeOut(long milliseconds) {
        builder.readTimeout(milliseconds, TimeUnit.MILLISECONDS);
        client = null;
        return this;
    }

    public OkHttpUtils setWriteTimeOut(long milliseconds) {
        builder.writeTimeout(milliseconds, TimeUnit.MILLISECONDS);
        client = null;
        return this;
    }

    public synchronized OkHttpClient getOkHttpClient() {
        if (client == null) {
            // Built once per change of settings; synchronized so two threads asking at once get
            // the same client.
            client = builder.build();
        }
        return client;
    }

    /** 主线程的Handler，回调在主线程执行 */
    public Handler getDelivery() {
        return delivery;
    }

    public static PostRequest post(String url) {
        return new PostRequest(url);
    }
}
