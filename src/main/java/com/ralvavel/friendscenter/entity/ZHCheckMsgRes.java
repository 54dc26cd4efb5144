/*
 * Holds the counts of unread PK, arena and friend messages, each kept as a String rather than a
 * number, so callers must parse it and handle null before doing arithmetic.
 */
package com.ralvavel.friendscenter.entity;

/**
 * 检查消息实体类
 *
 */
public class ZHCheckMsgRes {

	//pk消息条目数
	private String pkMsgCount;
	//竞技消息条目数
	private String arenaMsgCount;
	//好友消息条目数
	private String friendMsgCount;
	
	public String getPkMsgCount() {
		return pkMsgCount;
	}
	public void setPkMsgCount(String pkMsgCount) {
		this.pkMsgCount = pkMsgCount;
	}
	public String getArenaMsgCount() {
		return arenaMsgCount;
	}
	public void setArenaMsgCount(String arenaMsgCount) {
		this.arenaMsgCount = arenaMsgCount;
	}
	public String getFriendMsgCount() {
		return friendMsgCount;
	}
	public void setFriendMsgCount(String friendMsgCount) {
		this.friendMsgCount = friendMsgCount;
	}

}
