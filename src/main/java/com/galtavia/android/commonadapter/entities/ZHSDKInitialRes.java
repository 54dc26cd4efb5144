/*
 * Carries the SDK initialization result: user id, channel version sequence, offline flag and a
 * code. toString labels the result successful only when code equals ErrorCode.SDK_INIT_SUCCESS, so
 * a default-constructed instance with code 0 prints as failed.
 */
package com.galtavia.android.commonadapter.entities;

import com.galtavia.android.commonadapter.config.ErrorCode;

/**
 * 初始化SDK返回的参数
 * */
public class ZHSDKInitialRes {

	 private String userId;//用户ID
     private String chanAppVerSeq;//渠道产品版本序号
     private boolean isOffLine;// 是否为离线登陆
     private int code;//{@link ErrorCode#SDK_INIT_SUCCESS} or {@link ErrorCode#SDK_INIT_FAILURE}
	 public ZHSDKInitialRes(String userId, String chanAppVerSeq,
			boolean isOffLine, int code) {
		super();
		this.userId = userId;
		this.chanAppVerSeq = chanAppVerSeq;
		this.isOffLine = isOffLine;
		this.code = code;
	}

	public ZHSDKInitialRes() {
		super();
	}

	/**
	 * 重写toString方法
	 * */
	@Override
	public String toString() {
		// code is compared against the static field read at call time, not a literal 1, so if
		// SDK_INIT_SUCCESS is reassigned the label follows it.
		return "ZHSDKInitialRes [用户id=" + userId + ", 渠道产品版本序号="+ chanAppVerSeq + ", 是否为离线登录=" + (isOffLine ? "是" : "否")+ ", 是否初始化成功="+ (code == ErrorCode.SDK_INIT_SUCCESS ? "成功" : "失败")+ "]";
	}

	
	
	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getChanAppVerSeq() {
		return chanAppVerSeq;
	}

	public void setChanAppVerSeq(String chanAppVerSeq) {
		this.chanAppVerSeq = chanAppVerSeq;
	}

	public boolean isOffLine() {
		return isOffLine;
	}

	public void setOffLine(boolean isOffLine) {
		this.isOffLine = isOffLine;
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}
}
