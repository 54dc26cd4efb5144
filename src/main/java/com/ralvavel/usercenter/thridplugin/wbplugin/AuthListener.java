/*
 * Handles the result of a Weibo OAuth login and reports it through loadListener. A valid token
 * from the auth bundle is passed to AccessTokenKeeper and used to request the user's profile
 * through UsersAPI. The profile callback then hands the id, nickname and avatar URL to
 * wbLoginNetAccess. An invalid token, cancellation, SDK exception or unparsable profile ends in
 * wbLoginFailure instead.
 */
package com.ralvavel.usercenter.thridplugin.wbplugin;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.ralvavel.netframework.utils.L;
import com.ralvavel.usercenter.PlatmInfo;
import com.ralvavel.usercenter.utils.MResource;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.openapi.UsersAPI;
import com.sina.weibo.sdk.openapi.models.User;

/**
 * 授权认证
 */
public class AuthListener implements WeiboAuthListener {
    private final static String TAG = AuthListener.class.getName();
    private Activity mActivity;
    /**
     * Receives the final success or failure callback; it is dereferenced without a null check.
     */
    private loadListener listener;

    public AuthListener(Activity activity, loadListener mlistener) {
        mActivity = activity;
        listener = mlistener;
    }

    @Override
    public void onComplete(Bundle values) {
        try {
            Oauth2AccessToken mAccessToken = Oauth2AccessToken
                    .parseAccessToken(values);
            // A null or expired token goes to the else branch, which toasts the failure text and
            // appends the returned "code" only when one is present.
            if (mAccessToken != null && mAccessToken.isSessionValid()) {
                mAccessToken.getPhoneNum();
                AccessTokenKeeper.writeAccessToken(mActivity, mAccessToken);
                Log.e("微博登录", "accesstoken" + mAccessToken);
                UsersAPI mUsersAPI = new UsersAPI(mActivity,
                        PlatmInfo.WB_APP_KEY, mAccessToken);
                // The uid string must be numeric; a NumberFormatException here is caught below and
                // reported as a login failure.
                long uid = Long.parseLong(mAccessToken.getUid());
                mUsersAPI.show(uid, mListener);
            } else {
                String code = values.getString("code");
                String message = mActivity.getString(MResource.getIdByName(mActivity, "string", "weibosdk_toast_auth_failed"));
                if (!TextUtils.isEmpty(code)) {
                    message = message + "\nObtained the code: " + code;
                }
                Toast.makeText(mActivity, message, Toast.LENGTH_LONG).show();
                listener.wbLoginFailure();
            }
        } catch (Exception e) {
            // Any exception from token parsing, saving or starting the profile request becomes a
            // failure callback instead of reaching the SDK.
            listener.wbLoginFailure();
        }
    }

    @Override
    public void onCancel() {
        listener.wbLoginFailure();
    }

    @Override
    public void onWeiboException(WeiboException e) {
        L.e("微博Auth exception ", e.toString());
        listener.wbLoginFailure();
    }

    /**
     * Callback for the profile request started in onComplete; it is the only path that can report
     * success.
     */
    private RequestListener mListener = new RequestListener() {

        @Override
        public void onComplete(String response) {
            Log.e(TAG, response);
            // An empty response triggers neither callback, so the listener is not notified in that
            // case.
            if (!TextUtils.isEmpty(response)) {
                // 调用 User#parse 将JSON串解析成User对象
                User user = User.parse(response);
                if (user != null) {
                    // idstr 微博id
                    listener.wbLoginNetAccess(user.idstr, user.screen_name, user.profile_image_url);
                } else {
                    // Shows the raw response text when it cannot be parsed into a User.
                    Toast.makeText(mActivity,
                            response, Toast.LENGTH_LONG).show();
                    listener.wbLoginFailure();
                }
            }
        }

        @Override
        public void onWeiboException(WeiboException e) {
            L.e("微博异常", e.toString());
            listener.wbLoginFailure();
        }
    };
}
