/*
 * Stand-in for the QQ open SDK's result listener (Tencent's sign-in SDK is not rebuilt here).
 */
package com.tencent.tauth;

public interface IUiListener {
	void onComplete(Object response);

	void onError(UiError error);

	void onCancel();
}
