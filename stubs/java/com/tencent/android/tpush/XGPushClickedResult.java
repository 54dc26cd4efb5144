/*
 * Stand-in for the XG push SDK's result of a clicked notification.
 * Holds the action type that the push receiver reports.
 */
package com.tencent.android.tpush;

public class XGPushClickedResult {
	private long actionType;

	public long getActionType() {
		return actionType;
	}
}
