package com.renlalio.security;

import android.util.Base64;
import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES helper for the values the server sends encrypted for the driver (the S3 credentials of the
 * login response): the key is the SHA-256 hash of the driver's PIN, and a value is Base64 of a
 * 16-byte IV followed by the AES/CBC/PKCS5 cipher text.
 */
public class AES {

    private static final String TAG = "AES";
    private static final int IV_LENGTH = 16;

    /**
     * The SHA-256 hash of the text, used as a 256-bit AES key.
     */
    public static byte[] hash(String text) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Decrypts a value; null when there is none or it can't be decrypted with this key.
     */
    public static String symmetricDecrypt(String encrypted, byte[] key) {
        if (encrypted == null || encrypted.isEmpty()) {
            return null;
        }
        try {
            byte[] data = Base64.decode(encrypted, Base64.DEFAULT);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"),
                    new IvParameterSpec(Arrays.copyOfRange(data, 0, IV_LENGTH)));
            byte[] plain = cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH);
            return new String(plain, StandardCharsets.UTF_8);
        } catch (Exception e) {
            Log.e(TAG, "Could not decrypt: " + e.getMessage());
            return null;
        }
    }
}
