/*
 * Computes a file's MD5 by streaming it through a MessageDigest in 8 KB blocks and returns 32
 * lowercase hex digits, or null after logging when the file can't be read.
 */
package com.fentenix.mpay.secmgr;

import com.fentenix.mpay.tools.DebugLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 文件的MD5 / A file's MD5.
 */
public final class FileMd5
{
    /**
     * @return 小写十六进制MD5，读不了时返回null / lowercase hex MD5, null if unreadable
     */
    public static String compute(File file)
    {
        try (InputStream in = new FileInputStream(file))
        {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1)
            {
                digest.update(buffer, 0, count);
            }
            // Signum 1 keeps the value positive, and %032x restores leading zeros the number would
            // drop.
            return String.format("%032x", new BigInteger(1, digest.digest()));
        }
        catch (IOException | NoSuchAlgorithmException e)
        {
            DebugLog.log(e.toString(), e.toString());
            return null;
        }
    }
}
