/*
 * Stores pending user behaviors as one serialized ArrayList in the app's files directory.
 * putUserBehavior reads the whole list, appends to it and rewrites the file, and cleanAllBehavior
 * deletes the file. Every method synchronizes on the class, so within one process a
 * read-append-write cannot interleave with another call.
 */
package com.ralvavel.usercenter.utils;

import android.content.Context;

import com.ralvavel.usercenter.entity.DefrayStatis;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

/**
 * 未上传的用户行为，序列化保存在本地文件中
 */
public class SerializeUtil {

	private static final String FILE_NAME = "user_behavior.dat";

	private static File getFile(Context context) {
		return new File(context.getFilesDir(), FILE_NAME);
	}

	/** 读取保存的全部用户行为，没有时返回null */
	@SuppressWarnings("unchecked")
	public static synchronized ArrayList<DefrayStatis> getAllUserBehavior(Context context) {
		File file = getFile(context);
		if (!file.exists()) {
			return null;
		}
		try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
			// Unreadable or incompatible content returns null just like a missing file, so the
			// next put starts a fresh list and overwrites the old content.
			return (ArrayList<DefrayStatis>) in.readObject();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** 把传入的列表加在保存的用户行为之后 */
	public static synchronized void putUserBehavior(Context context, ArrayList<DefrayStatis> list) {
		ArrayList<DefrayStatis> all = getAllUserBehavior(context);
		if (all == null) {
			all = new ArrayList<DefrayStatis>();
		}
		all.addAll(list);
		// The whole file is rewritten on every call, so the cost grows with the size of the stored
		// list.
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(getFile(context)))) {
			out.writeObject(all);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static synchronized void cleanAllBehavior(Context context) {
		// The result of delete is ignored, so a failed delete leaves the old behaviors in place.
		getFile(context).delete();
	}
}
