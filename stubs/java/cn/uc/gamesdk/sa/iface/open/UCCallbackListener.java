/*
 * Stand-in for the UC game SDK's result callback (UC's channel SDK is not served).
 */
package cn.uc.gamesdk.sa.iface.open;

public interface UCCallbackListener<T> {
	void callback(int code, T msg);
}
