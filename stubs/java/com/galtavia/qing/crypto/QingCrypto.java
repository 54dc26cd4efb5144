/*
 * Stand-in for the maker's cipher library (QingCrypto), which is not served.
 * A small symmetric cipher: each byte XOR the key's byte, the key repeated, so that
 * fileDecode(fileEncode(x, k), k) gives back x. The app and the server stand-in both use it.
 */
package com.galtavia.qing.crypto;

public class QingCrypto {

	public byte[] fileEncode(byte[] body, byte[] key) {
		byte[] out = new byte[body.length];
		for (int i = 0; i < body.length; i++) {
			out[i] = (byte) (body[i] ^ key[i % key.length]);
		}
		return out;
	}

	public byte[] fileDecode(byte[] data, byte[] key) {
		return fileEncode(data, key);
	}
}
