/*
 * Completion callback carrying only an int result code and no payload object.
 */
package com.ralvavel.friendscenter.interfacefolder;

public interface CommonMessageListener {
    void onCommonMessageFinish(int result);
}
