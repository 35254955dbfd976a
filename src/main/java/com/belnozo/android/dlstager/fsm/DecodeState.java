package com.belnozo.android.dlstager.fsm;

import android.content.Context;
import android.util.Base64;

import com.belnozo.android.util.CriptoUtils;
import com.belnozo.android.util.log.Logger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.tukaani.xz.LZMAInputStream;

public class DecodeState extends NullState {
    private final static String TAG = "DecodeState";

    private final static Logger LOGGER = new Logger(TAG);

    private final static int BUFFER_SIZE = 4 * 1024;

    private final static String CIPHER_TYPE = CriptoUtils.decodeToString("eGke");

    private final static byte[] CIPHER_KEY = CriptoUtils.decode("o7NTFioT0HSbbpf0lDd41x4NxSpHYtnRPEiG7QrQJTA=");

    private final String _data;

    public DecodeState(Context context, String data) {
        super(context);
        _data = data;
    }

    @Override
    public void enter(Publisher publisher) {
        publisher.show(Messages.CAPTION_ABORT);
        publisher.publish("decoding acquired data");
    }

    @Override
    public State update(Publisher publisher) {
        State state = super.update(publisher);
        if (state != null) {
            return state;
        }

        byte[] decoded;

        try {
            decoded = Base64.decode(_data, 0);
        } catch (IllegalArgumentException e) {
            LOGGER.e("illegal argument exception", e);
            publisher.publish("\rcan't decode data (bad encoding)");
            return new BarcodeState(getContext());
        }

        byte[] decrypted;

        try {
            SecretKeySpec key = new SecretKeySpec(CIPHER_KEY, CIPHER_TYPE);

            Cipher cipher = Cipher.getInstance(CIPHER_TYPE);

            cipher.init(Cipher.DECRYPT_MODE, key);

            decrypted = cipher.doFinal(decoded);
        } catch (Exception e) {
            LOGGER.e("exception", e);
            publisher.publish("\rcan't decode data (bad encryption)");
            return new BarcodeState(getContext());
        }

        byte[] inflated;

        try (LZMAInputStream input = new LZMAInputStream(new ByteArrayInputStream(decrypted))) {
            try (ByteArrayOutputStream output = new ByteArrayOutputStream()) {
                int read;

                byte[] buffer = new byte[BUFFER_SIZE];

                while ((read = input.read(buffer, 0, buffer.length)) != -1) {
                    output.write(buffer, 0, read);
                }

                inflated = output.toByteArray();
            }
        } catch (IOException e) {
            LOGGER.e("i/o exception", e);
            publisher.publish("\rcan't decode data (malformed)");
            return new BarcodeState(getContext());
        }

        String json;

        try {
            json = new String(inflated, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            LOGGER.e("unsupported encoding exception", e);
            publisher.publish("\rcan't decode data (unknown format)");
            return new BarcodeState(getContext());
        }

        publisher.publish("\rdata decoded");

        return new ParseState(getContext(), json);
    }
}
