/*
 * Holds a server time reply: an int status code, 0 until set, and the current time as an unparsed
 * String.
 */
package com.ralvavel.friendscenter.entity;

/**
 * 服务器时间，code为请求状态
 */
public class ZHServerDateRes {
	private int code;
	private String currentTime;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getCurrentTime() {
		return currentTime;
	}

	public void setCurrentTime(String currentTime) {
		this.currentTime = currentTime;
	}
}
