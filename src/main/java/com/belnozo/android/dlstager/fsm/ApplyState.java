/*
 * Runs the install stage of the staging state machine, reading its options from the "global"
 * object of the shared JSON. enter builds a script interpreter that reports to the Publisher, and
 * update depends on it, so enter must run first. The first update parses the embedded or file
 * script and runs its PRE_INSTALL section. With auto-scan it then installs every APK and applies
 * every ZIP found in the configured folders, and finally runs INSTALL and POST_INSTALL. Any
 * failure returns a BarcodeState showing a failure message; success passes the same JSON on to
 * BackupState.
 */
package com.belnozo.android.dlstager.fsm;

import android.app.ActivityManager;
import android.content.Context;
import android.net.Uri;

import com.belnozo.android.dlstager.common.Defaults;
import com.belnozo.android.dlstager.script.ScriptInterpreter;
import com.belnozo.android.dlstager.script.ScriptRunException;
import com.belnozo.android.dlstager.script.ScriptSections;
import com.belnozo.android.dlstager.script.Statement;
import com.belnozo.android.util.io.FileSystem;
import com.belnozo.android.util.log.Logger;
import com.belnozo.android.util.system.ApplicationManager;
import com.belnozo.android.util.system.UpdateManager;

import java.io.File;
import java.io.FileReader;
import java.io.FilenameFilter;
import java.io.Reader;
import java.io.StringReader;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ApplyState extends NullState
{
    private static final String TAG = "ApplyState";
    private static final Logger LOGGER = new Logger(TAG);

    // members
    private final JSONObject _json;
    private final ApplicationManager _applicationManager;
    private final UpdateManager _updateManager;
    private final ActivityManager _activityManager;
    /**
     * These are the starting values; the constructor overrides them only when the JSON has a
     * "global" object.
     */
    private File _targetPath = Defaults.Global.TARGET_PATH;
    private File _installPath = Defaults.Global.INSTALL_PATH;
    private File _updatePath = Defaults.Global.UPDATE_PATH;
    private boolean _autoScan = Defaults.Global.AUTO_SCAN;
    private boolean _downgradePermitted = Defaults.Global.DOWNGRADE_PERMITTED;
    private boolean _downgradePreinstalled = Defaults.Global.DOWNGRADE_PREINSTALLED;
    /**
     * An empty embedded script means the script file is used instead, but only if that file
     * exists.
     */
    private String _script = Defaults.Global.SCRIPT;
    private File _scriptFile = Defaults.Global.SCRIPT_FILE;
    private ScriptInterpreter _scriptInterpreter;

    public ApplyState(Context context, JSONObject json)
    {
        super(context);

        _activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        _applicationManager = new ApplicationManager(context);
        _updateManager = new UpdateManager(context);
        _json = json;

        JSONObject global = _json.optJSONObject("global");
        if (global != null)
        {
            _targetPath = new File(global.optString("target-path", _targetPath.getAbsolutePath()));
            // Install and update paths fall back to the already resolved target path, not to their
            // Global defaults, so setting only "target-path" moves all three folders.
            _installPath = new File(global.optString("install-path", _targetPath.getAbsolutePath()));
            _updatePath = new File(global.optString("update-path", _targetPath.getAbsolutePath()));
            _autoScan = global.optBoolean("auto-scan", _autoScan);
            _downgradePermitted = global.optBoolean("downgrade-permitted", _downgradePermitted);
            _downgradePreinstalled = global.optBoolean("downgrade-preinstalled", _downgradePreinstalled);

            // "script" may be a path string or an array of lines; any other type, or no value,
            // leaves both defaults in place.
            Object script = global.opt("script");
            if (script instanceof String)
            {
                // could be an absolute or relative (against _targetPath) path
                String scriptPath = (String) script;
                // For example "setup.s" with target path /sdcard becomes /sdcard/setup.s, while
                // "/data/setup.s" is used as given.
                _scriptFile = scriptPath.startsWith("/") ? new File(scriptPath) : new File(_targetPath, scriptPath);
            }
            else if (script instanceof JSONArray)
            {
                JSONArray scripts = (JSONArray) script;
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < scripts.length(); i++)
                {
                    // Each array element becomes one line, so ["a","b"] yields "a\nb\n".
                    builder.append(scripts.optString(i));
                    builder.append("\n");
                }

                _script = builder.toString();
            }
        }
    }

    @Override
    public void enter(final Publisher publisher)
    {
        publisher.show("Abort");
        publisher.publish("performing post-install actions");

        // An anonymous subclass can't take extra constructor arguments, so init stores the
        // publisher and returns the instance so it can be assigned in one expression.
        _scriptInterpreter = new ScriptInterpreter(getContext()) {
            private Publisher _publisher;
            public ScriptInterpreter init(Publisher publisher) { _publisher = publisher; return this; }
            @Override protected void onExecuting(Statement statement, int index, int count) { _publisher.publish("executing '%s'", statement.toString()); }
            @Override protected void onProgress(Statement statement, int index, int count, float progress)
            {
                // Only exactly 0 and 1 print the start and done messages; any other value prints a
                // whole percentage, e.g. 0.426 shows as 42%.
                if (progress == 0.0f)
                    _publisher.publish("started");
                else if (progress == 1.0f)
                    _publisher.publish("\rdone");
                else
                    _publisher.publish("\rprogress (%d%%)", (int) (progress * 100.0f));
            }
            @Override protected void onExecuted(Statement statement, int index, int count, boolean success)
            {
                if (!success)
                    _publisher.publish("statement '%s' failed", statement.toString());
            }
        }.init(publisher);
    }

    @Override
    public State update(Publisher publisher)
    {
        // The base class decides first; a non-null state from it ends this update before any
        // script work.
        State state = super.update(publisher);
        if (state != null)
            return state;

        // The embedded script wins over the script file. When there is neither, nothing is parsed
        // and the section runs below still execute.
        if (!_script.isEmpty())
        {
            publisher.publish("parsing embedded script");

            try (final Reader reader = new StringReader(_script))
            {
                // Any exception from reading or parsing, not only a syntax error, fails the whole
                // stage.
                _scriptInterpreter.parse(reader, new HashMap<>());
            }
            catch (Exception e)
            {
                LOGGER.e("script exception", e);
                publisher.publish("\rembedded script parsing failed");

                return new BarcodeState(getContext(), "*** failed!");
            }
        }
        else
        {
            if (_scriptFile.exists())
            {
                publisher.publish("parsing script file");

                try (final Reader reader = new FileReader(_scriptFile))
                {
                    _scriptInterpreter.parse(reader, new HashMap<>());
                }
                catch (Exception e)
                {
                    LOGGER.e("script exception", e);
                    publisher.publish("\rscript file parsing failed");

                    return new BarcodeState(getContext(), "*** failed!");
                }
            }
        }

        try
        {
            // Sections run in a fixed order, PRE_INSTALL before the folder scan and INSTALL then
            // POST_INSTALL after it. A ScriptRunException from any of them skips everything that
            // follows.
            _scriptInterpreter.run(ScriptSections.PRE_INSTALL);

            if (_autoScan)
            {
                List<File> updateFiles;

                // The filter matches the name without regard to case, so "APP.APK" is picked up as
                // well.
                updateFiles = FileSystem.scan(_installPath, new FilenameFilter()
                {
                    @Override public boolean accept(File file, String s)
                    {
                        return s.toLowerCase().endsWith(".apk");
                    }
                }, false);

                // Sorting by path gives a predictable install order, e.g. 01-base.apk before
                // 02-app.apk.
                Collections.sort(updateFiles);
                for (File updateFile : updateFiles) // *apk*
                {
                    String packageName = _applicationManager.getPackageName(updateFile);
                    // An archive whose package name can't be read fails the whole stage instead of
                    // being skipped.
                    if (packageName == null)
                    {
                        publisher.publish("archive '%s' not found or invalid", updateFile.getAbsolutePath());
                        return new BarcodeState(getContext(), "*** failed!");
                    }

                    // The stager's own package is skipped, so it never replaces itself while
                    // running.
                    if (packageName.equals("com.belnozo.android.dlstager"))
                    {
                        publisher.publish("can't self-update current application with '%s'", updateFile.getName());
                        continue;
                    }

                    // kill all background application's processes; need for upgrade and uninstall
                    _activityManager.killBackgroundProcesses(packageName);

                    // A negative result takes the downgrade branch, which either skips the archive
                    // or uninstalls the existing package before installing.
                    if (_applicationManager.comparePackageVersion(updateFile) < 0)
                    {
                        if (!_downgradePermitted)
                        {
                            publisher.publish("downgrading '%s' is not permitted", packageName);
                            continue;
                        }
                        else
                        {
                            // uninstall pre-installed applications only on request
                            if (!_downgradePreinstalled && _applicationManager.isPreinstalled(packageName))
                            {
                                publisher.publish("downgrading '%s' skipped, application is pre-installed", packageName);
                                continue;
                            }

                            // Reached only when downgrades are permitted and the package is either
                            // not pre-installed or downgrade-preinstalled is set.
                            publisher.publish("uninstalling package '%s' for downgrade", packageName);

                            // uninstall blindly, caution!
                            if (!_applicationManager.uninstall(packageName, 2))
                                return new BarcodeState(getContext(), "*** failed!");
                        }
                    }

                    publisher.publish("installing '%s'", updateFile.getName());
                    // A failed install stops the stage, so later APKs and all ZIP patches are left
                    // unprocessed.
                    if (!_applicationManager.install(Uri.fromFile(updateFile), 82, "com.belnozo.android.dlstager"))
                    {
                        return new BarcodeState(getContext(), "*** failed!");
                    }

                    // grant all rights
                    publisher.publish("\rgranting rights for '%s'", packageName);
                    // The grant step runs only after a successful install, and its failure also
                    // ends the stage.
                    if (!_applicationManager.grantAll(packageName))
                        return new BarcodeState(getContext(), "*** failed!");

                    publisher.publish("\r'%s' installed", updateFile.getName());
                }

                // ZIP patches are applied only after every APK has been handled, and in the order
                // the scan returns them, because this list is not sorted.
                List<File> patchFiles = FileSystem.scan(_updatePath, new FilenameFilter()
                {
                    @Override public boolean accept(File file, String s)
                    {
                        return s.toLowerCase().endsWith(".zip");
                    }
                }, false);

                for (File patchFile : patchFiles) // *zip*
                {
                    publisher.publish("updating '%s'", patchFile.getName());

                    if (!_updateManager.apply(patchFile, 2, 0, 1))
                    {
                        return new BarcodeState(getContext(), "*** failed!");
                    }

                    publisher.publish("\r'%s' updated", patchFile.getName());
                }
            }

            // Runs whether or not auto-scan was on.
            _scriptInterpreter.run(ScriptSections.INSTALL);
            _scriptInterpreter.run(ScriptSections.POST_INSTALL);
        }
        catch (ScriptRunException e)
        {
            LOGGER.e(TAG, "script exception", e);
            publisher.publish("\rscript execution failed");

            return new BarcodeState(getContext(), "*** failed!");
        }

        // The JSON is handed on unchanged, so later states read the same configuration.
        return new BackupState(getContext(), _json);
    }
}
