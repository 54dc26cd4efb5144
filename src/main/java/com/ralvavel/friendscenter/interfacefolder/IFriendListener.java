/*
 * Outcome callback: success carries a ZHFriendItemRes and an int isFriend value, and failure
 * carries two int codes.
 */
package com.ralvavel.friendscenter.interfacefolder;

import com.ralvavel.friendscenter.entity.ZHFriendItemRes;

public interface IFriendListener {
	void onSuccess(ZHFriendItemRes result, int isFriend);

	void onFailure(int result, int errorCode);

}
