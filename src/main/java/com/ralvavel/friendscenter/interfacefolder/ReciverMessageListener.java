/*
 * Callback delivering an int status together with a ZHMsgRes result object.
 */
package com.ralvavel.friendscenter.interfacefolder;

import com.ralvavel.friendscenter.entity.ZHMsgRes;

public interface ReciverMessageListener {
    public void onReciverMessageFinished(int status, ZHMsgRes result);
}
