/*
 * Collects Weibo share text; only the title and image address are kept, and getText joins them.
 */
package com.ralvavel.usercenter.thridplugin.wbplugin.listener;

/**
 * 微博分享的内容：发出的文字由标题和图片地址组成（网页分享只发文字，分享方式和类型不起作用）
 */
public class WBShareContent {

    private String title;
    private String image_url;

    public WBShareContent setShare_method(int share_method) {
        return this;
    }

    public WBShareContent setShare_type(int share_type) {
        return this;
    }

    public WBShareContent setTitle(String title) {
        this.title = title;
        return this;
    }

    public WBShareContent setImage_url(String image_url) {
        this.image_url = image_url;
        return this;
    }

    public String getText() {
        // A null or empty image address yields the title alone; e.g. title "Hi" with image "a.png"
        // gives "Hi a.png".
        return image_url == null || image_url.isEmpty() ? title : title + " " + image_url;
    }
}
