/*
 * Appends timestamped messages taken from a broadcast's extras to the text file they name. The
 * file is created on first use with a banner line. Every failure is printed rather than thrown, so
 * a bad path never crashes the receiver.
 */
package com.belnozo.savetostorage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.Date;

public class LogReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("LogReceiver", "OnReceive: " + intent.getAction());
        Bundle extras = intent.getExtras();
        String logFile = extras.getString("LogFilePath");
        String logMsg = extras.getString("LogMessage");

        writeLog(logFile, logMsg);
    }

    /**
     * A null path only prints a notice; any other error, such as a missing parent directory, is
     * caught by the Throwable handler.
     */
    public void writeLog(String logFile, String logMsg) {
        try {
            if (logFile == null) {
                System.out.println("log path is not set");
                return;
            }
            File f_LOG = new File(logFile);
            if (f_LOG.exists() == false) {
                // The banner is written only when this call found the file missing, so it appears
                // once at the top of a new file.
                f_LOG.createNewFile();
                appendTextFile("****************Logging Started**********\n", f_LOG);
            }
            if (f_LOG.exists() && f_LOG.canWrite()) {
                // Each entry becomes a blank line followed by "<Date.toString()> # <message>"; a
                // null message is written as "null".
                appendTextFile("\n" + new Date().toString() + " # " + logMsg + "\n", f_LOG);
            } else {
                System.out.println(f_LOG.getAbsolutePath() + " does not exist");
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the file in append mode with a buffer sized to the text, which must be non-empty
     * because a zero buffer size throws; every caller here passes non-empty text. Returns false on
     * any exception, and the writer is closed in every case.
     */
    private static boolean appendTextFile(String text, File f_LOG) {

        BufferedWriter writer = null;
        try {
            writer = new BufferedWriter(new FileWriter(f_LOG, true), text.length());
            writer.append(text);
            writer.flush();
            return true;
        } catch (Exception e) {
            System.err.println(e);
            return false;
        } finally {
            Utility.close(writer);
        }
    }
}
