/*
 * Reads and writes typed values in one private preferences file, and keeps whole objects there as
 * Java-serialized bytes encoded as Base64 text. Each put and remove opens an editor and commits it
 * right away, so the value is on disk when the call returns. saveObject writes through the String
 * putValue and getObject reads through the String getValue, so an object key is an ordinary string
 * entry that removeValue also clears.
 */
package com.ralvavel.usercenter.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * SharedPreferences工具类，所有值存在同一个文件中；对象以序列化后的Base64文本保存
 */
public class SharedPreferencesUtil {

	private static final String FILE_NAME = "zhrt_sdk_config";

	private static SharedPreferences getSp(Context context) {
		return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	}

	public static void putValue(Context context, String key, boolean value) {
		getSp(context).edit().putBoolean(key, value).commit();
	}

	public static void putValue(Context context, String key, int value) {
		getSp(context).edit().putInt(key, value).commit();
	}

	public static void putValue(Context context, String key, long value) {
		getSp(context).edit().putLong(key, value).commit();
	}

	public static void putValue(Context context, String key, String value) {
		getSp(context).edit().putString(key, value).commit();
	}

	public static boolean getValue(Context context, String key, boolean defValue) {
		return getSp(context).getBoolean(key, defValue);
	}

	/** 兼容以字符串保存的整数（如"UserType"） */
	public static int getValue(Context context, String key, int defValue) {
		// Reads the raw map rather than calling getInt, so a number stored as an int or as its
		// decimal text is accepted: "1" gives 1, while "x", a missing key or any other stored
		// type, such as a long, gives defValue.
		Object value = getSp(context).getAll().get(key);
		if (value instanceof Integer) {
			return (Integer) value;
		}
		if (value instanceof String) {
			try {
				return Integer.parseInt((String) value);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		return defValue;
	}

	public static long getValue(Context context, String key, long defValue) {
		return getSp(context).getLong(key, defValue);
	}

	public static String getValue(Context context, String key, String defValue) {
		return getSp(context).getString(key, defValue);
	}

	public static void removeValue(Context context, String key) {
		getSp(context).edit().remove(key).commit();
	}

	/** 保存可序列化对象 */
	public static void saveObject(Context context, String key, Object object) {
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(bos);
			oos.writeObject(object);
			// Closing before toByteArray flushes the bytes the object stream still buffers;
			// reading the array first could give an incomplete stream. NO_WRAP keeps the text on
			// one line and matches the decode flag in getObject.
			oos.close();
			putValue(context, key, Base64.encodeToString(bos.toByteArray(), Base64.NO_WRAP));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 读取保存的对象，没有或读取失败时返回null */
	public static Object getObject(Context context, String key) {
		// A bare null can only match the String overload, because the other overloads take
		// primitives.
		String value = getValue(context, key, null);
		if (value == null) {
			return null;
		}
		try {
			ObjectInputStream ois = new ObjectInputStream(
					new ByteArrayInputStream(Base64.decode(value, Base64.NO_WRAP)));
			try {
				return ois.readObject();
			} finally {
				ois.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
