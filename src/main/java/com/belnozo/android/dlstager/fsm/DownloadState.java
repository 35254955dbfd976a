package com.belnozo.android.dlstager.fsm;

import android.content.Context;
import android.util.ArrayMap;

import com.belnozo.android.dlstager.common.Constants;
import com.belnozo.android.util.StringUtils;
import com.belnozo.android.util.http.HttpClient;
import com.belnozo.android.util.io.FileSystem;
import com.belnozo.android.util.io.IO;
import com.belnozo.android.util.log.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class DownloadState extends NullState {
    private final static String TAG = "DownloadState";

    private final static Logger LOGGER = new Logger(TAG);

    private final HttpClient _httpClient = new HttpClient() {
        @Override
        protected boolean onValidate(int status, int actual, int expected) {
            return super.onValidate(status, actual, expected) && (expected == actual);
        }
    };

    private String _scheme = "http";
    private String _host = "";
    private int _port = 80;
    private String _path = "";
    private int _fetchTimeout = 60 * 1000;
    private Map<String, String> _cache = new ArrayMap<>();
    private File _workingArchive = Constants.Files.WORKING_ARCHIVE;

    private final JSONObject _json;

    public DownloadState(Context context, JSONObject json) {
        super(context);

        _json = json;

        JSONObject deployment = _json.optJSONObject("deployment");
        if (deployment != null) {
            _scheme = deployment.optString("scheme", _scheme);
            _host = deployment.optString("host", _host);
            _port = deployment.optInt("port", _port);
            _path = deployment.optString("path", _path);
            _fetchTimeout = deployment.optInt("fetch-timeout", _fetchTimeout);
            _workingArchive = new File(deployment.optString("working-archive", _workingArchive.getAbsolutePath()));
        }

        JSONObject cache = _json.optJSONObject("cache");
        if (cache != null) {
            JSONArray array = cache.names();

            for (int i = 0; array != null && i < array.length(); i++) {
                String key = array.optString(i);
                if (key != null) {
                    String value = cache.optString(key);

                    _cache.put(key, value);

                    LOGGER.d("stored cached entry '%s' with value '%s'", key, value);
                }
            }
        }
    }

    @Override
    public void enter(Publisher publisher) {
        publisher.show(Messages.CAPTION_ABORT);
        publisher.publish("fetching resource");
    }

    @Override
    public State update(Publisher publisher) {
        State state = super.update(publisher);
        if (state != null) {
            return state;
        }

        final String resource = StringUtils.toUri(_scheme, _host, _port, _path);

        if (!isValidUri(resource)) {
            publisher.publish("\rresource uri is invalid");

            return new BarcodeState(getContext(), Messages.MESSAGE_FAILED);
        }

        if (_cache.containsKey(resource)) {
            publisher.publish("restoring cached archive for uri '%s'", resource);

            File file = new File(_cache.get(resource));

            boolean restored = FileSystem.copy(_workingArchive, file);

            publisher.publish("\rarchive restore %s", restored ? "complete" : "failed");

            if (restored) {
                return new InflateState(getContext(), _json);
            }

            return new BarcodeState(getContext(), Messages.MESSAGE_FAILED);
        }

        boolean downloaded = false;

        try (final FileOutputStream output = new FileOutputStream(_workingArchive)) {
            HttpClient.Result result = _httpClient.doIt(
                "GET", resource, HttpClient.DEFAULT_HEADERS,
                new HttpClient.Eater() {
                    @Override
                    public int doInput(final InputStream input, final int contentLength) throws IOException {
                        return IO.copy(output, input, new IO.Callback() {
                            private int _percentage = -1;

                            @Override
                            public boolean progress(int bytes) {
                                int percentage = (int) (((float) bytes) / contentLength * 100);

                                if (_percentage != percentage) {
                                    _percentage = percentage;

                                    publisher.publish("\rfetching resource (%d%%)", percentage);
                                }

                                return !NullState._isAborted;
                            }

                            @Override
                            public void copying(byte[] buffer, int bytes) {
                            }
                        });
                    }
                },
                _fetchTimeout);

            downloaded = result.isSuccessful();

            if (downloaded) {
                publisher.publish("\rfetched %s in %s (%s)",
                    StringUtils.formatBytes(result.getBytesRead()),
                    StringUtils.formatTicks(result.getTicks(), 2),
                    StringUtils.formatRate(result.getBytesRead(), result.getTicks()));
            }
        } catch (IOException e) {
            LOGGER.e("i/o exception", e);
        }

        if (!downloaded) {
            publisher.publish("\rfetching %s", _isAborted ? "aborted" : "failed");

            return new BarcodeState(getContext(), Messages.MESSAGE_FAILED);
        }

        return new InflateState(getContext(), _json);
    }

    private static boolean isValidUri(String uri) {
        try {
            new URL(uri);

            return true;
        } catch (MalformedURLException e) {
            LOGGER.e("malformed url exception", e);

            return false;
        }
    }
}
