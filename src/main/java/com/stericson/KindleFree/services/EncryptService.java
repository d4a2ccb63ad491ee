/*
 * Turns setting text into a tagged, encrypted string and back, drawing a fresh random IV on each
 * call so the same text encrypts differently each time. decrypt splits the decoded bytes at 16:
 * the first 16 are the IV and the rest the ciphertext, the layout encrypt builds. Any crypto
 * failure is rethrown unchecked as IllegalStateException.
 */
package com.stericson.KindleFree.services;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The stored form of string settings: PREFIX followed by the Base64 of a random IV and the AES
 * encryption of the text. Text without the prefix is taken as plain and given back unchanged.
 */
public class EncryptService {
    private static final String PREFIX = "enc:";
    /**
     * The 16 UTF-8 bytes give an AES-128 key, which encrypt and decrypt must share to read stored
     * values back.
     */
    private static final SecretKeySpec KEY = new SecretKeySpec("settings storage".getBytes(StandardCharsets.UTF_8), "AES");

    public static String encrypt(String text) {
        if (text == null) {
            return null;
        }
        try {
            byte[] iv = new byte[16];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, KEY, new IvParameterSpec(iv));
            byte[] encrypted = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));

            // Example: text abc is 3 bytes, padded to one 16-byte block, so stored holds 32 bytes.
            // Base64 turns those into 44 characters, and the result is 48 characters long with the
            // prefix.
            byte[] stored = Arrays.copyOf(iv, iv.length + encrypted.length);
            System.arraycopy(encrypted, 0, stored, iv.length, encrypted.length);
            return PREFIX + Base64.encodeToString(stored, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String decrypt(String text) {
        // Null and unprefixed text pass through unchanged, so plain values read back as they are.
        if (text == null || !text.startsWith(PREFIX)) {
            return text;
        }
        try {
            byte[] stored = Base64.decode(text.substring(PREFIX.length()), Base64.NO_WRAP);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, KEY, new IvParameterSpec(stored, 0, 16));
            return new String(cipher.doFinal(stored, 16, stored.length - 16), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
