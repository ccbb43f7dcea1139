/*
 * MD5 digest of a string, used to sign API requests.
 */
package com.zalbera.devlibrary.security;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {

    /**
     * 32 lower-case hex characters of the MD5 of str's UTF-8 bytes; null is hashed as "".
     */
    public static String str2MD5(String str) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5")
                    .digest((str == null ? "" : str).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(32);
            for (byte b : digest) {
                sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
