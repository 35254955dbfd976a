/*
 * Answers a LIST_ENTERPRISE broadcast by walking the /enterprise tree recursively and writing a
 * text listing to a path taken from the "dest" extra, or to a default file on external storage.
 * Each entry becomes one line made of D or F, one "- " per depth level, the name, ": " and
 * File.length().
 */
package com.belnozo.dxu.plugin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;

public class ListEnterpriseReceiver extends BroadcastReceiver {
    private static final String TAG = "DatalogicListEnterprise";
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Only this exact action string is handled; any other action is ignored.
        if(action != null && action.equals("com.belnozo.dxu.action.LIST_ENTERPRISE")){
            Log.i(TAG, "onReceive: received action " + intent.getAction());

            File enterpriseDir = new File("/enterprise");
            boolean ok;

            Bundle extras = intent.getExtras();
            String dest = "/sdcard/enterprise_listings.txt";
            if(extras != null){
                // When the extra is absent, the default path above is kept.
                dest = extras.getString("dest", dest);
            }

            // If /enterprise is missing, no file is written at all, not even an empty one.
            if(!enterpriseDir.exists()){
                return;
            }

            String folder_main = listFiles(enterpriseDir);
            ok = writeToFile(folder_main, dest);

            Log.i(TAG, ok ? "file written successfully" : "Error writing file");
        }
    }

    static String listFiles(File enterpriseDir){
        return listFiles(enterpriseDir, 0);
    }

    /**
     * Builds the entry's own line and then appends each child one level deeper. For example, a
     * directory enterprise holding a 12-byte conf.xml gives "D enterprise: <length>" followed by
     * "F - conf.xml: 12".
     */
    private static String listFiles(File curDir, int depth){
        // An entry that disappears during the walk returns null, and the parent's append then
        // writes the text "null".
        if(!curDir.exists()) return null;
        StringBuilder directoryString = new StringBuilder(
                (curDir.isDirectory()? "D ":"F ")
        );
        for (int i = 0; i < depth; i++) {
            directoryString.append("- ");
        }
        directoryString.append(curDir.getName());
        directoryString.append(": ");
        directoryString.append(curDir.length());
        directoryString.append("\n");
        if (curDir.isDirectory()) {
            File[] files = curDir.listFiles();
            // listFiles returns null for an unreadable directory; its own line is kept and its
            // children are skipped.
            if(files == null)return directoryString.toString();
            for (File file : files) {
                String temp = listFiles(file, depth+1);
                directoryString.append(temp);
            }
        }
        return directoryString.toString();
    }

    /**
     * Creates the file world-readable when it is absent, then overwrites any existing content with
     * the bytes in the platform default charset. It returns false only when writing fails; a
     * failure to create the file is just printed.
     */
    static boolean writeToFile(String data, String fileName) {
        boolean ok;
        File file = new File(fileName);
        if(!file.exists()){
            try{
                file.createNewFile();
                file.setReadable(true, false);
            } catch (Exception e){
                e.printStackTrace();
            }
        }
        try (FileOutputStream outputStream = new FileOutputStream(file)) {
            outputStream.write(data.getBytes());
            ok = true;
        } catch (Exception ex) {
            ex.printStackTrace();
            ok = false;
        }
        return ok;
    }
}
