/*
 * Holds one page of a leaderboard: an int request state, paging totals kept as Strings, a
 * user-level rank and score, and the list of rows. state is 0 until setState runs.
 */
package com.ralvavel.friendscenter.entity;

import java.util.ArrayList;

/**
 * 一页排行榜，state为请求状态
 */
public class ZHRankRes {
	private int state;
	private String totalPage;
	private String totalSize;
	private String pageNo;
	private String pageSize;
	/**
	 * This rank and the userScore below sit beside rankList as separate Strings, not as a row
	 * inside it.
	 */
	private String userRankValue;
	private String userScore;
	/**
	 * Stored and returned as the same list object; null until setRankList runs.
	 */
	private ArrayList<ZHRankItemRes> rankList;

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

	public String getUserRankValue() {
		return userRankValue;
	}

	public void setUserRankValue(String userRankValue) {
		this.userRankValue = userRankValue;
	}

	public String getUserScore() {
		return userScore;
	}

	public void setUserScore(String userScore) {
		this.userScore = userScore;
	}

	public ArrayList<ZHRankItemRes> getRankList() {
		return rankList;
	}

	public void setRankList(ArrayList<ZHRankItemRes> rankList) {
		this.rankList = rankList;
	}
}
