/*
 * Turns an input stream into a string by copying all of its bytes into memory and decoding them as
 * UTF-8.
 */
package com.galtavia.android.commonadapter.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 流工具类
 */
public class StreamUtil {

    /** 读出流中的全部内容（UTF-8），流由调用方关闭 */
    public static String getStringFromStream(InputStream in) throws IOException {
        // Bytes are collected first and decoded once at the end, so a multi-byte character split
        // across two 1024-byte reads still decodes correctly. An empty stream gives "".
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        return out.toString("UTF-8");
    }
}
