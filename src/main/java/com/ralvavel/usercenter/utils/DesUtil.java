/*
 * Encrypts and decrypts strings with DES, using a key built once in the constructor from a fixed
 * string. encDesString turns UTF-8 text into Base64 ciphertext and decDesString reverses that;
 * both catch every exception and return null instead. The fields byteMi and byteMing hold the
 * intermediate bytes during a call and are set back to null in finally.
 */
package com.ralvavel.usercenter.utils;

import android.util.Base64;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class DesUtil {
	private static final String TAG = "DesUtil";
	
	private Key key;
	private byte[] byteMi = null;
	private byte[] byteMing = null;
	
	public DesUtil()
	{
		setKey();
	}
	
	private void setKey()
	{
		try {
			// DESKeySpec uses the first 8 bytes of the platform-default encoding and throws if
			// there are fewer; any failure leaves this.key null, so later cipher calls fail and
			// return null.
			String key = "CHANGEME";
		     //生成一个DESKeySpec,一个密钥规范 DESKeySpec 类用于封装DES 密钥
			DESKeySpec desKey = new DESKeySpec(key.getBytes());
			//创建一个密匙工厂,用给定的密钥生成一个SecretKey
		     SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
		   //将DESKeySpec对象转换成1个SecretKey对象
		     this.key = keyFactory.generateSecret(desKey);	
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	

	/**
	 * 加密，参数为要加密的字
	 *
	 * @param strMing
	 * @return
	 */
	public String encDesString(String strMing)
	{
		String strEnc = null;
		try {
			byteMing = strMing.getBytes("UTF8");
			byteMi = this.getEncCode(byteMing);
			
			// NO_PADDING drops trailing '=' characters; decDesString decodes with the same flag.
			strEnc = Base64.encodeToString(byteMi, Base64.NO_PADDING);
		} catch (Exception e) {
			e.printStackTrace();
		} finally
		{
			// finally runs on success and on failure, so the instance keeps no bytes from a
			// finished call.
			byteMing = null;
			byteMi = null;
		}
		return strEnc;	
	}
	

	/**
	 * DES加密
	 *
	 * @param byteS
	 * @return
	 */
	private byte[] getEncCode(byte[] byteS)
	{
		byte[] byteFina = null;
		try {
			// A new Cipher is created for each call, so no cipher state carries over; if
			// getInstance, init or doFinal fails, null goes back to encDesString.
			Cipher cipher = Cipher.getInstance("DES/ECB/PKCS7Padding");//PKCS7Padding
			cipher.init(Cipher.ENCRYPT_MODE, key);
			byteFina = cipher.doFinal(byteS);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return byteFina;
	}
	
	/**
	 * DES解密，参数为Base64编码的密文
	 *
	 * @param strMi
	 * @return
	 */
	public String decDesString(String strMi)
	{
		String strDec = null;
		try {
			byteMi = Base64.decode(strMi, Base64.NO_PADDING);
			byteMing = this.getDesCode(byteMi);
			strDec = new String(byteMing,"UTF8");
		} catch (Exception e) {
			e.printStackTrace();
		} finally
		{
			byteMing = null;
			byteMi = null;
		}
		return strDec;
		
	}
	
	/**
	 * DES解密
	 *
	 * @param byteD
	 * @return
	 */
	private byte[] getDesCode(byte[] byteD)
	{
		byte[] byteFina = null;
		try {
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(Cipher.DECRYPT_MODE, key);
			byteFina = cipher.doFinal(byteD);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return byteFina;
	}
}
