/*
 * Computes a file's MD5 digest as an uppercase hex string, reading the file in 1 KB chunks.
 */
package com.renbetec.baselib.task;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;

public class Md5Util {
    @SuppressWarnings("unused")
    public static String fileMd5(File file) {
        if (file == null || !file.isFile()) {
            return null;
        }

        String result = null;
        int byteRead;
        byte buffer[] = new byte[1024];
        FileInputStream stream = null;
        MessageDigest messageDigest;
        try {
            messageDigest = MessageDigest.getInstance("MD5");
            stream = new FileInputStream(file);
            while ((byteRead = stream.read(buffer, 0, 1024)) != -1) {
                messageDigest.update(buffer, 0, byteRead);
            }
            result = toHex(messageDigest.digest());
        } catch (Exception ex) {
            Logger.error(ex);
        } finally {
            if (stream != null) {
                try { stream.close(); } catch (IOException e) { Logger.error(e); }
            }
        }
        return result;
    }

    private static String toHex(byte buffer[]) {
        // Each byte becomes two hex digits, giving 32 characters for an MD5 digest.
        StringBuilder builder = new StringBuilder(buffer.length * 2);
        String s;
        for (int i = 0; i < buffer.length; i++) {
            // Integer.toHexString sign-extends negative bytes, so -1 gives "ffffffff"; keeping the
            // last two chars yields "ff". Padding handles small values: 10 gives "a", then "0a".
            s = Integer.toHexString(buffer[i]);
            if (s.length () == 1) {
                s = '0' + s;
            }

            s = s.substring(s.length() - 2);
            builder.append(s);
        }
        return builder.toString().toUpperCase();
    }
}
