/*
 * Turns a subclass's request body into an async OkHttp POST and routes the outcome to an
 * AbsCallback. onBefore runs on the caller's thread before anything else; the response is parsed
 * on OkHttp's worker thread, and the success or error call plus onAfter are posted to the
 * main-thread Handler. Exactly one of onSuccessResponse or onErrorResponse runs per execute,
 * followed each time by onAfter.
 */
package com.ralvavel.netframework.request;

import com.ralvavel.netframework.OkHttpUtils;
import com.ralvavel.netframework.callback.AbsCallback;
import com.ralvavel.netframework.utils.L;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 请求的基类：在OkHttp的线程上读取并解析响应，在主线程上回调
 */
public abstract class BaseRequest {

    protected final String url;

    protected BaseRequest(String url) {
        this.url = url;
    }

    protected abstract RequestBody generateRequestBody();

    /**
     * 传输错误：onErrorResponse(null, e)；HTTP错误：onErrorResponse(response, null)，响应体未读；
     * 解析时抛出的运行时异常：onErrorResponse(response, e)
     */
    public <T> void execute(final AbsCallback<T> callback) {
        final OkHttpUtils okHttpUtils = OkHttpUtils.getInstance();
        callback.onBefore(this);
        Request request;
        try {
            // Building the body or parsing a malformed url can throw here; that is reported as an
            // error with no call and no response instead of escaping execute.
            request = new Request.Builder().url(url).post(generateRequestBody()).build();
        } catch (RuntimeException e) {
            deliver(callback, false, null, null, null, e);
            return;
        }
        if (okHttpUtils.getDebugTag() != null) {
            L.d(okHttpUtils.getDebugTag(), "POST " + url);
        }
        okHttpUtils.getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(callback, false, null, call, null, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (!response.isSuccessful()) {
                    deliver(callback, false, null, call, response, null);
                    return;
                }
                try {
                    // parseNetworkResponse runs on the OkHttp thread, so it may block reading the
                    // body; only its result crosses to the main thread.
                    deliver(callback, true, callback.parseNetworkResponse(response), call, response, null);
                } catch (RuntimeException e) {
                    deliver(callback, false, null, call, response, e);
                }
            }
        });
    }

    private <T> void deliver(final AbsCallback<T> callback, final boolean success, final T t,
            final Call call, final Response response, final Exception e) {
        // Posting to the main Handler keeps every callback off OkHttp's thread; the arguments are
        // captured as finals for the Runnable.
        OkHttpUtils.getInstance().getDelivery().post(new Runnable() {
            @Override
            public void run() {
                if (success) {
                    callback.onSuccessResponse(t);
                } else {
                    callback.onErrorResponse(response, e);
                }
                // onAfter gets false as its first argument on both paths, even after success,
                // along with the same call, response and exception.
                callback.onAfter(false, t, call, response, e);
            }
        });
    }
}
