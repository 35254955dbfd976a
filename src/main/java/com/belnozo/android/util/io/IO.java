/*
 * Copies bytes from an input stream to an output stream in chunks, optionally reporting each chunk
 * and the running total to a Callback that can stop the copy. The overloads without a buffer size
 * read until end of stream; those taking one also stop after the first read shorter than that
 * size. Neither stream is closed here, and the returned total is an int.
 */
package com.belnozo.android.util.io;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class IO
{

    private static final int BUFFER_SIZE = 4096;

    /**
     * copying sees each chunk before it is written, with count valid bytes; progress gets the
     * running total after the write and returns false to stop.
     */
    public static interface Callback
    {
        public void copying(byte[] buffer, int count);
        public boolean progress(int total);
    }

    public static int copy(OutputStream output, InputStream input, int buf, Callback callback) throws IOException
    {
        byte[] buffer = new byte[buf];

        int n;
        int total = 0;

        boolean stop = false;

        // When progress returns false the current chunk has already been written, and no further
        // read is made.
        while (!stop && ((n = input.read(buffer)) >= 0))
        {
            if (callback != null)
            {
                callback.copying(buffer, n);
            }

            output.write(buffer, 0, n);

            total += n;

            if (callback != null)
            {
                stop = !callback.progress(total);
            }

            if (n != buf) // Not always a reliable way to test the end of the buffer
            {
                break;
            }
        }

        return total;
    }

    public static int copy(OutputStream output, InputStream input, Callback callback) throws IOException
    {
        byte[] buffer = new byte[BUFFER_SIZE];

        int n;
        int total = 0;

        boolean stop = false;

        while (!stop && ((n = input.read(buffer)) >= 0))
        {
            if (callback != null)
            {
                callback.copying(buffer, n);
            }

            output.write(buffer, 0, n);

            total += n;

            if (callback != null)
            {
                stop = !callback.progress(total);
            }
        }

        return total;
    }

    public static int copy(OutputStream output, InputStream input, int buf) throws IOException
    {
        return copy(output, input, buf, null);
    }

    public static int copy(OutputStream output, InputStream input) throws IOException
    {
        return copy(output, input, null);
    }

}
