/*
 * A POST whose body is the JSON string passed through CryptDataUtils.EnCodeData and sent as UTF-8
 * plain text; the encoding runs when BaseRequest builds the request, not when postJson is called.
 */
package com.ralvavel.netframework.request;

import com.ralvavel.netframework.utils.CryptDataUtils;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * POST请求，请求体为加密后的json
 */
public class PostRequest extends BaseRequest {

    private static final MediaType MEDIA_TYPE = MediaType.parse("text/plain; charset=utf-8");
    private String json;

    public PostRequest(String url) {
        super(url);
    }

    /** json为null时按空串发送 */
    public PostRequest postJson(String json) {
        this.json = json;
        return this;
    }

    @Override
    protected RequestBody generateRequestBody() {
        return RequestBody.create(MEDIA_TYPE, CryptDataUtils.EnCodeData(json == null ? "" : json));
    }
}
