/*
 * Stand-in for the carrier billing SDK's pay callback (VelneVia is not served).
 */
package com.zywx.velnevia;

public interface VelneViaPayListener {
	/** resultId 0 means paid */
	void onPayFinished(int resultId, String resultInfo, int payType);
}
