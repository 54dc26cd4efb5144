/*
 * Tracks device location for the game. startUpdate obtains the location manager and feeds cached
 * fixes, plus one fresh update per enabled provider, into onLocationChanged. onLocationChanged
 * stores the coordinates as strings in the shared TerminalInfo fields. GetGpsStatus and GetGpsData
 * only read that state, so they report nothing useful until startUpdate has run with permission.
 */
package com.lib;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.ralvavel.usercenter.TerminalInfo;
import com.priviren.NativeInterface;

/**
 * 定位：startUpdate 开始接收位置，最新的位置同时写入 TerminalInfo（附近的人用它）
 */
public class GpsManager implements LocationListener {

	private LocationManager locationManager;

	/** "1" 已授权且有可用的定位，"0" 没有 */
	public String GetGpsStatus() {
		// Stays "0" until startUpdate has succeeded, since locationManager is only set there. "1"
		// means at least one provider is enabled, not that a fix exists.
		return locationManager != null && !locationManager.getProviders(true).isEmpty() ? "1" : "0";
	}

	/** 经度###纬度，还没有位置时为空 */
	public String GetGpsData() {
		if (TerminalInfo.longitude.isEmpty()) {
			return "";
		}
		// For example, longitude 116.4 and latitude 39.9 give "116.4" + PARAM_SPLIT + "39.9".
		return TerminalInfo.longitude + NativeInterface.PARAM_SPLIT + TerminalInfo.latitude;
	}

	public void startUpdate(Context context) {
		if (context.checkCallingOrSelfPermission(android.Manifest.permission.ACCESS_COARSE_LOCATION)
				!= PackageManager.PERMISSION_GRANTED) {
			// Without coarse location permission, locationManager stays null and nothing is
			// stored.
			return;
		}
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		// Cached fixes are applied in provider order, so the last provider that has one wins until
		// a fresh update arrives. With a null Looper, requestSingleUpdate calls back on the
		// calling thread's Looper, so this must be called from a thread that has one.
		for (String provider : locationManager.getProviders(true)) {
			Location last = locationManager.getLastKnownLocation(provider);
			if (last != null) {
				onLocationChanged(last);
			}
			locationManager.requestSingleUpdate(provider, this, null);
		}
	}

	@Override
	public void onLocationChanged(Location location) {
		TerminalInfo.longitude = String.valueOf(location.getLongitude());
		TerminalInfo.latitude = String.valueOf(location.getLatitude());
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}
}
