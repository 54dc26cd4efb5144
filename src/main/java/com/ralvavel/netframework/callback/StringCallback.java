/*
 * Decrypts the raw response body with CryptDataUtils and returns the text unparsed; an IOException
 * while reading gives null.
 */
package com.ralvavel.netframework.callback;

import com.ralvavel.netframework.utils.CryptDataUtils;

import java.io.IOException;

import okhttp3.Response;

public abstract class StringCallback extends AbsCallback<String> {
    @Override
    public String parseNetworkResponse(Response response) {
        String result = null;
        try {
            String respond = response.body().string();
            // The body text is converted to default-charset bytes before decryption.
            result = CryptDataUtils.DecCodeData(respond.getBytes());
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }
}
