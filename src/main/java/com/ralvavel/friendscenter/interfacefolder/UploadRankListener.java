/*
 * Completion callback reporting only an int result and no payload object.
 */
package com.ralvavel.friendscenter.interfacefolder;

public interface UploadRankListener {
    void onUploadRankFinished(int result);
}
