/*
 * Stand-in for the WeChat open SDK's request (WeChat's sign-in SDK is not rebuilt here).
 */
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
	public String transaction;
}
