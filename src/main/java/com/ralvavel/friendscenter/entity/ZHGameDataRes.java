/*
 * Holds a user's game progress: a request status code, user id, points, point description, update
 * time and a list of GameData entries. code is an int and is 0 until set; gameData stays null
 * until setGameData runs, and the getter returns that same list, so edits through it change this
 * object.
 */
package com.ralvavel.friendscenter.entity;

import java.util.List;

/**
 * 游戏进度，code为请求状态
 */
public class ZHGameDataRes {
	private int code;
	private String userId;
	private String gamePoint;
	private String gamePointInfo;
	private String updateTime;
	private List<GameData> gameData;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getGamePoint() {
		return gamePoint;
	}

	public void setGamePoint(String gamePoint) {
		this.gamePoint = gamePoint;
	}

	public String getGamePointInfo() {
		return gamePointInfo;
	}

	public void setGamePointInfo(String gamePointInfo) {
		this.gamePointInfo = gamePointInfo;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public List<GameData> getGameData() {
		return gameData;
	}

	public void setGameData(List<GameData> gameData) {
		this.gameData = gameData;
	}
}
