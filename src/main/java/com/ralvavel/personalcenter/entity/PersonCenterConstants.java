package com.ralvavel.personalcenter.entity;

/**
 * 个人界面的常量存储类
 *
 */
public class PersonCenterConstants {
	/**保存绑定信息--头像地址*/
	public static final String BIND_AVATARURL = "BIND_AVATARURL";
	/**保存绑定信息--昵称*/
	public static final String BIND_NICKNAME = "BIND_NICKNAME";
	/**保存绑定信息--openId*/
	public static final String BIND_OPENID= "BIND_OPENID";
	/**绑定失败*/
	public static final int RESULT_FAILURE = -1;
	/**绑定成功*/
	public static final int RESULT_SUCCESS = 1;
	/**昵称*/
	public static final String NICKNAME = "nickname";
	/**性别*/
	public static final String SEX = "sex";
	/**个性签名*/
	public static final String PERSIGN = "perSign";
	/**年龄*/
	public static final String AGE = "age";
}
