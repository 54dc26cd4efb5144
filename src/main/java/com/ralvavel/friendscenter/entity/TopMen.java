/*
 * Holds one top player for display as Strings, with a public per-instance friendStatus starting at
 * 1. Its accessors follow the userId and sPhoto/mPhoto casing, so the methods come out as
 * getUserId, getsPhoto and setmPhoto, and callers must use that exact casing.
 */
package com.ralvavel.friendscenter.entity;

/**
 * 游戏达人
 */
public class TopMen {
	/** 1 可以加为好友，2 已是好友 */
	public int friendStatus = 1;
	private String nickName;
	private String userId;
	private String photo;
	private String sPhoto;
	private String mPhoto;
	private String sex;
	private String age;
	private String onlineTime;

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public String getsPhoto() {
		return sPhoto;
	}

	public void setsPhoto(String sPhoto) {
		this.sPhoto = sPhoto;
	}

	public void setmPhoto(String mPhoto) {
		this.mPhoto = mPhoto;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public String getOnlineTime() {
		return onlineTime;
	}

	public void setOnlineTime(String onlineTime) {
		this.onlineTime = onlineTime;
	}
}
