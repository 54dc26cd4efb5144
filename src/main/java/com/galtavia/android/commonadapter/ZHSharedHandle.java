/*
 * Gives callers one shared entry point for sharing through a share panel, WeChat, QQ and Weibo.
 * Each of the four methods rejects the call first in offline mode and then when ZHOpenLoginManager
 * reports no login, showing a long toast and returning without calling the listener. Accepted
 * calls pass every argument unchanged to the matching ZHSharedHandleWrapper method, which builds
 * the share request.
 */
package com.galtavia.android.commonadapter;

import android.app.Activity;
import android.graphics.Bitmap;

import com.galtavia.android.commonadapter.listeners.ICommonListener;
import com.galtavia.android.commonadapter.utils.ToastUtil;
import com.galtavia.android.commonadapter.widgets.ZHSharedHandleWrapper;

/**
 *
 * Description:分享类
 */
public class ZHSharedHandle {

    private static ZHSharedHandle instance;

    private ZHSharedHandle() {
    }

    /**
     * Lazily created shared instance; it holds no state of its own.
     */
    public static ZHSharedHandle getInstance() {
        if (instance == null) {
            instance = new ZHSharedHandle();
        }
        return instance;
    }

    /**
     * Both an image URL and a Bitmap are accepted and forwarded together; this method does not
     * choose between them.
     */
    public  void showShareFriendView(final Activity context,
                                           final int shareType,final String title,final String content,
                                           final String ImageUrl,final String url, Bitmap bitmap, final ICommonListener listener){
        // The offline check comes before the login check, so the offline message wins when both
        // apply.
        if(ZHGMServerSDK.getInstance().isOffLine()){
            // 离线模式不能分享
            ToastUtil.showLong(context, "离线模式不能分享");
            return ;
        }
        if (!ZHOpenLoginManager.getInstance().isLogin()) {
            ToastUtil.showLong(context, "未登录不能分享");
            return;
        }
        // 接口类拼参数
        ZHSharedHandleWrapper.getInstance().doShowShareFriendView(context, shareType, title, content,
                ImageUrl, url, bitmap,listener);
    }

    /**
     *
     * Description:分享到微信
     *
     * @param context
     *            上下文
     * @param targetScene
     *            分享位置 0-会话，1-朋友圈
     * @param shareType
     *            分享类型 需要选择文档
     * @param title
     *            标题
     * @param description
     *            描述
     * @param imgUrl
     *            图片的URL
     * @param targetUrl
     *            点击链接
     * @param bitmap
     *            图片
     * @param listener
     *            返回监听
     */
    public void sharedMediaToWXWithImage(Activity context, int targetScene, int shareType,
                                         String title, String description, String imgUrl, String targetUrl,
                                         Bitmap bitmap, final ICommonListener listener) {

        // targetScene and shareType are passed through as plain ints without any range check here.
        if(ZHGMServerSDK.getInstance().isOffLine()){
            // 离线模式不能分享
            ToastUtil.showLong(context, "离线模式不能分享");
            return ;
        }
        if (!ZHOpenLoginManager.getInstance().isLogin()) {
            ToastUtil.showLong(context, "未登录不能分享");
            return;
        }
        // 接口类拼参数
        ZHSharedHandleWrapper.getInstance().sharedMediaToWXWithImage(context,targetScene, shareType,
                title, description, imgUrl, targetUrl, bitmap, listener);
    }

    /**
     *
     * Description:分享到qq
     *
     * @param context
     *            上下文
     * @param targetScene
     *            分享类型
     * @param title
     *            标题
     * @param description
     *            描述
     * @param imgUrl
     *            图片的URL
     * @param targetUrl
     *            点击链接
     * @param listener
     *            返回监听
     */
    public  void sharedMediaToQQWithImage(final Activity context,
                                                final int targetScene,final String title,final String description,
                                          final String imgUrl,final String targetUrl,final ICommonListener listener){
        // QQ sharing takes no Bitmap, only an image URL, and uses the same offline-then-login
        // gate.
        if(ZHGMServerSDK.getInstance().isOffLine()){
            // 离线模式不能分享
            ToastUtil.showLong(context, "离线模式不能分享");
            return ;
        }
        if (!ZHOpenLoginManager.getInstance().isLogin()) {
            ToastUtil.showLong(context, "未登录不能分享");
            return;
        }
        // 接口类拼参数
        ZHSharedHandleWrapper.getInstance().sharedMediaToQQWithImage(context, targetScene, title, description,
                imgUrl, targetUrl, listener);
    }

    /**
     *
     * Description:分享到微博
     *
     * @param context
     *            上下文
     * @param shareType
     *            分享类型
     * @param title
     *            标题
     * @param description
     *            描述
     * @param picUrl
     *            图片的URL
     * @param WeiboLinkUrl
     *            点击跳转链接
     * @param listener
     *            返回监听
     */
    public  void sharedMediaToWBWithRedirectURL(final Activity context,
                                                      final int shareType,final String title,final String description,
                                                final String picUrl,final String WeiboLinkUrl,final ICommonListener listener){
        // Weibo sharing follows the same gate; the redirect link is forwarded as given.
        if(ZHGMServerSDK.getInstance().isOffLine()){
            // 离线模式不能分享
            ToastUtil.showLong(context, "离线模式不能分享");
            return ;
        }
        if (!ZHOpenLoginManager.getInstance().isLogin()) {
            ToastUtil.showLong(context, "未登录不能分享");
            return;
        }
        // 接口类拼参数
        ZHSharedHandleWrapper.getInstance().sharedMediaToWBWithRedirectURL(context, shareType,
                title, description, picUrl,WeiboLinkUrl,listener);
    }

}
