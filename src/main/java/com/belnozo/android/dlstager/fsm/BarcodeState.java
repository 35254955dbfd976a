/*
 * Waiting state that collects a payload split over several barcodes. A code may start with a
 * three-character header of '~' plus a major and a minor digit, followed by a one-digit part index
 * and a one-digit part count. Parts are stored by index until every slot is filled, then joined in
 * index order and passed to DecodeState. DATA input skips this collection and goes straight to
 * ParseState, while INPUT is ignored.
 */
package com.belnozo.android.dlstager.fsm;

import android.content.Context;

import java.util.Locale;

public class BarcodeState extends NullState
{
    /**
     * Marks a code with no '~' header; the header is stripped only when the version differs from
     * this value.
     */
    private static final int LEGACY_VERSION         = -1;

    private static final int MIN_MAJOR_VERSION      = 0;
    private static final int MAX_MAJOR_VERSION      = 15;
    private static final int MIN_MINOR_VERSION      = 0;
    private static final int MAX_MINOR_VERSION      = 94;

    private static final int VERSION_HEADER_LENGTH  = 3;

    // members
    private final String _message;

    private int _version = LEGACY_VERSION;
    /**
     * Starting with empty arrays means the first valid chunk always allocates storage of its own
     * count.
     */
    private boolean[] _masks = new boolean[0];
    private String[] _parts = new String[0];

    public BarcodeState(Context context)
    {
        this(context, null);
    }

    public BarcodeState(Context context, String message)
    {
        super(context);
        _message = message;
    }

    @Override
    public void enter(Publisher publisher)
    {
        publisher.show("Close");

        if (_message != null && !_message.isEmpty())
            publisher.publish(_message);
        else
            publisher.publish("waiting barcode data");

        // Clears the abort flag from NullState on every entry into this state.
        _isAborted = false;
    }

    @Override
    public State handle(Publisher publisher, DataTypes type, String data)
    {
        State state = super.handle(publisher, type, data);
        if (state != null)
            return state;

        if (type == DataTypes.INPUT)
            return null;

        if (type == DataTypes.DATA)
        {
            publisher.publish("\rhandling incoming data");
            return new ParseState(getContext(), data);
        }

        // Ensures decodeVersion can read indices 0 to 2, and that part and count follow a header.
        if (data.length() < VERSION_HEADER_LENGTH || (data.charAt(0) == '~' && data.length() < VERSION_HEADER_LENGTH + 2))
        {
            publisher.publish("\rinvalid code (too short)");
            return null;
        }

        int version = decodeVersion(data);
        // For example "~12" followed by "03abc" gives version 258; after stripping, part is 0,
        // count is 3 and the stored chunk is "abc".
        if (version != LEGACY_VERSION)
            data = data.substring(VERSION_HEADER_LENGTH);

        int part = decodeInteger(data.charAt(0));
        int count = decodeInteger(data.charAt(1));

        // decodeInteger turns any non-digit into an out-of-range value; the part index must be
        // below the count, so "33" is rejected.
        if (part < 0 || count < 0 || part >= count)
        {
            publisher.publish("\rinvalid code (malformed)");
            return null;
        }

        // A new count or version throws away the chunks collected so far. With the same count and
        // version the chunks are kept, and rescanning a part just overwrites it.
        if (count != _masks.length || _version != version)
        {
            _masks = new boolean[count];
            _parts = new String[count];

            _version = version;
        }

        // remember this chunk
        _masks[part] = true;
        _parts[part] = data.substring(2); // skip part and count header

        publisher.publish("\bbarcode acquired");
        publisher.publish(formatMask());

        // do we have all chunks?
        if (!isCompleted())
            return null;

        publisher.publish("\rdata acquisition complete");

        StringBuilder builder = new StringBuilder();
        for (String chunk : _parts)
            builder.append(chunk);

        return new DecodeState(getContext(), builder.toString());
    }

    private static int decodeVersion(String data)
    {
        char[] parts = data.toCharArray();
        if (parts[0] != '~')
            return LEGACY_VERSION;

        int major = decodeInteger(parts[1]);
        int minor = decodeInteger(parts[2]);

        // Major goes in the upper bits, so major 1 and minor 2 give 1 << 8 | 2 = 258.
        return major << 8 | minor;
    }

    private static int decodeInteger(char value)
    {
        // '7' gives 7, while any other character gives its offset from '0', e.g. ':' gives 10 and
        // '/' gives -1.
        return (int) value - '0';
    }

    private boolean isCompleted()
    {
        for (boolean mask : _masks)
        {
            if (!mask)
                return false;
        }

        return true;
    }

    private String formatMask()
    {
        StringBuilder builder = new StringBuilder();

        builder.append('[');

        for (int i = 0; i < _masks.length; ++i)
        {
            boolean mask = _masks[i];

            builder.append(' ');
            // For example, three parts with only part 0 received prints "[ * 2 3 ]", with slot
            // numbers shown from 1.
            builder.append(mask ? '*' : String.format(Locale.getDefault(), "%d", i + 1));
        }

        builder.append(' ');
        builder.append(']');

        return builder.toString();
    }
}
