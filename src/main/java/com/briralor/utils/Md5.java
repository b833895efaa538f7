/*
 * Hashes a byte array with MessageDigest MD5 and renders the 16-byte digest as hexadecimal text.
 */
package com.briralor.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5 {

	/**
	 * MD5 of bytes as 32 lower-case hex digits.
	 */
	public static String getMD5(byte[] bytes) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(bytes);
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// b & 0xff turns the signed byte into 0–255, so -1 prints as "ff", and %02x pads
				// 10 to "0a".
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
