/*
 * Stores device and environment details as shared static strings that other code fills in, plus
 * one fixed constant.
 */
package com.ralvavel.usercenter;

public class TerminalInfo {
	/**
	 * The only final field, so it cannot be reassigned at run time, unlike the rest.
	 */
	public static final String OS = "1";
	public static String imei = "";
	public static String imsi = "";
	public static String mac = "";
	public static String termType = "";
	public static String termModel = "";
	public static String termOs = "";
	public static String mobileTime = "";
	public static String longitude = "";
	public static String latitude = "";
	public static String function = "";
}
