/*
 * Turns an APPLY_SETTINGS request into a settings XML string and hands that string to Initiator by
 * explicit broadcast, with the work done on a new thread started from onReceive. The XML comes
 * either from a zip opened by content URI or from a file path, and the file may be a zip or bare
 * XML. Zip content and files starting with "<?xm" pass through trimTags before sending. Files
 * starting with "<con" are sent as read.
 */
package com.belnozo.dxu.plugin;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.belnozo.dxu.utility.Logger;
import com.belnozo.dxu.utility.StringUtils;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class EnterpriseReceiver extends BroadcastReceiver {

    public EnterpriseReceiver() {
    }

    @Override
    public void onReceive(final Context context, final Intent intent_) {

        final Bundle bundle = intent_.getExtras();
        Logger.logEntering();
        Thread commThread = new Thread() {
            @Override
            public void run() {

                String action = "";
                // The action is read only when extras exist, so an intent without extras leaves
                // the action as "" and does nothing.
                if (bundle != null) action = intent_.getAction();
                if (StringUtils.equals(action, "com.belnozo.dxu.action." + "APPLY_SETTINGS", true)) {
                    applySettings(context, bundle);
                }

            }
        };
        commThread.start();
    }

    private void applySettings(Context context, Bundle bundle) {
        final String uriString = bundle.getString("uri");
        String path = bundle.getString("path");

        // The URI takes precedence; the path is used only when the URI is null or empty.
        if (uriString != null && !uriString.isEmpty()) {
            Uri uri = Uri.parse(uriString);
            try (FileInputStream inputStream = (FileInputStream) context.getContentResolver().openInputStream(uri);
                 ZipInputStream zipInputStream = new ZipInputStream(inputStream)) {
                String xmlString = getXMLFromZip(zipInputStream);

                String trimmed = trimTags(xmlString);
                // When the zip has no "xml" entry the text is "", trimTags returns null and
                // nothing is sent.
                if (trimmed != null && !trimmed.isEmpty()) broadcastXML(context, trimmed);

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else if (path != null && !path.isEmpty()) {
            applySettings(context,path);
        }
    }

    private void applySettings(Context context,String path) {
        try {
            File file= new File(path);
            FileInputStream inputStream;
            // A missing or unreadable file produces nothing and no error.
            if (file.exists() && file.canRead())
            {
                inputStream=new FileInputStream(file);
                byte[] header = {0x00, 0x00, 0x00, 0x00};
                // The first four bytes are sniffed for the format. In a file shorter than four
                // bytes, unread positions stay zero and match no pattern. Any other header leaves
                // xmlString as "", so nothing is sent.
                inputStream.read(header, 0, 4);
                inputStream.close();
                String xmlString = "";
                // These bytes are the zip local-file-header signature.
                if (!Arrays.equals(header, new byte[]{'P', 'K', 0x03, 0x04}))
                {
                    if (Arrays.equals(header, new byte[]{'<', 'c', 'o', 'n'})){
                        xmlString=readXML(path);
                    }
                    else if (Arrays.equals(header, new byte[]{'<', '?', 'x', 'm'})) {
                        xmlString=trimTags(readXML(path));
                    }
                }
                else {
                    try (ZipInputStream zipInputStream = new ZipInputStream(new FileInputStream(path))){
                        xmlString = getXMLFromZip(zipInputStream);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    xmlString = trimTags(xmlString);
                }
                if (xmlString != null && !xmlString.isEmpty())
                    broadcastXML(context, xmlString);
            }
        } catch (SecurityException | IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * The explicit component means only Initiator in this app receives the XML.
     */
    private void broadcastXML(Context context, String trimmed) {
        Intent intent = new Intent("com.belnozo.dxu.plugin.Initiator")
                .putExtra("Action", "APPLY_SETTINGS")
                .putExtra("xml", trimmed)
                .setComponent(new ComponentName(context, Initiator.class));
        context.sendBroadcast(intent);
    }

    /**
     * Null or empty input gives null. Otherwise a copy is edited by onlyKeepValues and returned.
     */
    private String trimTags (String input){
        if (input != null && !input.isEmpty()) {
            StringBuilder result = new StringBuilder();
            result.append(input);
            onlyKeepValues(result);
            return result.toString();
        } else {
            return null;
        }
    }
    private void onlyKeepValues(StringBuilder input)
    {
        // Drop everything between the XML version header and the <values> tag.
        int xmlVersionIndex = input.indexOf("version=\"1.0\">");
        if (xmlVersionIndex == -1) return;
        // 14 is the length of version="1.0">. For the input <?xml version="1.0"><t/><values> the
        // index is 6, it becomes 20, and <t/> is replaced by "\n". The text is left unchanged when
        // <values> follows immediately or is absent.
        xmlVersionIndex += 14;
        int valuesTagIndex = input.indexOf("<values>", xmlVersionIndex);
        if (valuesTagIndex > xmlVersionIndex) input.replace(xmlVersionIndex, valuesTagIndex, "\n");
    }

    /**
     * Lines are joined with no separator, so line breaks are dropped. An IOException gives null,
     * and trimTags maps that null to null.
     */
    private String readXML (String filePath){
        String xml;
        try (BufferedReader reader = new BufferedReader(new FileReader(filePath))) {
            StringBuilder text = new StringBuilder(512);
            String line;
            while ((line = reader.readLine()) != null) {
                text.append(line);
            }
            xml = text.toString();
            return xml;
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Only the first non-directory entry named exactly "xml" is read. Its bytes are decoded with
     * the platform default charset, and when no entry matches the result is "".
     */
    private static String getXMLFromZip(final ZipInputStream zipInputStream) {
        try (ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream()) {
            ZipEntry zipEntry;
            final byte[] buffer = new byte[64];
            int len;
            while ((zipEntry = zipInputStream.getNextEntry()) != null) {
                if (!zipEntry.isDirectory() && zipEntry.getName().equals("xml")) {

                    while ((len = zipInputStream.read(buffer)) != -1) {
                        byteArrayOutputStream.write(buffer, 0, len);
                    }
                    zipInputStream.closeEntry();
                    break;
                }
            }
            return byteArrayOutputStream.toString();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return null;
    }
}
