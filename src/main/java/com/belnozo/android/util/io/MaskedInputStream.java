/*
 * XORs every byte read with a repeating mask, advancing the mask position once per byte across all
 * read calls. Because XOR undoes itself, data written through MaskedOutputStream with the same
 * mask and start comes back unchanged here.
 */
package com.belnozo.android.util.io;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public class MaskedInputStream extends FilterInputStream
{

    private final byte[] _mask;

    private int _index;

    public MaskedInputStream(InputStream input, byte[] mask)
    {
        this(input, mask, 0);
    }

    public MaskedInputStream(InputStream input, byte[] mask, int start)
    {
        super(input);

        _mask = mask;
        // start sets the mask position for the first byte, so masking can resume mid-stream; an
        // empty mask makes this modulo throw ArithmeticException.
        _index = start % mask.length;
    }

    @Override
    public int read() throws IOException
    {
        int b = in.read();

        if (b != -1)
        {
            b = (b ^ _mask[_index]) & 0xFF;

            _index = ((_index + 1) % _mask.length);
        }

        return b;
    }

    @Override
    public int read(byte[] buffer) throws IOException
    {
        return read(buffer, 0, buffer.length);
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException
    {
        // At end of stream n is -1, so the loop is skipped and the position does not advance.
        int n = in.read(buffer, offset, length);

        for (int i = 0; i < n; ++i)
        {
            buffer[offset + i] = (byte) (buffer[offset + i] ^ _mask[_index]);

            _index = ((_index + 1) % _mask.length);
        }

        return n;
    }

}
