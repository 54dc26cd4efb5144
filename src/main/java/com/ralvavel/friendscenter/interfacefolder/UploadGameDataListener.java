/*
 * Completion callback reporting only an int status, with no result object.
 */
package com.ralvavel.friendscenter.interfacefolder;

public interface UploadGameDataListener {

	public void uploadGameDataFinished(int status);
}
