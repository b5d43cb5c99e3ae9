// Stand-in for the com.cs commerce SDK's CryptoUtil.encrypt(key, text): AES (CBC, PKCS5 padding)
// with a 128-bit key made from the first 16 bytes of SHA-256(key as UTF-8), and a random 16-byte IV.
// The result is Base64 (no line breaks) of IV followed by the cipher text. A null text gives null.
package com.cs.bd.commerce.util.crypto;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtil {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    public static String encrypt(String key, String text) {
        if (text == null) {
            return null;
        }
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(String.valueOf(key).getBytes(UTF_8));
            SecretKeySpec secretKey = new SecretKeySpec(Arrays.copyOf(digest, 16), "AES");
            byte[] iv = new byte[16];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, secretKey, new IvParameterSpec(iv));
            byte[] encrypted = cipher.doFinal(text.getBytes(UTF_8));
            byte[] out = new byte[iv.length + encrypted.length];
            System.arraycopy(iv, 0, out, 0, iv.length);
            System.arraycopy(encrypted, 0, out, iv.length, encrypted.length);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException("encrypt failed", e);
        }
    }
}
