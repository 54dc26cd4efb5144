/*
 * Entry points the game calls for SDK features. Most just forward to the current Bubble held in
 * NativeInterface.activity, so that activity must be set before any call. Phone binding and game
 * pause go to the ZHCommonHandle singleton instead, and several hooks are left empty on this
 * channel.
 */
package com.priviren;

import com.galtavia.android.commonadapter.ZHCommonHandle;
import com.galtavia.android.commonadapter.listeners.ICommonListener;

/**
 * 游戏调用的SDK功能，交给当前的 Bubble 去做
 */
public class SdkUtils {

	public void showSdkLogin() {
		NativeInterface.activity.showSdkLogin();
	}

	public void getFriends(String userId) {
		NativeInterface.activity.getFriends(userId);
	}

	public void initUserCenter() {
		NativeInterface.activity.initUserCenter();
	}

	/** 这个渠道没有本地消息 */
	public void addLocalMessage() {
	}

	public void changeAccount() {
		NativeInterface.activity.changeAccount();
	}

	public void charge(String propId, String serial) {
		NativeInterface.activity.charge(propId, serial);
	}

	public void openFriendCenter() {
		NativeInterface.activity.openFriendCenter();
	}

	public void uploadContacts() {
		NativeInterface.activity.uploadContacts();
	}

	public void openUserCenter() {
		NativeInterface.activity.openUserCenter();
	}

	public void onWxShare(String param) {
		NativeInterface.activity.onWxShare(param);
	}

	public void doGuestLogin() {
		NativeInterface.activity.doGuestLogin();
	}

	public void bindPhone() {
		// The listener overrides nothing, so this class does not act on the binding result.
		ZHCommonHandle.getInstance().relevancyPhone(NativeInterface.activity, new ICommonListener() {
		});
	}

	/** 这个渠道不记录游戏开始 */
	public void callGameStart() {
	}

	public void callGamePause() {
		ZHCommonHandle.getInstance().gamePause(NativeInterface.activity);
	}

	/** 这个渠道不记录游戏结束 */
	public void callGameEnd() {
	}

	/** 推送标签：这个渠道没有推送服务 */
	public void setMsgTag() {
	}

	/**
	 * Also a no-op.
	 */
	public void delMsgTag() {
	}
}
