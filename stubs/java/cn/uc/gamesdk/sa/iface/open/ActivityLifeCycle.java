/*
 * Stand-in for the UC game SDK's activity lifecycle events (UC's channel SDK is not served).
 */
package cn.uc.gamesdk.sa.iface.open;

public enum ActivityLifeCycle {
	LIFE_ON_RESUME, LIFE_ON_PAUSE, LIFE_ON_STOP, LIFE_ON_DESTROY, LIFE_ON_RESTART, LIFE_ON_NEW_INTENT
}
