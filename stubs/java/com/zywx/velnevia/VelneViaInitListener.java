/*
 * Stand-in for the carrier billing SDK's init callback (VelneVia is not served).
 */
package com.zywx.velnevia;

public interface VelneViaInitListener {
	/** 100 and 199 mean the SDK is ready */
	void onInitFinished(int statusCode);
}
