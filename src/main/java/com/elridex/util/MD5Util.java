/*
 * Hashes text with MessageDigest and writes the result out as lowercase hex digits.
 */
package com.elridex.util;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 工具
 */
public class MD5Util {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    private MD5Util() {
    }

    /**
     * 密码加密：登录、注册、修改密码时提交给服务器的是密码(UTF-8)的 MD5，32 位小写十六进制。
     */
    public static String MD5Pwd(String pwd) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest(pwd.getBytes(Charset.forName("UTF-8")));
            char[] out = new char[digest.length * 2];
            for (int i = 0; i < digest.length; i++) {
                // Each byte becomes two digits, high nibble first; the mask drops the sign bits
                // that >> copies in, so byte 0xA3 (-93) gives 'a' then '3'.
                out[i * 2] = HEX[(digest[i] >> 4) & 0x0f];
                out[i * 2 + 1] = HEX[digest[i] & 0x0f];
            }
            return new String(out);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
