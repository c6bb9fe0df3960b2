/*
 * Thin helpers over EncryptUtil's MD5 and Android's Base64; hex is shared with EncryptUtil for its
 * signature strings.
 */
package com.galvolin.utils;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

/**
 * encrypt = MD5 hex (password digest); encode = Base64 of the UTF-8 bytes (no line breaks).
 */
public class CryptoUtil {

    public static String encrypt(String plain) {
        return hex(EncryptUtil.md5(plain));
    }

    public static String encode(String plain) {
        try {
            // String.valueOf turns null into the text "null" before encoding instead of failing.
            return Base64.encodeToString(String.valueOf(plain).getBytes("UTF-8"), Base64.NO_WRAP);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // Masking gives 0 to 255, so each byte becomes two lowercase hex digits; for example
            // -1 becomes "ff".
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
