/*
 * One page of consumption records: a status code, the page count and total count as strings, and
 * the page's items. ConsumeHistoryDialog treats state 1 as success and parses totalPage as an int
 * to know when paging ends. totalSize can only be set.
 */
package com.ralvavel.personalcenter.entity;

import java.util.ArrayList;

/**
 * 消费记录的一页
 */
public class HistoryConsumEntity {
	private int state;
	private String totalPage;
	private String totalSize;
	/**
	 * ConsumeHistoryDialog calls isEmpty on this list whenever state is 1.
	 */
	private ArrayList<ConsumeItem> consumList;

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public String getTotalPage() {
		return totalPage;
	}

	public void setTotalPage(String totalPage) {
		this.totalPage = totalPage;
	}

	public void setTotalSize(String totalSize) {
		this.totalSize = totalSize;
	}

	public ArrayList<ConsumeItem> getConsumList() {
		return consumList;
	}

	public void setConsumList(ArrayList<ConsumeItem> consumList) {
		this.consumList = consumList;
	}
}
