/*
 * Runs Weibo SSO login and turns the result into a single JSON string for a StateListener. The
 * authorization yields a token, which is checked and saved through AccessTokenKeeper. That token
 * is then used to fetch the user's profile, and the profile and token fields are merged into the
 * result. Each path ends in one listener call: complete, error or cancel. The context must be an
 * Activity, because the SSO handler casts it.
 */
package com.ralvavel.usercenter.thridplugin.wbplugin;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.ralvavel.usercenter.PlatmInfo;
import com.ralvavel.usercenter.thridplugin.wbplugin.listener.StateListener;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.openapi.UsersAPI;
import com.sina.weibo.sdk.openapi.models.User;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微博授权登录，成功时回调 {"user_data":{name,profile_image_url},"verify_data":{uid,access_token,expires_in}}
 */
public class WBManager {

    private final Context mContext;
    /**
     * Read only inside callbacks without a null check, so it must be set before any result
     * arrives.
     */
    private StateListener<String> mListener;

    public WBManager(Context context) {
        mContext = context;
    }

    public void setListener(StateListener<String> listener) {
        mListener = listener;
    }

    public void onLoginWithWB() {
        AuthInfo authInfo = new AuthInfo(mContext, PlatmInfo.WB_APP_KEY, PlatmInfo.WB_REDIRECT_URL, PlatmInfo.WB_SCOPE);
        // The context is cast to Activity here, so constructing this class with any other context
        // fails at login.
        new SsoHandler((Activity) mContext, authInfo).authorize(new WeiboAuthListener() {
            @Override
            public void onComplete(final Bundle values) {
                final Oauth2AccessToken token = Oauth2AccessToken.parseAccessToken(values);
                // A bundle without a valid session stops the flow here; nothing is saved and no
                // profile request is sent.
                if (!token.isSessionValid()) {
                    mListener.onError("微博授权失败");
                    return;
                }
                // Saved before the profile request, so the token stays stored even if the profile
                // fetch later fails.
                AccessTokenKeeper.writeAccessToken(mContext, token);
                // The uid must be decimal text; a non-numeric uid makes Long.parseLong throw
                // inside this callback.
                new UsersAPI(mContext, PlatmInfo.WB_APP_KEY, token).show(Long.parseLong(token.getUid()),
                        new RequestListener() {
                            @Override
                            public void onComplete(String response) {
                                // A response that cannot be parsed is forwarded unchanged as the
                                // error message.
                                User wbUser = User.parse(response);
                                if (wbUser == null) {
                                    mListener.onError(response);
                                    return;
                                }
                                try {
                                    JSONObject user = new JSONObject();
                                    user.put("name", wbUser.screen_name);
                                    user.put("profile_image_url", wbUser.profile_image_url);
                                    JSONObject verify = new JSONObject();
                                    verify.put("uid", token.getUid());
                                    verify.put("access_token", token.getToken());
                                    // Taken from the raw authorization bundle rather than from the
                                    // token's stored absolute expiry time.
                                    verify.put("expires_in", values.getString("expires_in"));
                                    JSONObject result = new JSONObject();
                                    result.put("user_data", user);
                                    result.put("verify_data", verify);
                                    mListener.onComplete(result.toString());
                                } catch (JSONException e) {
                                    mListener.onError(e.getMessage());
                                }
                            }

                            @Override
                            public void onWeiboException(WeiboException e) {
                                mListener.onError(e.getMessage());
                            }
                        });
            }

            @Override
            public void onWeiboException(WeiboException e) {
                mListener.onError(e.getMessage());
            }

            @Override
            public void onCancel() {
                mListener.onCancel();
            }
        });
    }
}
