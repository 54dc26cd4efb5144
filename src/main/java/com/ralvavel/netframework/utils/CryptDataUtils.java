/*
 * Encrypts a string with QingCrypto under a fixed key and Base64-encodes the result without line
 * breaks, and reverses both steps to get back text. Both methods are synchronized on the class.
 */
package com.ralvavel.netframework.utils;

import android.util.Base64;

import com.galtavia.qing.crypto.QingCrypto;

import java.io.UnsupportedEncodingException;

/**
 * 加解密工具类
 * 
 */
public class CryptDataUtils {
	/**
	 * 加密并转成base64码
	 */
	synchronized public static byte[] EnCodeData(String orgdata) {
		// 用户秘钥
		byte[] bKey = "YOUR_CRYPT_KEY".getBytes();
		byte[] bBody = orgdata.getBytes();
		// 加密生成加密报文
		final QingCrypto qingCrypto = new QingCrypto();
		bBody = qingCrypto.fileEncode(bBody, bKey);
		bBody = Base64.encode(bBody, Base64.NO_WRAP);
		return bBody;
	}

	/**
	 * 解密base64码
	 */
	synchronized public static String DecCodeData(byte[] encodedata) {
		String strRvData = null;
		encodedata = Base64.decode(encodedata, Base64.NO_WRAP);
		final QingCrypto qingCrypto = new QingCrypto();
		byte[] bOut = qingCrypto.fileDecode(encodedata, "YOUR_CRYPT_KEY".getBytes());
		String sOut = null;
		try {
			sOut = new String(bOut, "UTF-8");
			// The trim strips leading and trailing whitespace, so such whitespace in the original
			// text does not survive a round trip.
			sOut = sOut.trim();
			strRvData = sOut;

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// This is null only if UTF-8 decoding is unsupported.
		return strRvData;
	}
}
