package com.ralvalor.maven.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.codec.digest.DigestUtils;

/**
 * MD5 checksums for the md5 goals of both plugins.
 */
public class MD5Utils {

    /**
     * Returns the file's MD5 as 32 lowercase hex digits, as md5sum prints it.
     */
    public static String getFileMD5String(File file) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            return DigestUtils.md5Hex(in);
        }
    }
}
