/*
 * Holds one nearby user for display: nickname, id, three photo fields, sex, age, online time and
 * distance, all as Strings passed in through setters. friendStatus is a public per-instance int
 * starting at 1, while offset is static, so one paging value is shared by every instance and each
 * write replaces it for all readers.
 */
package com.ralvavel.friendscenter.entity;

/**
 * 附近的人
 */
public class NearMen {
	/** 下一页的偏移量，由解析器写入 */
	public static String offset = "0";
	/** 1 可以加为好友，2 已是好友 */
	public int friendStatus = 1;
	private String nickName;
	private String userid;
	private String photo;
	private String sphoto;
	private String mphoto;
	private String sex;
	private String age;
	private String onlineTime;
	/**
	 * Distance is kept as text; nothing here parses or orders it.
	 */
	private String distance;

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public void setSphoto(String sphoto) {
		this.sphoto = sphoto;
	}

	public String getMphoto() {
		return mphoto;
	}

	public void setMphoto(String mphoto) {
		this.mphoto = mphoto;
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

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}
}
