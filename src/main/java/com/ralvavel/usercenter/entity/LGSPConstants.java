/*
 * Key names for request parameters sent to the LG-SP service, grouped by operation: registration,
 * login, password reset, payment and verification code. Registration and reset keys carry an
 * operation prefix, while login, payment and verification-code keys are short plain names.
 */
package com.ralvavel.usercenter.entity;

/**
 * LG-SP服务接口请求参数
 */

public class LGSPConstants {
    /**
     * The four REGISTER keys form the registration request and must match the names the service
     * expects.
     */
    public static final String REGISTER_PARAM_VALICODESEQ = "registervalicodeseq";

    public static final String REGISTER_PARAM_IDENTYCODE = "registeridentycode";

    public static final String REGISTER_PARAM_TELEPHONE = "registertelephone";

    public static final String REGISTER_PARAM_PASSWORD = "registerpassword";

    public static final String LOGIN_PARAM_TELEPHONE = "telephoneNum";//手机号
    public static final String LOGIN_PARAM_PASSWORD = "password";//密码
    public static final String LOGIN_PARAM_TYPE = "loginType";//登录方式
    public static final String LOGIN_PARAM_ISCLOSE = "isClose";

    /**
     * These mirror the four REGISTER keys under a forget prefix, so the two flows' parameters
     * never share a name.
     */
    public static final String FORGET_PARAM_VALICODESEQ = "forgetvalicodeseq";
    public static final String FORGET_PARAM_IDENTYCODE = "forgetidentycode";
    public static final String FORGET_PARAM_TELEPHONE = "forgettelephone";
    public static final String FORGET_PARAM_PASSWORD = "forgetpassword";

    public static final String PAY_PARAM_TYPE = "type";
    public static final String PAY_PARAM_SERIOR = "serior";
    public static final String PAY_PARAM_PROPID = "propID";
    public static final String PAY_PARAM_PRICE = "price";
    public static final String PAY_PARAM_PRICE_NAME = "priceName";

    /**
     * Keys for the verification-code request; phone and codeseq are separate from the register and
     * forget keys.
     */
    public static final String VOLICODE_PARAM_FUNCTION = "function";
    public static final String VOLICODE_PARAM_CODE = "code";
    public static final String VOLICODE_PARAM_PHONE = "phone";
    public static final String VOLICODE_PARAM_CODESEQ = "codeseq";
}
