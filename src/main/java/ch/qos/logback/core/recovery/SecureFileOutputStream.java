/*
 * Logging output stream that appends each write to a file after XOR-ing it with a key, keeping no
 * buffer and no open handle between calls. Each write opens the file, takes an exclusive channel
 * lock, seeks to the current end and masks the bytes by their absolute position, so appends from
 * separate writes or separate streams stay aligned with the key.
 */
package ch.qos.logback.core.recovery;

import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;

public class SecureFileOutputStream extends OutputStream
{
    private static final String TAG = "SecureFileOutputStream";
    private final File file;
    private final byte[] mask;

    /**
     * Only stores the file and key; with append false the existing file is deleted, so the next
     * write starts at position 0 and therefore at mask index 0.
     */
    public SecureFileOutputStream(File file, boolean append, byte[] key) throws IOException {
        this.file=file;
        this.mask=key;
        if (!append) {
            file.delete();
        }
    }

    @Override
    public void write(byte[] data, int offset, int length) throws IOException {
        SecureFileOutputStream.internal_write(file,mask,data,offset,length);
    }
    @Override
    public void write(int b) throws IOException {
        byte[] data=new byte[]{(byte)(b&0xFF)};
        SecureFileOutputStream.internal_write(file,mask,data,0,data.length);
    }

    @Override
    public String toString() {
        return "c.q.l.c.recovery.SecureFileOutputStream@" + System.identityHashCode(this);
    }

    /**
     * Nothing to flush or release: each write opens the file in "rwd" mode, writes and closes it
     * again.
     */
    @Override
    public void flush () {
    }
    @Override
    public void close () throws IOException {
    }

    // appends the data XOR-ed with the mask, keyed on the absolute file position
    static private void internal_write(File file, byte[] mask, byte[] data, int offset, int length) throws IOException {
        try (RandomAccessFile out = new RandomAccessFile(file, "rwd")) {
            try (FileLock lock = out.getChannel().lock()) {
                Log.d(TAG, String.format("%s file-lock is %svalid", lock.isShared() ? "shared" : "exclusive", lock.isValid() ? "" : "in"));

                long size = out.length();
                Log.d(TAG, String.format("file length is %d (seeking to end-of-file)", size));
                // Seeking to the length read under the lock keeps appends from other writers in
                // order.
                out.seek(size);

                // Example: a 4-byte mask and a 10-byte file give i = 2, so the new bytes use
                // mask[2], mask[3], mask[0] and so on; a zero-length mask throws
                // ArithmeticException here.
                int i = (int) (size % mask.length);
                byte[] encrypted = new byte[length];
                for (int k = 0; k < length; k++) {
                    encrypted[k] = data[offset + k];
                    encrypted[k] ^= mask[i++];
                    i %= mask.length;
                }
                // Only the masked copy is written; the caller's array is left unchanged.
                out.write(encrypted, 0, length);
            }
        }
    }
}
