/*
 * Callback contract invoked through close with a single int result.
 */
package com.ralvavel.friendscenter.interfacefolder;

public interface AddFriendsListener {
	void close(int result);
}
