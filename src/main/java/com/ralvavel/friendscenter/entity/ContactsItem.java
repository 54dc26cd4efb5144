/*
 * Plain holder for one address-book entry: a nickname, a phone number and a registration flag,
 * each kept as a String and read and written only through its getter and setter.
 */
package com.ralvavel.friendscenter.entity;

/**
 * 通讯录里的一个联系人，isExist为"2"或空表示还没注册
 */
public class ContactsItem {
	private String contactNickName;
	private String contactPhone;
	private String isExist;

	public String getContactNickName() {
		return contactNickName;
	}

	public void setContactNickName(String contactNickName) {
		this.contactNickName = contactNickName;
	}

	public String getContactPhone() {
		return contactPhone;
	}

	public void setContactPhone(String contactPhone) {
		this.contactPhone = contactPhone;
	}

	public String getIsExist() {
		return isExist;
	}

	public void setIsExist(String isExist) {
		this.isExist = isExist;
	}
}
