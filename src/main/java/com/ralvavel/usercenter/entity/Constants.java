/*
 * Integer result codes shared by the user-center code: 0 means success and -1 failure.
 */
package com.ralvavel.usercenter.entity;

/**
 * 系统常量、返回值
 */
public class Constants {
    public static final int SUCCESS=0;//成功
    public static final int FAILURE=-1;//失败

    /**
     * This has the same value as REGISTER_TRUSTCLIENT_SUCCESS, so a bare 1 cannot tell the two
     * apart.
     */
    public static final int REGISTER_NOPHONE= 1;//游客未绑定手机号
    public static final int REGISTER_TRUSTCLIENT_SUCCESS = 1;//游客注册成功
    public static final int BIND_PHONE_ERROR = -1;//绑定手机号失败的返回值
}
