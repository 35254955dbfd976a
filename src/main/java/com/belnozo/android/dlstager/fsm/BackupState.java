/*
 * Runs after install and, if "backup-to-enterprise" is true, writes a backup script to the
 * enterprise script file. The script is a deep copy of the configuration with that flag cleared.
 * When a "deployment" object exists, the copy also gets a "cache" object that maps the deployment
 * URI to the enterprise archive, and FileSystem.copy is called with the enterprise archive and the
 * working archive. A skipped backup or a successful write leads to FinalizeState; a failed copy or
 * write returns to BarcodeState with a failure message.
 */
package com.belnozo.android.dlstager.fsm;

import android.content.Context;

import com.belnozo.android.dlstager.common.Constants;
import com.belnozo.android.dlstager.common.Defaults;
import com.belnozo.android.util.StringUtils;
import com.belnozo.android.util.io.FileSystem;
import com.belnozo.android.util.log.Logger;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class BackupState extends NullState
{
    private static final String TAG = "BackupState";
    private static final Logger LOGGER = new Logger(TAG);

    // members
    private boolean _backupToEnterprise = Defaults.Global.BACKUP_TO_ENTERPRISE;
    private final JSONObject _json;
    /**
     * Replaced by "working-archive" from the "deployment" object when that object is present.
     */
    private File _workingArchive = Constants.Files.WORKING_ARCHIVE;

    public BackupState(Context context, JSONObject json)
    {
        super(context);

        _json = json;

        JSONObject global = _json.optJSONObject("global");
        if (global != null)
            _backupToEnterprise = global.optBoolean("backup-to-enterprise", _backupToEnterprise);

        JSONObject deployment = _json.optJSONObject("deployment");
        if (deployment != null)
            _workingArchive = new File(deployment.optString("working-archive", _workingArchive.getAbsolutePath()));
    }

    @Override
    public void enter(Publisher publisher)
    {
        publisher.show("Abort");
        publisher.publish("performing enterprise backup");
    }

    @Override
    public State update(Publisher publisher)
    {
        State state = super.update(publisher);
        if (state != null)
            return state;

        // A backup that was not requested counts as success and goes straight to FinalizeState.
        if (!_backupToEnterprise)
        {
            publisher.publish("\renterprise backup not requested");
            return new FinalizeState(getContext(), _json);
        }

        JSONObject script = prepareScript(_json);
        // When prepareScript returns null, short-circuiting skips the file write; getBytes encodes
        // with the platform default charset.
        boolean success = script != null
                && FileSystem.writeFile(Constants.Files.ENTERPRISE_SCRIPT, script.toString().getBytes());

        publisher.publish("\renterprise backup %s", success ? "written" : "failure");

        if (!success)
            return new BarcodeState(getContext(), "*** failed!");
        else
            return new FinalizeState(getContext(), _json);
    }

    private JSONObject prepareScript(JSONObject json)
    {
        // don't modify original JSON object
        JSONObject backupScript = null;
        boolean success = true;

        try
        {
            // Round-tripping through text makes a deep copy, so the edits below never reach _json,
            // which goes on to FinalizeState.
            backupScript = new JSONObject(json.toString());

            JSONObject global = backupScript.optJSONObject("global");
            if (global != null)
            {
                // backup must be reentrant
                global.put("backup-to-enterprise", false);
            }

            JSONObject deployment = backupScript.optJSONObject("deployment");
            if (deployment != null)
            {
                // cache backup on enterprise archive
                String uri = StringUtils.toUri(deployment.optString("scheme", Defaults.Deployment.SCHEME),
                                               deployment.optString("host", Defaults.Deployment.HOST),
                                               deployment.optInt("port", Defaults.Deployment.PORT),
                                               deployment.optString("path", Defaults.Deployment.PATH));

                // The key is the URI built from the deployment's scheme, host, port and path, each
                // falling back to its Deployment default.
                JSONObject cache = new JSONObject();
                cache.put(uri, Constants.Files.ENTERPRISE_ARCHIVE.getAbsoluteFile());
                backupScript.put("cache", cache);
            }

            // The copy runs only when there is a deployment section; without one, success stays
            // true and the script is returned without a cache entry.
            if (deployment != null)
            {
                success = FileSystem.copy(Constants.Files.ENTERPRISE_ARCHIVE, _workingArchive);
            }
        }
        catch (JSONException e)
        {
            // A JSON error yields null, which update reports as a backup failure.
            LOGGER.e("json exception", e);
            return null;
        }

        return success ? backupScript : null;
    }
}
