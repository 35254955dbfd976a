/*
 * XORs each byte with a repeating mask before passing it on, keeping the mask position across
 * writes, so reading the result through MaskedInputStream with the same mask and start restores
 * the original bytes.
 */
package com.belnozo.android.util.io;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class MaskedOutputStream extends FilterOutputStream
{

    private final byte[] _mask;

    private int _index;

    public MaskedOutputStream(OutputStream output, byte[] mask)
    {
        this(output, mask, 0);
    }

    public MaskedOutputStream(OutputStream output, byte[] mask, int start)
    {
        super(output);

        _mask = mask;
        // Same start rule as the input side; an empty mask throws here.
        _index = start % mask.length;
    }

    @Override
    public void write(int b) throws IOException
    {
        // Only the low 8 bits reach the underlying stream.
        b = b ^ _mask[_index];
        _index = ((_index + 1) % _mask.length);

        out.write(b);
    }

    @Override
    public void write(byte[] buffer) throws IOException
    {
        write(buffer, 0, buffer.length);
    }

    @Override
    public void write(byte[] buffer, int offset, int length) throws IOException
    {
        // Masks into a copy so the caller's buffer is left unchanged.
        byte[] masked = new byte[length];

        for (int i = 0; i < length; ++i)
        {
            masked[i] = buffer[offset + i];
            masked[i] = (byte) (masked[i] ^ _mask[_index]);
            _index = ((_index + 1) % _mask.length);
        }

        out.write(masked, 0, length);
    }

}
