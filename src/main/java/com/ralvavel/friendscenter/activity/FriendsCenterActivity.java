/*
 * Inherits FriendAddActivity and overrides showContent to show the friends center through
 * showFriendsCenter.
 */
package com.ralvavel.friendscenter.activity;

import android.os.Bundle;

/**
 * 好友中心：我的好友、游戏达人、附近的人三个标签页
 */
public class FriendsCenterActivity extends FriendAddActivity {

	@Override
	protected void showContent(Bundle savedInstanceState) {
		showFriendsCenter(savedInstanceState);
	}
}
