/*
 * Stream and file helpers: a close that tolerates null, a buffered copy with an optional leading
 * skip, a file's SHA-1 as uppercase hex, and a comparison of that hash against an expected value.
 */
package com.belnozo.savetostorage;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;

public class Utility {
    /**
     * Lookup table indexed by a 4-bit value, 0 to 15.
     */
    private static final char[] HEX_CHARS = "0123456789ABCDEF".toCharArray();

    /**
     * Close stream
     *
     * @param obj
     */
    public static final void close(Closeable obj) {
        // A failure while closing is printed and swallowed, so this is safe to call from finally
        // blocks.
        if (obj != null) {
            try {
                obj.close();
            } catch (Exception e) {
                System.out.println(e.getLocalizedMessage());
            }
        }
    }

    /**
     * Copies until read returns -1 and returns the total byte count. For example, 2500 bytes with
     * a 1024-byte buffer are read as 1024, 1024 and 452, and the method returns 2500.
     */
    public static int copy(InputStream source, OutputStream destination, int bufferSize) throws IOException {
        byte[] buffer = new byte[bufferSize];
        int read;
        int count = 0;
        while ((read = source.read(buffer)) >= 0) {
            count += read;
            destination.write(buffer, 0, read);
        }
        destination.flush();
        return count;
    }

    public static int copy(InputStream source, OutputStream destination, int bufferSize, long skip) throws IOException {
        if (skip < 0)
            throw new IllegalArgumentException("Skip bytes cannot be negative");
        long read = 0;
        // skip() may skip fewer bytes than asked, or none. When it skips none, one byte is read to
        // make progress or to detect end of stream. For example, with skip 10: skip returns 4,
        // then 0, so one byte is read, leaving 5.
        while (skip > 0 && read >= 0) {
            read = source.skip(skip);
            if (read == 0)
                read = source.read() < 0 ? -1 : 1;
            skip -= read;
        }
        // Running out of input before all requested bytes are skipped ends in an IOException
        // instead of a copy.
        if (read < 0 || skip != 0) {
            IOException e = new IOException("Read error");
            e.printStackTrace();
            throw e;
        }
        return copy(source, destination, bufferSize);
    }

    /**
     * Returns false only when the file is missing. It returns true when no hash is expected or the
     * hash cannot be computed; otherwise it compares the hashes ignoring case.
     */
    public static boolean matchesSha1IfExists(File file, String sha1) {
        if (file == null || !file.exists())
            return false;
        if (sha1 == null || sha1.isEmpty())
            return true;
        String calculated = sha1(file);
        if (calculated == null) {
            return true;
        }
        return calculated.equalsIgnoreCase(sha1);
    }

    public static String sha1(File file) {
        if (file == null || !file.exists())
            return null;
        MessageDigest digest;
        InputStream is = null;
        try {
            digest = MessageDigest.getInstance("SHA-1");
            is = new BufferedInputStream(new FileInputStream(file));
            byte[] buffer = new byte[1024];
            int bytesRead;
            while ((bytesRead = is.read(buffer)) != -1) {
                digest.update(buffer, 0, bytesRead);
            }
            StringBuilder builder = new StringBuilder();
            for (byte b : digest.digest()) {
                // Splits each byte into high and low nibbles. Masking drops the sign extension, so
                // (byte)0xA7 gives 0xA0 >> 4 = 10, which is 'A', and then 7.
                builder.append(HEX_CHARS[(b & 0xf0) >> 4]);
                builder.append(HEX_CHARS[b & 0x0f]);
            }
            is.close();
            return builder.toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (is != null)
                try {
                    is.close();
                } catch (IOException e) {
                }
        }
        // Reached only after an exception, so null means the digest could not be computed.
        return null;
    }
}
