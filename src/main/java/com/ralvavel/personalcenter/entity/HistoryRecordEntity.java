/*
 * One page of recharge records, with the same shape as the consumption page: an int state,
 * totalPage and totalSize as strings, and a list of RecordItem. totalPage must be parsed by
 * whoever compares it with a page number, and totalSize can be set but not read.
 */
package com.ralvavel.personalcenter.entity;

import java.util.ArrayList;

/**
 * 充值记录的一页
 */
public class HistoryRecordEntity {
	private int state;
	private String totalPage;
	private String totalSize;
	private ArrayList<RecordItem> mRecordsList;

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

	public ArrayList<RecordItem> getmRecordsList() {
		return mRecordsList;
	}

	public void setmRecordsList(ArrayList<RecordItem> mRecordsList) {
		this.mRecordsList = mRecordsList;
	}
}
