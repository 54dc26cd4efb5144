/*
 * Callback delivering an int status together with a ZHCheckMsgRes result object.
 */
package com.ralvavel.friendscenter.interfacefolder;

import com.ralvavel.friendscenter.entity.ZHCheckMsgRes;

public interface CheckMessageListener {
    public void onCheckMessageFinished(int status, ZHCheckMsgRes result);
}
