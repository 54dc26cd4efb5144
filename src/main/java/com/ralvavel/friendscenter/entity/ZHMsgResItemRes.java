/*
 * Holds one message: its id, sender name, content, a type field, receiver and sender ids, send
 * time and status, all as Strings stored and returned unchanged.
 */
package com.ralvavel.friendscenter.entity;

/**
 * 一条消息
 */
public class ZHMsgResItemRes {
	private String msgId;
	private String msgSender;
	private String content;
	private String resType;
	private String msgReceiverId;
	private String msgSenderId;
	private String msgSendTime;
	/**
	 * Like the other fields it is plain text; no set of allowed values is enforced here, so any
	 * check on it by callers is a string match.
	 */
	private String status;

	public String getMsgId() {
		return msgId;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}

	public String getMsgSender() {
		return msgSender;
	}

	public void setMsgSender(String msgSender) {
		this.msgSender = msgSender;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getResType() {
		return resType;
	}

	public void setResType(String resType) {
		this.resType = resType;
	}

	public String getMsgReceiverId() {
		return msgReceiverId;
	}

	public void setMsgReceiverId(String msgReceiverId) {
		this.msgReceiverId = msgReceiverId;
	}

	public String getMsgSenderId() {
		return msgSenderId;
	}

	public void setMsgSenderId(String msgSenderId) {
		this.msgSenderId = msgSenderId;
	}

	public String getMsgSendTime() {
		return msgSendTime;
	}

	public void setMsgSendTime(String msgSendTime) {
		this.msgSendTime = msgSendTime;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
