package com.ralvavel.usercenter.thridplugin.wbplugin;

/**
 * Receives the final outcome of a Weibo login from AuthListener.
 */
public interface loadListener {
    /**
     * 获取到网站user数据唯一id
     *
     * @param idstr 微博id
     * @param name 昵称
     * @param img 头像地址
     */
    void wbLoginNetAccess(String idstr, String name, String img);

    /**
     * sina 登录失败
     */
    void wbLoginFailure();

}
