/*
 * Holds one consumption record as strings: creation time, amount spent and product name. It also
 * has a user id that can be set but has no getter in this class.
 */
package com.ralvavel.personalcenter.entity;

/**
 * 一条消费记录
 */
public class ConsumeItem {
	private String userId;
	private String createTime;
	/**
	 * The amount stays text, so no number parsing or formatting happens here.
	 */
	private String costMoney;
	private String productName;

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getCostMoney() {
		return costMoney;
	}

	public void setCostMoney(String costMoney) {
		this.costMoney = costMoney;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}
}
