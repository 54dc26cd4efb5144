/*
 * Holds one Weibo friend as three Strings, a user id, a nickname and an image URL, each with a
 * plain getter and setter and no validation.
 */
package com.ralvavel.friendscenter.entity;

/**
 * 微博好友
 */
public class WbUserinfo {
	private String userId;
	private String nickName;
	private String imgUrl;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
}
