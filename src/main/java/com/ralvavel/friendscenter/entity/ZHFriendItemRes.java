/*
 * Holds one friend's profile: identity, three photo fields, sex, age, signature, platform id and
 * relation, all as Strings, plus an int friendFlag. Each field is set only through its setter and
 * read back unchanged; nothing here checks or converts values.
 */
package com.ralvavel.friendscenter.entity;

/**
 * 一个好友的资料
 */
public class ZHFriendItemRes {
	private String userId;
	private String nickName;
	/**
	 * The friends screen shows sphoto in its list rows but loads photo in the detail dialog, so
	 * both need filling for a friend to look right in each place.
	 */
	private String photo;
	private String sphoto;
	private String mphoto;
	private String sex;
	private String age;
	private String perSign;
	private String platId;
	private String relation;
	/**
	 * The only numeric field; as an int it is 0 when no setter runs, whereas the String fields
	 * stay null.
	 */
	private int friendFlag;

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

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public String getSphoto() {
		return sphoto;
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

	public String getPerSign() {
		return perSign;
	}

	public void setPerSign(String perSign) {
		this.perSign = perSign;
	}

	public String getPlatId() {
		return platId;
	}

	public void setPlatId(String platId) {
		this.platId = platId;
	}

	public String getRelation() {
		return relation;
	}

	public void setRelation(String relation) {
		this.relation = relation;
	}

	public int getFriendFlag() {
		return friendFlag;
	}

	public void setFriendFlag(int friendFlag) {
		this.friendFlag = friendFlag;
	}
}
