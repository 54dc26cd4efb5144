/*
 * Completion callback handing back a ZHServerDateRes object as its only argument.
 */
package com.ralvavel.friendscenter.interfacefolder;

import com.ralvavel.friendscenter.entity.ZHServerDateRes;

public interface GetSystemTimeListener {
	public void getSystemTimeFinished(ZHServerDateRes serverDate);
}
