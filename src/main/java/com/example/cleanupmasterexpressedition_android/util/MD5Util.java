/*
 * Hashes a file's bytes in 8 KB chunks and returns the digest as lowercase hex.
 */
package com.example.cleanupmasterexpressedition_android.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 of a file's content, used to find duplicate files.
 */
public class MD5Util {

    public static String getFileMD5String(File file) throws IOException {
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            // Wrapped so callers handle a single IOException.
            throw new IOException(e);
        }
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[8192];
            int len;
            // read returns -1 at the end of the file; an empty file gives the MD5 of no bytes.
            while ((len = in.read(buffer)) > 0) {
                digest.update(buffer, 0, len);
            }
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : digest.digest()) {
            // Each byte becomes two hex digits, read as unsigned: -1 gives ff and 10 gives 0a, so
            // the result is always 32 characters.
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
