/*
 * Completion callback handing back a ZHGameDataRes object as its only argument.
 */
package com.ralvavel.friendscenter.interfacefolder;

import com.ralvavel.friendscenter.entity.ZHGameDataRes;

public interface GetGameDateListener {
	public void getGameDataFinished(ZHGameDataRes zhGameDataRes);
}
