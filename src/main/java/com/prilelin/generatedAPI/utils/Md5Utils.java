/*
 * Holds one static helper that turns a byte array into its hex MD5 digest.
 */
package com.prilelin.generatedAPI.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {

  /**
   * Returns the MD5 digest of data as 32 lowercase hex digits, the signature the server compares
   * resources by.
   */
  public static String md5(byte[] data) {
    try {
      byte[] digest = MessageDigest.getInstance("MD5").digest(data);
      StringBuilder sb = new StringBuilder(digest.length * 2);
      for (byte b : digest) {
        // Masking with 0xff keeps negative bytes from sign-extending, so -1 prints as ff rather
        // than ffffffff.
        sb.append(String.format("%02x", b & 0xff));
      }
      return sb.toString();
    } catch (NoSuchAlgorithmException e) {
      // Every Java platform must provide MD5, so this branch is not expected to run.
      throw new IllegalStateException(e);
    }
  }
}
