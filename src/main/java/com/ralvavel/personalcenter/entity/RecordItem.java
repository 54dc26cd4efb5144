/*
 * Holds one recharge record as strings: creation time, amount and recharge type. The user id can
 * be set but has no getter in this class.
 */
package com.ralvavel.personalcenter.entity;

/**
 * 一条充值记录
 */
public class RecordItem {
	private String userId;
	private String createTime;
	/**
	 * The amount is kept as text, so formatting is left to whoever displays it.
	 */
	private String rechargeMoney;
	private String rechargeType;

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getRechargeMoney() {
		return rechargeMoney;
	}

	public void setRechargeMoney(String rechargeMoney) {
		this.rechargeMoney = rechargeMoney;
	}

	public String getRechargeType() {
		return rechargeType;
	}

	public void setRechargeType(String rechargeType) {
		this.rechargeType = rechargeType;
	}
}
