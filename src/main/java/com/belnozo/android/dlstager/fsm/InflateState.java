package com.belnozo.android.dlstager.fsm;

import android.content.Context;

import com.belnozo.android.dlstager.common.Constants;
import com.belnozo.android.dlstager.common.Defaults;
import com.belnozo.android.util.data.ZipInflater;
import com.belnozo.android.util.io.FileSystem;

import java.io.File;

import org.json.JSONObject;

public class InflateState extends NullState {
    private ZipInflater _inflater;
    private File _targetPath = Defaults.Global.TARGET_PATH;
    private boolean _purgeTargetPath = true;
    private File _workingArchive = Constants.Files.WORKING_ARCHIVE;
    private boolean _skipInflation = false;

    private final JSONObject _json;

    public InflateState(Context context, JSONObject json) {
        super(context);

        _json = json;

        JSONObject global = _json.optJSONObject("global");
        if (global != null) {
            _targetPath = new File(global.optString("target-path", _targetPath.getAbsolutePath()));
            _purgeTargetPath = global.optBoolean("purge-target-path", _purgeTargetPath);
        }

        JSONObject deployment = _json.optJSONObject("deployment");
        if (deployment != null) {
            _workingArchive = new File(deployment.optString("working-archive", _workingArchive.getAbsolutePath()));
            _skipInflation = deployment.optBoolean("skip-inflation", _skipInflation);
        }
    }

    @Override
    public void enter(final Publisher publisher) {
        publisher.show(Messages.CAPTION_ABORT);
        publisher.publish("inflating archive");

        _inflater = new ZipInflater() {
            @Override
            protected boolean processed(String entry, int index, int total) {
                publisher.publish("\rinflating archive (%.0f%%)", (((float) index) / total * 100));

                return !NullState._isAborted;
            }
        };
    }

    @Override
    public State update(Publisher publisher) {
        State state = super.update(publisher);
        if (state != null) {
            return state;
        }

        if (_skipInflation) {
            publisher.publish("\rarchive inflation skipped");
        } else {
            if (_targetPath.exists() && _purgeTargetPath) {
                publisher.publish("purging target path");

                FileSystem.delete(_targetPath);
            }

            if (!_targetPath.exists() && !_targetPath.mkdirs()) {
                publisher.publish("can't create target path");

                return new BarcodeState(getContext(), Messages.MESSAGE_FAILED);
            }

            boolean inflated = _inflater.inflate(_workingArchive, _targetPath);

            if (!inflated) {
                FileSystem.delete(_targetPath);

                publisher.publish("\rarchive inflating %s", _isAborted ? "aborted" : "failed");

                return new BarcodeState(getContext(), Messages.MESSAGE_FAILED);
            }

            publisher.publish("\rarchive inflated");
        }

        if (_json.has("blobs")) {
            return new DeserializeState(getContext(), _json);
        }

        return new ApplyState(getContext(), _json);
    }
}
