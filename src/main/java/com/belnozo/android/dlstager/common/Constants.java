/*
 * Fixed files of the stager. The enterprise files live on the /enterprise partition, which an
 * enterprise reset keeps: BackupState writes the script and a copy of the archive there, and
 * BootReceiver reads the script back after such a reset. The working archive is the download
 * target of DownloadState and the source of InflateState and BackupState.
 */
package com.belnozo.android.dlstager.common;

import android.os.Environment;

import com.belnozo.android.util.io.FileSystem;

import java.io.File;

public final class Constants
{
    public static final class Files
    {
        /**
         * Kept off external storage, whose root InflateState purges by default before it inflates
         * this very file. The download cache folder (/cache) always exists, so DownloadState can
         * open the file without creating folders, and the system UID the stager runs under may
         * write there; the application's own cache folder would need a Context.
         */
        public static final File WORKING_ARCHIVE = new File(Environment.getDownloadCacheDirectory(), "dlstager.zip");
        /**
         * Plain JSON text of the script, with backup-to-enterprise off and the cache entry that
         * points the download at ENTERPRISE_ARCHIVE.
         */
        public static final File ENTERPRISE_SCRIPT = new File(FileSystem.ENTERPRISE, "dlstager.json");
        public static final File ENTERPRISE_ARCHIVE = new File(FileSystem.ENTERPRISE, "dlstager.zip");
    }
}
