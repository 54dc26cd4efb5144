/*
 * Holds one page of messages: paging totals and position kept as Strings, plus the ArrayList of
 * message items. Callers must parse the Strings before comparing them as numbers; the list is
 * stored and returned as the same object and is null until setList runs.
 */
package com.ralvavel.friendscenter.entity;

import java.util.ArrayList;

/**
 * 一页消息
 */
public class ZHMsgRes {
	private String totalPage;
	private String totalSize;
	private String pageNo;
	private String pageSize;
	private ArrayList<ZHMsgResItemRes> list;

	public String getTotalPage() {
		return totalPage;
	}

	public void setTotalPage(String totalPage) {
		this.totalPage = totalPage;
	}

	public String getTotalSize() {
		return totalSize;
	}

	public void setTotalSize(String totalSize) {
		this.totalSize = totalSize;
	}

	public String getPageNo() {
		return pageNo;
	}

	public void setPageNo(String pageNo) {
		this.pageNo = pageNo;
	}

	public String getPageSize() {
		return pageSize;
	}

	public void setPageSize(String pageSize) {
		this.pageSize = pageSize;
	}

	public ArrayList<ZHMsgResItemRes> getList() {
		return list;
	}

	public void setList(ArrayList<ZHMsgResItemRes> list) {
		this.list = list;
	}
}
