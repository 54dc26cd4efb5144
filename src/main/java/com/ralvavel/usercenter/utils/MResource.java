package com.ralvavel.usercenter.utils;

import android.content.Context;

/**
 * 按名称查找资源id
 */
public class MResource {

	/**
	 * @param type 资源类型，如 layout、id、drawable、style
	 * @param name 资源名
	 * @return 资源id，找不到时为0
	 */
	public static int getIdByName(Context context, String type, String name) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}
