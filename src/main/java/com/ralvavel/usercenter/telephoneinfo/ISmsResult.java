/*
 * Callback that receives whether an SMS send was reported as successful.
 */
package com.ralvavel.usercenter.telephoneinfo;

/**
 * 短信发送结果通知接口
 */
public interface ISmsResult {
	void smsCallback(boolean returnState);
}
