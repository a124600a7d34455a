package com.renbetec.utils;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES (ECB, PKCS5 padding) over UTF-8 text, hex encoded. The key is the first 8 bytes of the key
 * string. Failures throw IllegalArgumentException.
 */
public class CryptoUtils {
    private static final Charset UTF8 = Charset.forName("UTF-8");

    public static String encrypt(String data, String key) {
        byte[] out = des(Cipher.ENCRYPT_MODE, data.getBytes(UTF8), key);
        StringBuilder hex = new StringBuilder();
        for (byte b : out) hex.append(String.format("%02x", b & 0xff));
        return hex.toString();
    }

    public static String decrypt(String data, String key) {
        byte[] in = new byte[data.length() / 2];
        for (int i = 0; i < in.length; i++) in[i] = (byte) Integer.parseInt(data.substring(2 * i, 2 * i + 2), 16);
        return new String(des(Cipher.DECRYPT_MODE, in, key), UTF8);
    }

    private static byte[] des(int mode, byte[] input, String key) {
        try {
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key.getBytes(UTF8))));
            return cipher.doFinal(input);
        } catch (GeneralSecurityException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
