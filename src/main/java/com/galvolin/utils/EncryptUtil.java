package com.galvolin.utils;

import com.galvolin.engine.controller.GalvolinController;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Request signing and packet encryption: sign = MD5 hex; packet = AES/ECB/PKCS5Padding with the
 * MD5 bytes of the app key as key. The publisher's server mirrors both.
 */
public class EncryptUtil {

    public static String encryptString(String text) {
        return CryptoUtil.hex(md5(text));
    }

    public static byte[] nativeAES(String text) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            // MD5 gives 16 bytes, so the key is AES-128.
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(md5(GalvolinController.getInstance().getAppKey()), "AES"));
            return cipher.doFinal(text.getBytes("UTF-8"));
        } catch (Exception e) {
            // Checked failures become unchecked; callers get no fallback value.
            throw new IllegalStateException(e);
        }
    }

    static byte[] md5(String text) {
        try {
            // Null text is hashed as the string "null".
            return MessageDigest.getInstance("MD5").digest(String.valueOf(text).getBytes("UTF-8"));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
