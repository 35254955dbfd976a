/*
 * Serves an HTTP endpoint that turns a POST into an Android broadcast Intent and answers a GET
 * with a byte count. On POST, query parameters set the intent action and flags, and every query
 * parameter is also copied in as a string extra. If a sizeoffile parameter is present, the request
 * body is streamed to a local HTTP save endpoint, and the first line of its reply becomes the
 * intent's data URI. A GET returns the number that the same endpoint reports, and POSTs carry a
 * beginningbyte offset that is forwarded to it. When both Task and TaskCount headers are present,
 * progress and errors go to Component.deployStatus, and a wake lock is held while the body is
 * transferred.
 */
package com.belnozo.dxu.web;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.PowerManager;

import com.belnozo.dxu.DXUApp;
import com.belnozo.dxu.settings.LocalStorage;
import com.belnozo.dxu.utility.IOnUpdateBytes;
import com.belnozo.dxu.utility.Logger;
import com.belnozo.dxu.utility.StringUtils;
import com.belnozo.dxusdk.Component;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpException;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.entity.ContentProducer;
import org.apache.http.entity.EntityTemplate;
import org.apache.http.message.BasicHttpEntityEnclosingRequest;
import org.apache.http.protocol.HttpContext;

public class PluginHandler extends AuthHandler {

    /**
     * Result of the last save attempt, written by readBinaryData and SendSaveRequest and read back
     * by handle once readBinaryData returns. It is an instance field, so handle resets it to 200
     * before each body transfer.
     */
    private int saveDataResponseCode;

    /**
     * Runs the inner handle and applies its return value as the status; any exception that escapes
     * this path yields 500.
     */
    @Override
    public void handle(HttpContext context,
                       HttpRequest request,
                       HttpResponse response,
                       Map<String, String> params)
            throws HttpException, IOException {
        try {
            int result = this.handle(request, response);
            WebServerHelper.initResponseProperties(response);
            response.setStatusCode(result);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.logError(e);
            response.setStatusCode(HttpStatus.SC_INTERNAL_SERVER_ERROR);
        }
    }

    /**
     * Returns the HTTP status instead of setting it, and the caller applies it. Every deployStatus
     * call here passes 4 as the first argument, with 0 at the start, 100 on success, and -1 plus a
     * message on failure.
     */
    @SuppressLint("Wakelock")
    public int handle(HttpRequest request,
                      HttpResponse response)
            throws HttpException, IOException {
        int result = HttpStatus.SC_OK;
        boolean showDeployStatus = false;
        int taskID = -1;
        int taskCount = -1;
        PowerManager.WakeLock wakeLock = null;
        try {

            // Any GET, whatever its query, only reports the saved byte count and skips the intent
            // path.
            if (request.getRequestLine().getMethod().equalsIgnoreCase("GET")) {
                return writeFileSize(response);
            } else {
                PowerManager pm = (PowerManager) DXUApp.getContext().getSystemService(Context.POWER_SERVICE);
                // The lock is created here but acquired only after the 403 check, so the early
                // forbidden return needs no release.
                wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, "com.belnozo.dxu.PluginHandler.WakeLock");

                Header[] taskIDHeader = request.getHeaders("Task");
                if (taskIDHeader != null && taskIDHeader.length > 0) {
                    // A non-numeric header value throws NumberFormatException, which the outer
                    // catch turns into 500 before the lock is held.
                    taskID = Integer.parseInt(taskIDHeader[0].getValue());
                }
                Header[] taskCountHeader = request.getHeaders("TaskCount");
                if (taskCountHeader != null && taskCountHeader.length > 0) {
                    taskCount = Integer.parseInt(taskCountHeader[0].getValue());
                }

                // Reporting needs both headers; with only one, the request is processed silently
                // and the deploy-enabled check is skipped.
                showDeployStatus = taskID != -1 && taskCount != -1;

                if (showDeployStatus && !LocalStorage.isDeployEnabled(DXUApp.getContext())) {
                    return HttpStatus.SC_FORBIDDEN;
                }

                if (showDeployStatus) {
                    Component.deployStatus(DXUApp.getContext(), 4, 0, taskID, taskCount);
                }

                wakeLock.acquire();
                // Keys in this map are lower-cased, so Intentaction and INTENTACTION both match;
                // the removals affect only this map.
                Map<String, String> parameters = getParams(request);
                String action = parameters.remove("intentaction");
                Integer flags = StringUtils.parseInt(parameters.remove("intentflags"));

                Intent i;
                if (StringUtils.isNotNullOrSpace(action)) {
                    i = new Intent(action);
                } else { //"Action cannot be null"
                    result = HttpStatus.SC_BAD_REQUEST;
                    // Every return after acquire releases the lock first, and the outer catch
                    // releases it on paths that throw.
                    wakeLock.release();
                    if (showDeployStatus) {
                        Component.deployStatus(DXUApp.getContext(), 4, -1, taskID, taskCount, "Error: " + result);
                    }
                    return result;
                }
                if (flags != null) {
                    // setFlags replaces all flags, then the two flags below are always added on
                    // top, so a caller cannot clear them.
                    i.setFlags(flags.intValue());
                }
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.addFlags(Intent.FLAG_FROM_BACKGROUND);

                // Parses the query again with the original key case, so this map still holds
                // intentaction, intentflags, sizeoffile and the rest, and each becomes a String
                // extra. Example: ?intentaction=A&Mode=x gives the extras intentaction=A and
                // Mode=x.
                Map<String, String> intentExtras = getParams(request, true);

                for (Iterator<String> it = intentExtras.keySet().iterator(); it.hasNext(); ) {
                    String key = it.next();
                    i.putExtra(key, intentExtras.get(key));
                }

                String sizeOfFileString = parameters.get("sizeoffile");
                String beginningByteString = parameters.get("beginningbyte");
                long sizeOfFile;
                long beginningByte = 0;
                String auxFilePath = null;

                if (sizeOfFileString != null) {
                    // The reset is needed because the field outlives the request; readBinaryData
                    // overwrites it only on failure or with the save endpoint's code.
                    saveDataResponseCode = HttpStatus.SC_OK;
                    try {
                        sizeOfFile = Long.parseLong(sizeOfFileString);

                        if (beginningByteString == null) {
                            beginningByte = 0;
                        } else {
                            beginningByte = Long.parseLong(beginningByteString);
                        }

                        // Returns the first reply line from the save endpoint, or null; null with
                        // a 200 code leaves the intent without data.
                        auxFilePath = readBinaryData(request, sizeOfFile, beginningByte, taskID, taskCount);

                        // Any code other than 200 from the endpoint, or 500 from a local failure,
                        // is returned to the client as it is.
                        if (saveDataResponseCode != HttpStatus.SC_OK) {
                            wakeLock.release();
                            if (showDeployStatus) {
                                Component.deployStatus(DXUApp.getContext(), 4, -1, taskID, taskCount, "Error: " + saveDataResponseCode);
                            }
                            return saveDataResponseCode;
                        }

                        if (auxFilePath != null) {
                            i.setDataAndType(Uri.fromFile(new File(auxFilePath)), "application/octet-stream");
                        }
                    } catch (Exception eRWD) {
                        wakeLock.release();
                        if (showDeployStatus) {
                            Component.deployStatus(DXUApp.getContext(), 4, -1, taskID, taskCount, eRWD.toString());
                        }
                        return HttpStatus.SC_INTERNAL_SERVER_ERROR;
                    }
                }

                // Released before sending, so the broadcast itself runs without the lock.
                wakeLock.release();
                try {
                    if (showDeployStatus) {
                        // Progress 100 is reported before sendBroadcast, so a send failure then
                        // reports -1 after it.
                        Component.deployStatus(DXUApp.getContext(), 4, 100, taskID, taskCount);
                    }

                    DXUApp.getContext().sendBroadcast(i);
                } catch (ActivityNotFoundException anfe) {
                    Logger.logError(anfe);
                    if (showDeployStatus) {
                        Component.deployStatus(DXUApp.getContext(), 4, -1, taskID, taskCount, anfe.toString());
                    }
                    result = HttpStatus.SC_NOT_FOUND;
                } catch (Exception eSend) {
                    eSend.printStackTrace();
                    Logger.logError(eSend);
                    if (showDeployStatus) {
                        Component.deployStatus(DXUApp.getContext(), 4, -1, taskID, taskCount, eSend.toString());
                    }
                    result = HttpStatus.SC_BAD_REQUEST;
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.logError(e);
            if (wakeLock != null && wakeLock.isHeld()) {
                wakeLock.release();
            }
            if (showDeployStatus) {
                Component.deployStatus(DXUApp.getContext(), 4, -1, taskID, taskCount, e.toString());
            }
            result = HttpStatus.SC_INTERNAL_SERVER_ERROR;
        }
        return result;
    }

    /**
     * Asks the save endpoint for its current size and writes the number as the plain response
     * body, for example 52428800. The value is fetched now, not when the entity is later written.
     */
    private int writeFileSize(final HttpResponse response) {
        final long fileSize = getLastFileSize();
        EntityTemplate body = new EntityTemplate(new ContentProducer() {
            public void writeTo(OutputStream outstream) throws IOException {
                OutputStreamWriter writer = new OutputStreamWriter(outstream, "UTF-8");
                writer.write(String.valueOf(fileSize));
                writer.flush();
                writer.close();
            }
        });

        body.setContentType("text");
        response.setEntity(body);
        return HttpStatus.SC_OK;
    }

    /**
     * Streams the POST body to the save endpoint. Only entity-enclosing requests are read; any
     * other request, or any exception, sets saveDataResponseCode to 500 and returns null. The
     * input stream is closed whether or not the transfer succeeds.
     */
    private String readBinaryData(HttpRequest request, long sizeOfFile, long beginningByte, int taskID, int taskCount) {
        try {
            String res = null;

            if (request instanceof org.apache.http.message.BasicHttpEntityEnclosingRequest) {
                org.apache.http.message.BasicHttpEntityEnclosingRequest r = (org.apache.http.message.BasicHttpEntityEnclosingRequest) request;
                BufferedInputStream instream = new BufferedInputStream(r.getEntity().getContent());

                long totalReadOntoBeginningByte = 100 * beginningByte;

                int myProgress = sizeOfFile > 0 ? (int) (totalReadOntoBeginningByte / sizeOfFile) : 0;

                if (myProgress > 0) {

                }

                try {
                    res = SendSaveRequest(instream, sizeOfFile, beginningByte, r.getAllHeaders(), taskID, taskCount);
                } finally {
                    instream.close();
                }

                return res;
            }
        } catch (Exception e) {
            Logger.logError(e);
            e.printStackTrace();
            if (taskID != -1 && taskCount != -1) {
                Component.deployStatus(DXUApp.getContext(), 4, -1, taskID, taskCount, e.toString());
            }
        }

        saveDataResponseCode = HttpStatus.SC_INTERNAL_SERVER_ERROR;
        return null;
    }

    /**
     * Sends the body to the save endpoint as a chunked POST, forwarding every incoming header plus
     * SizeOfFile and BeginningByte. It returns the first reply line on 200 or 206 and null
     * otherwise. The endpoint's status is stored in saveDataResponseCode, replaced by 500 on any
     * exception.
     */
    private String SendSaveRequest(BufferedInputStream iStream, long sizeOfFile, long beginningByte, Header[] requestHeaders, final int taskID, final int taskCount) {
        String res = null;
        OutputStream oStream = null;
        try {
            HttpURLConnection conn = saveToStorageConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);

            for (Header h : requestHeaders) {
                conn.addRequestProperty(h.getName(), h.getValue());
            }

            // setRequestProperty replaces any same-named header copied above, so these two values
            // always come from the parsed parameters.
            conn.setRequestProperty("SizeOfFile", String.valueOf(sizeOfFile));
            conn.setRequestProperty("BeginningByte", String.valueOf(beginningByte));

            oStream = conn.getOutputStream();

            StringUtils.copy(iStream, oStream, 1024 * 8, new IOnUpdateBytes() {

                // The next percentage at which progress is reported, which gives about one report
                // per ten points.
                int nextUpdate = 10;

                @Override
                public void onUpdateBytes(int bytesRead) {
                    if (taskID != -1 && taskCount != -1) {
                        // Counts the resumed offset as already done. Example: beginningByte 200,
                        // bytesRead 150 and sizeOfFile 1000 give 35; since 35 >= 10 it is
                        // reported, and nextUpdate becomes 45.
                        int progress = (int) (((bytesRead + beginningByte) * 100) / sizeOfFile);
                        if (progress >= 100 || progress >= nextUpdate) {
                            nextUpdate = progress + 10;
                            Component.deployStatus(DXUApp.getContext(), 4, progress, taskID, taskCount);
                        }
                    }
                }
            });

            oStream.flush();
            oStream.close();

            // getResponseCode waits for the endpoint's reply, so it must come after the output
            // stream is closed.
            saveDataResponseCode = conn.getResponseCode();

            if (saveDataResponseCode == HttpStatus.SC_OK || saveDataResponseCode == HttpStatus.SC_PARTIAL_CONTENT) {
                InputStream is = conn.getInputStream();
                BufferedReader r = new BufferedReader(new InputStreamReader(is));
                res = r.readLine();
                r.close();
            } else {
                res = null;
            }
        } catch (Exception eR) {
            eR.printStackTrace();
            if (oStream != null) {
                try {
                    oStream.flush();
                    oStream.close();
                } catch (IOException e) {
                }
            }
            res = null;
            saveDataResponseCode = HttpStatus.SC_INTERNAL_SERVER_ERROR;
        }

        return res;
    }

    /**
     * Starts the save service by explicit component name; it is called before every connection to
     * the local endpoint.
     */
    private void StartSaveService() {
        Intent newIntent = new Intent();
        newIntent.setComponent(new ComponentName("com.belnozo.dxu", "com.belnozo.savetostorage.SaveService"));
        DXUApp.getContext().startService(newIntent);
    }

    /**
     * Splits the query on & and takes each name as the text before the first =, left undecoded.
     * The value is the decoded remainder, or an empty string when there is no =. Later duplicates
     * overwrite earlier ones, so a=1&b&a=2 maps a to decoded 2 and b to empty.
     */
    private Map<String, String> getQueryMap(String query) {
        String[] params = query.split("&");
        Map<String, String> map = new HashMap<String, String>();

        for (String param : params) {
            String name = param.split("=")[0];
            int eq = param.indexOf('=');
            String value = eq >= 0 ? com.belnozo.android.util.StringUtils.decode(param.substring(eq + 1)) : "";
            map.put(name, value);
        }

        return map;
    }

    /**
     * Parse errors are logged and yield an empty map instead of propagating.
     */
    private Map<String, String> getParams(String queryStr) {
        Map<String, String> paramsList = null;
        try {
            paramsList = getQueryMap(queryStr);
            return paramsList;
        } catch (Exception e) {
            e.printStackTrace();
            Logger.logError(e);
        }
        return new HashMap<String, String>();
    }

    private Map<String, String> getParams(final HttpRequest request, boolean ignoreCase) {
        // Takes the text between the first ? and any second one; a URI without ? throws here,
        // outside the try above, and the caller's catch reports 500. With ignoreCase true, keys
        // stay as sent; with false, they are lower-cased in the US locale.
        Map<String, String> params = getParams(request.getRequestLine().getUri().split("\\?")[1]);
        if (!ignoreCase)
            for (String name : new ArrayList<String>(params.keySet()))
                params.put(name.toLowerCase(Locale.US), params.remove(name));
        return params;
    }

    private Map<String, String> getParams(final HttpRequest request) {
        return getParams(request, false);
    }

    /**
     * Reads the whole GET reply from the save endpoint and parses it as a long. Malformed-URL and
     * I/O failures return 0, while a non-numeric body throws NumberFormatException to the caller.
     */
    private long getLastFileSize() {
        long fileSize = 0;
        String sizeString = "";

        try {
            HttpURLConnection connection = saveToStorageConnection();
            connection.setRequestMethod("GET");

            try {
                InputStream responseStream = connection.getInputStream();
                try {
                    byte readBuffer[] = new byte[8192];

                    while (true) {
                        int bytesRead = responseStream.read(readBuffer);

                        if (bytesRead < 0) {
                            break;
                        }

                        if (bytesRead > 0) {
                            String tmpStr = new String(readBuffer, 0, bytesRead);
                            sizeString = sizeString + tmpStr;
                        }
                    }
                } finally {
                    responseStream.close();
                }
            } finally {
                connection.disconnect();
            }
            fileSize = Long.parseLong(sizeString);
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return 0;
        } catch (IOException e) {
            e.printStackTrace();
            return 0;
        }

        return fileSize;
    }

    private HttpURLConnection saveToStorageConnection() throws IOException {
        StartSaveService();
        URL url2 = new URL("http://localhost:12345/write");
        HttpURLConnection conn = (HttpURLConnection) url2.openConnection();
        conn.addRequestProperty("Connection", "Keep-Alive");
        conn.addRequestProperty("Keep-Alive", "header");
        // Chunked mode streams bodies of unknown length without buffering them, and the same setup
        // is used for the GET in getLastFileSize.
        conn.setChunkedStreamingMode(8192);
        return conn;
    }

}
