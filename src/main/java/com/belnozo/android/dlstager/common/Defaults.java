/*
 * Fallback values used when the staging JSON leaves a key out, grouped by section. The Global and
 * Deployment groups back the keys that the states read from the "global" and "deployment" objects.
 * Every path default points at the external storage root.
 */
package com.belnozo.android.dlstager.common;

import android.os.Environment;

import java.io.File;

public final class Defaults
{
    public static final class Global
    {
        public static final boolean AUTO_SCAN = false;
        /**
         * Set once when the class is initialized, so TARGET_PATH, INSTALL_PATH and UPDATE_PATH all
         * name the same external storage root.
         */
        public static final File TARGET_PATH = Environment.getExternalStorageDirectory();
        public static final File INSTALL_PATH = Environment.getExternalStorageDirectory();
        public static final File UPDATE_PATH = Environment.getExternalStorageDirectory();
        public static final boolean DOWNGRADE_PERMITTED = true;
        public static final boolean DOWNGRADE_PREINSTALLED = false;
        public static final boolean BACKUP_TO_ENTERPRISE = false;
        public static final boolean SKIP_INFLATION = false;
        public static final String SCRIPT = "";
        /**
         * ApplyState keeps this file only when "script" is absent; a configured relative name is
         * resolved against the configured target path instead.
         */
        public static final File SCRIPT_FILE = new File(TARGET_PATH, "staging.s");
        public static final String ACTION = "none";
    }

    public static final class Network
    {
        public static final String ESSID = "tsunami";
        public static final boolean EPHEMERAL = true;
        public static final String SAVE_TO_FILE = "";
    }

    public static final class Deployment
    {
        public static final String SCHEME = "http";
        public static final String HOST = "";
        public static final int PORT = 80;
        public static final String PATH = "";
        /**
         * CheckState skips a check whose timeout is zero or negative, and skips both checks
         * outright when both timeouts are exactly zero.
         */
        public static final int CHECK_TIMEOUT = 1000;
        public static final int PING_TIMEOUT = 1000;
        /**
         * CheckState counts one attempt per update call and gives up once the counter reaches this
         * value.
         */
        public static final int RETRIES = 60;
        public static final int FETCH_TIMEOUT = 60000;
    }

    public static final class Padlock
    {
        public static final boolean HIDE_FROM_LAUNCHER = false;
        public static final String KEY = "";
        public static final String STATE = "undefined";
        public static final String VALID_UNTIL = "20991231235959";
    }
}
