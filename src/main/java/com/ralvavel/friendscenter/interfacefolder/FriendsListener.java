/*
 * Completion callback handing back a ZHFriendRes result, with no separate status code.
 */
package com.ralvavel.friendscenter.interfacefolder;

import com.ralvavel.friendscenter.entity.ZHFriendRes;

public interface FriendsListener {
	void onGetFriendsFinished(ZHFriendRes result);
}
