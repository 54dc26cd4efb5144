/*
 * Holds one leaderboard row: a score, a rank id, and the user's id, photo and nickname.
 */
package com.ralvavel.friendscenter.entity;

/**
 * 排行榜的一行
 */
public class ZHRankItemRes {
	/**
	 * The score is a double here, while the page-level userScore in ZHRankRes is a String, so
	 * comparing the two needs a parse first.
	 */
	private double userScore;
	private String rankId;
	private String userId;
	private String userPhoto;
	private String userNickname;

	public double getUserScore() {
		return userScore;
	}

	public void setUserScore(double userScore) {
		this.userScore = userScore;
	}

	public String getRankId() {
		return rankId;
	}

	public void setRankId(String rankId) {
		this.rankId = rankId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserPhoto() {
		return userPhoto;
	}

	public void setUserPhoto(String userPhoto) {
		this.userPhoto = userPhoto;
	}

	public String getUserNickname() {
		return userNickname;
	}

	public void setUserNickname(String userNickname) {
		this.userNickname = userNickname;
	}
}
