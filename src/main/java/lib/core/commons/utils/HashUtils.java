/*
 * Hashes the UTF-8 bytes, then formats the 16-byte digest as a positive BigInteger padded to 32
 * hex digits, so leading zero bytes still appear. The checked exception is rethrown unchecked.
 */
package lib.core.commons.utils;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * File names for downloaded assets: the MD5 of the text in hex.
 */
public final class HashUtils {
  public static String hash(String text) {
    try {
      byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
      return String.format("%032x", new BigInteger(1, digest));
    } catch (NoSuchAlgorithmException e) {
      throw new IllegalStateException(e);
    }
  }
}
