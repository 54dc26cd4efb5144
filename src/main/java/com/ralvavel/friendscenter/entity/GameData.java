/*
 * Holds one game statistic as three Strings: its type, its value and a flag kept as text, so
 * callers compare that flag as a string rather than a boolean.
 */
package com.ralvavel.friendscenter.entity;

/**
 * 一项游戏数据
 */
public class GameData {
	private String dataType;
	private String dataValue;
	private String isRankType;

	public String getDataType() {
		return dataType;
	}

	public void setDataType(String dataType) {
		this.dataType = dataType;
	}

	public String getDataValue() {
		return dataValue;
	}

	public void setDataValue(String dataValue) {
		this.dataValue = dataValue;
	}

	public String getIsRankType() {
		return isRankType;
	}

	public void setIsRankType(String isRankType) {
		this.isRankType = isRankType;
	}
}
