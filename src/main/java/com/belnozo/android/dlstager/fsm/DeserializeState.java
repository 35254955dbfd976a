package com.belnozo.android.dlstager.fsm;

import android.content.Context;
import android.util.Base64;

import com.belnozo.android.util.log.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DeserializeState extends NullState {
    private final static String TAG = "DeserializeState";

    private final static Logger LOGGER = new Logger(TAG);

    private List<Blob> _blobs = new ArrayList<>();

    private final JSONObject _json;

    public DeserializeState(Context context, JSONObject json) {
        super(context);

        _json = json;

        JSONArray array = _json.optJSONArray("blobs");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject entry = array.optJSONObject(i);

                String uri = entry.optString("file");
                if (uri.isEmpty()) {
                    LOGGER.w("blob entry #%d w/ empty file, skipping", i);

                    continue;
                }

                String b64 = entry.optString("content");
                if (b64.isEmpty()) {
                    LOGGER.w("blob entry #%d w/ empty content, skipping", i);

                    continue;
                }

                _blobs.add(new Blob(new File(uri), Base64.decode(b64, Base64.NO_WRAP)));
            }
        }
    }

    @Override
    public void enter(Publisher publisher) {
        publisher.show(Messages.CAPTION_ABORT);
        publisher.publish("deserializing embedded data");
    }

    @Override
    public State update(Publisher publisher) {
        State state = super.update(publisher);
        if (state != null) {
            return state;
        }

        for (Blob blob : _blobs) {
            File file = blob.getFile();
            byte[] content = blob.getContent();

            file.getParentFile().mkdirs();

            publisher.publish("writing file '%s' w/ %d byte(s)", file.getAbsolutePath(), content.length);

            try (FileOutputStream output = new FileOutputStream(file)) {
                output.write(content);
            } catch (IOException e) {
                LOGGER.e("i/o exception", e);
                publisher.publish("\rerror writing '%s'", file.getAbsolutePath());
                return new BarcodeState(getContext(), Messages.MESSAGE_FAILED);
            }
        }

        return new ApplyState(getContext(), _json);
    }

    private static class Blob {
        private final File _file;
        private final byte[] _content;

        public Blob(File file, byte[] content) {
            _file = file;
            _content = content;
        }

        public File getFile() {
            return _file;
        }

        public byte[] getContent() {
            return _content;
        }
    }
}
