/*
 * Relays a firmware upload received over HTTP to a local storage service, then broadcasts the
 * stored file's path to a firmware update receiver. A GET returns the size the storage service
 * reports. Any other method streams the request body to that service along with the total size and
 * starting byte. When both the Task and TaskCount headers are present, progress goes to
 * Component.deployStatus at the start, during the copy, and at success or failure. The
 * saveDataResponseCode field is shared state: the upload helpers write it and handle reads it
 * back.
 */
package com.belnozo.dxu.web;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import com.belnozo.dxu.DXUApp;
import com.belnozo.dxu.settings.LocalStorage;
import com.belnozo.dxu.utility.IOnUpdateBytes;
import com.belnozo.dxu.utility.Logger;
import com.belnozo.dxu.utility.StringUtils;
import com.belnozo.dxusdk.Component;
import com.belnozo.savetostorage.SaveService;
import com.dorbenor.firmwareutility.FirmwareUpdateReceiver;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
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

public class FirmwareUpdateHandler extends AuthHandler {

    /**
     * Holds the status of the latest save attempt. handle sets it to 200 before reading,
     * SendSaveRequest overwrites it with the service's reply or 500, and readBinaryData sets it to
     * 500 when it has no body or fails.
     */
    private int saveDataResponseCode;

    /**
     * The worker overload's return value becomes the status after the shared response properties
     * are set. Any exception that escapes becomes 500.
     */
    @Override
    public void handle(HttpContext context, HttpRequest request, HttpResponse response, Map<String, String> map) throws HttpException, IOException {
        try {
            int responseCode = handle(request, response);
            WebServerHelper.initResponseProperties(response);

            response.setStatusCode(responseCode);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.logError(e);
            response.setStatusCode(HttpURLConnection.HTTP_INTERNAL_ERROR);
        }
    }

    /**
     * Returns the HTTP status to send. Once the wake lock is acquired, each return releases it
     * first, and the outer catch releases it if it is still held.
     */
    @SuppressLint("Wakelock")
    public int handle(HttpRequest request, HttpResponse response) throws HttpException, IOException {
        int taskNum = -1;
        int taskCount = -1;
        boolean hasDeploy = false;
        PowerManager.WakeLock wl = null;
        try {
            String method = request.getRequestLine().getMethod();
            // A GET only reports the stored size and takes no wake lock or deploy headers.
            if (method.equalsIgnoreCase("GET")) {
                return writeFileSize(response);
            } else {
                PowerManager pm = (PowerManager) DXUApp.getContext().getSystemService(Context.POWER_SERVICE);
                // The lock is created here but acquired only after the deploy check and parameter
                // parsing, so a 403 return leaves it unheld.
                wl = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, "com.belnozo.dxu.FirmwareUpdateHandler.WakeLock");

                //Deploy parameters (if is a deploy)
                {
                    final Header taskHeader = request.getFirstHeader("Task");
                    if (taskHeader != null) {
                        // A non-numeric header value makes parseInt throw, and the outer catch
                        // turns that into 500.
                        taskNum = Integer.parseInt(taskHeader.getValue());
                    }
                }
                {
                    final Header taskCountHeader = request.getFirstHeader("TaskCount");
                    if (taskCountHeader != null) {
                        taskCount = Integer.parseInt(taskCountHeader.getValue());
                    }
                }

                // Deploy reporting needs both headers. Task 2 with no TaskCount, for example,
                // reports nothing.
                hasDeploy = taskNum != -1 && taskCount != -1;
                if (hasDeploy) {
                    // When deploy is disabled, a deploy request is refused with 403 before any
                    // body is read. Otherwise progress 0 is reported.
                    if (!LocalStorage.isDeployEnabled(DXUApp.getContext())) {
                        return HttpStatus.SC_FORBIDDEN;
                    } else {
                        Component.deployStatus(DXUApp.getContext(), 3, 0, taskNum, taskCount);
                    }
                }


                //Read parameters from the query string
                Map<String, String> paramMap = getParams(request);
                // getParams lowercases keys and values alike, which is why the lookups below use
                // all-lowercase names such as sizeoffile.
                wl.acquire();
                String lastFileSizeValue = paramMap.get("sizeoffile");
                String beginningByte = paramMap.get("beginningbyte");

                //If sizoffile is not found, try to use content-length
                if (lastFileSizeValue == null) {
                    final Header contentLengthHeader = request.getFirstHeader("Content-Length");
                    if (contentLengthHeader != null) {
                        lastFileSizeValue = contentLengthHeader.getValue();
                    }
                }

                if (lastFileSizeValue != null) {
                    // This is reset to 200 so that any other value afterwards must have been
                    // recorded by readBinaryData or SendSaveRequest.
                    saveDataResponseCode = HttpStatus.SC_OK;
                    String mPath = null;
                    long lastFileSize;
                    long lastFileBegin;
                    try {
                        lastFileSize = Long.parseLong(lastFileSizeValue);
                        if (beginningByte == null) {
                            lastFileBegin = 0;
                        } else {
                            lastFileBegin = Long.parseLong(beginningByte);

                        }
                        mPath = readBinaryData(request, lastFileSize, lastFileBegin, taskNum, taskCount);
                        // A null path while the code is still 200 has no recorded cause, so it is
                        // reported as 500.
                        if (mPath == null && saveDataResponseCode == HttpStatus.SC_OK) {
                            saveDataResponseCode = HttpStatus.SC_INTERNAL_SERVER_ERROR;
                        }
                        // Any code other than 200 is returned as it is. A 206 reply from the
                        // service ends here with status 206 even when a path came back, and no
                        // broadcast is sent.
                        if (saveDataResponseCode != HttpStatus.SC_OK) {
                            wl.release();


                            if (hasDeploy) {
                                Component.deployStatus(DXUApp.getContext(), 3, -1, taskNum, taskCount, "Error: " + saveDataResponseCode);
                            }
                            return saveDataResponseCode;
                        }
                        //If error set response code as 500  error (Internal server error)
                    } catch (Exception ex) {
                        // A malformed sizeoffile or beginningbyte value lands here and gives 500.
                        wl.release();


                        if (hasDeploy) {
                            Component.deployStatus(DXUApp.getContext(), 3, -1, taskNum, taskCount, ex.toString());
                        }
                        return HttpStatus.SC_INTERNAL_SERVER_ERROR;
                    }

                    wl.release();

                    // Progress 100 is reported, and the broadcast is sent only after a save that
                    // returned 200. An ActivityNotFoundException maps to 404, and any other
                    // failure maps to 400.
                    try {
                        if (hasDeploy) {
                            Component.deployStatus(DXUApp.getContext(), 3, 100, taskNum, taskCount);
                        }
                        notifyFileName(paramMap, mPath);
                        return HttpStatus.SC_OK;
                    } catch (ActivityNotFoundException anfex) {
                        Logger.logError(anfex);
                        if (hasDeploy) {
                            Component.deployStatus(DXUApp.getContext(), 3, -1, taskNum, taskCount, anfex.toString());
                        }
                        return HttpStatus.SC_NOT_FOUND;
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        Logger.logError(ex);
                        if (hasDeploy) {
                            Component.deployStatus(DXUApp.getContext(), 3, -1, taskNum, taskCount, ex.toString());
                        }
                        return HttpStatus.SC_BAD_REQUEST;
                    }
                } else {
                    // With neither sizeoffile nor Content-Length, the size is unknown, so the
                    // request is rejected with 400.
                    saveDataResponseCode = HttpStatus.SC_BAD_REQUEST;
                    wl.release();

                    if (hasDeploy) {
                        Component.deployStatus(DXUApp.getContext(), 3, -1, taskNum, taskCount, "Error: " + saveDataResponseCode);
                    }
                    return saveDataResponseCode;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.logError(e);
            if (wl != null && wl.isHeld()) {
                wl.release();
            }
            if (hasDeploy) {
                Component.deployStatus(DXUApp.getContext(), 3, -1, taskNum, taskCount, e.toString());
            }
            return HttpStatus.SC_INTERNAL_SERVER_ERROR;
        }
    }

    /**
     * The broadcast goes explicitly to the firmware update receiver component, with every query
     * parameter as an extra under its lowercase key. It then adds capitalized copies of
     * silentinstall, forceupdate and resettype, plus the stored path.
     */
    private void notifyFileName(Map<String, String> paramMap, String path) {
        final Intent intent = new Intent("com.dorbenor.firmwareutility.FirmwareUpdate");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_FROM_BACKGROUND);
        intent.setComponent(new ComponentName(DXUApp.getContext(), FirmwareUpdateReceiver.class));
        //Add the parameters to the notifier
        for (String key : paramMap.keySet()) {
            intent.putExtra(key, paramMap.get(key));
        }
        //Check for silent install param
        String silentInstall = paramMap.get("silentinstall");
        if (silentInstall != null) {
            intent.putExtra("SilentInstall", silentInstall);
        }
        //Check for force install param
        String override = paramMap.get("forceupdate");
        if (override != null) {
            intent.putExtra("ForceUpdate", override);
        }
        //Check for force reset type
        String resetType = paramMap.get("resettype");
        // factory is sent as enterprise and enterprise as factory, while other values pass through
        // unchanged. The lowercase resettype extra added in the loop keeps the value as received.
        if ("factory".equals(resetType))
            resetType = "enterprise";//Hacky way to swap reset types
        else if ("enterprise".equals(resetType))
            resetType = "factory";
        if (resetType != null) {
            intent.putExtra("ResetType", resetType);
        }
        intent.putExtra("path", path);
        DXUApp.getContext().sendBroadcast(intent);
    }

    /**
     * The size is fetched before the entity is built. If the service cannot be reached the
     * response is 0, while a non-numeric reply throws NumberFormatException up to the worker's
     * catch, which gives 500.
     */
    private int writeFileSize(HttpResponse response) {
        final long fileSize = getLastFileSize();
        EntityTemplate body = new EntityTemplate(new ContentProducer() {
            public void writeTo(final OutputStream outstream) throws IOException {
                OutputStreamWriter osw = new OutputStreamWriter(outstream, "UTF-8");
                osw.write(String.valueOf(fileSize));
                osw.flush();
                osw.close();
            }
        });
        body.setContentType("text");
        response.setEntity(body);

        return HttpStatus.SC_OK;
    }

    /**
     * Only entity-enclosing requests carry a body to forward. Any other request, or an exception
     * while forwarding, sets 500 and returns null.
     */
    private String readBinaryData(HttpRequest request, long fileSize, long beginningByte, int taskNum, int taskCount) {
        BufferedInputStream is = null;
        if (request instanceof BasicHttpEntityEnclosingRequest) {
            try {
                final BasicHttpEntityEnclosingRequest req = (BasicHttpEntityEnclosingRequest) request;
                is = new BufferedInputStream(req.getEntity().getContent());
                //Fails the upload when the file size is zero
                int startPercentage = (int) (100 * beginningByte / fileSize);
                String path = SendSaveRequest(is, fileSize, beginningByte, req.getAllHeaders(), taskNum, taskCount);
                is.close();
                return path;
            } catch (Exception ex) {
                Logger.logError(ex);
                ex.printStackTrace();
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (Exception ex) {
                        Logger.logError(ex);
                        ex.printStackTrace();
                    }
                }
            }
        }
        saveDataResponseCode = HttpStatus.SC_INTERNAL_SERVER_ERROR;
        return null;
    }

    /**
     * Posts the body to the storage service, copying every incoming header first and then setting
     * SizeOfFile and BeginningByte, which replace any forwarded headers with those names. On 200
     * or 206, the first line of the reply is the stored path; any other code leaves the path null,
     * and an exception sets 500.
     */
    private String SendSaveRequest(BufferedInputStream is, final long fileSize, final long beginningByte, Header[] allHeaders, final int taskNum, final int taskCount) {
        HttpURLConnection connection;
        OutputStream outputStream = null;
        String path = null;
        try {
            connection = saveToStorageConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            for (Header h : allHeaders) {
                connection.addRequestProperty(h.getName(), h.getValue());
            }
            connection.setRequestProperty("SizeOfFile", String.valueOf(fileSize));
            connection.setRequestProperty("BeginningByte", String.valueOf(beginningByte));


            outputStream = connection.getOutputStream();
            StringUtils.copy(is, outputStream, 8192, new IOnUpdateBytes() {

                // This is the next percentage that triggers a report, so reports are at least ten
                // points apart until 100.
                int nextUpdate = 10;

                @Override
                public void onUpdateBytes(int bytes) {
                    if (taskNum != -1 && taskCount != -1) {
                        // The starting offset counts as already sent. With fileSize 1000,
                        // beginningByte 200 and 300 bytes reported by the copy, the percentage is
                        // 50 and nextUpdate becomes 60.
                        final int percentage = (int) (100 * (bytes + beginningByte) / fileSize);
                        if (percentage >= 100 || percentage >= nextUpdate) {
                            nextUpdate = percentage + 10;
                            Component.deployStatus(DXUApp.getContext(), 3, percentage, taskNum, taskCount);
                        }
                    }
                }
            });
            outputStream.flush();
            outputStream.close();
            outputStream = null;

            // The code is read only after the body stream is closed, and it is kept in the shared
            // field for handle.
            saveDataResponseCode = connection.getResponseCode();
            if ((saveDataResponseCode == HttpURLConnection.HTTP_OK) || (saveDataResponseCode == HttpURLConnection.HTTP_PARTIAL)) {
                InputStream responseInputStream = connection.getInputStream();
                BufferedReader responseStreamReader = new BufferedReader(new InputStreamReader(responseInputStream));
                path = responseStreamReader.readLine();
                responseStreamReader.close();
            }


        } catch (Exception ex) {
            ex.printStackTrace();
            if (outputStream != null) {
                try {
                    outputStream.flush();
                    outputStream.close();
                } catch (IOException e) {
                }
            }
            saveDataResponseCode = HttpURLConnection.HTTP_INTERNAL_ERROR;
            path = null;
        }
        return path;
    }

    private void StartSaveService() {
        final Intent intent = new Intent(DXUApp.getContext(), SaveService.class);
        DXUApp.getContext().startService(intent);
    }

    /**
     * Each pair splits at the first =, so "a=1&b&c=x=y" gives a -> 1, b -> "" and c -> x=y. A
     * repeated key overwrites the earlier value.
     */
    private Map<String, String> getQueryMap(String query) {
        String[] params = query.split("&");
        Map<String, String> map = new HashMap<String, String>();
        for (String param : params) {
            String[] pair = param.split("=", 2);
            map.put(pair[0], pair.length > 1 ? pair[1] : "");
        }
        return map;
    }

    /**
     * Any parsing failure is logged and gives an empty map instead of an exception.
     */
    private Map<String, String> getParams(String query) {
        Map<String, String> params;
        try {
            params = getQueryMap(query);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.logError(e);
            params = new HashMap<String, String>();
        }
        return params;
    }

    /**
     * Without a '?' the result is an empty map. Otherwise everything after the first '?' is
     * parsed, and unless caseSensitive is set the whole query is lowercased, values included.
     */
    private Map<String, String> getParams(HttpRequest request, boolean caseSensitive) {
        String query;
        String[] uriParts = request.getRequestLine().getUri().split("\\?", 2);
        if (uriParts.length < 2) {
            return new HashMap<String, String>();
        }
        if (caseSensitive) {
            query = uriParts[1];
        } else {
            query = uriParts[1].toLowerCase(Locale.US);
        }
        return getParams(query);
    }

    private Map<String, String> getParams(HttpRequest request) {
        return getParams(request, false);
    }

    /**
     * The whole reply body is read into a string and parsed as a long. URL, interruption and I/O
     * failures are swallowed and leave 0.
     */
    private long getLastFileSize() {
        long lastFileSize = 0;
        HttpURLConnection urlConnection = null;
        InputStream in = null;
        String lastFileSizeValue = "";
        try {
            urlConnection = saveToStorageConnection();
            urlConnection.setRequestMethod("GET");

            in = urlConnection.getInputStream();
            byte[] byteBuffer = new byte[8192];
            int len;
            while ((len = in.read(byteBuffer)) >= 0) {
                if (len > 0)
                    lastFileSizeValue = lastFileSizeValue + new String(byteBuffer, 0, len);
            }


            in.close();
            lastFileSize = Long.parseLong(lastFileSizeValue);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        return lastFileSize;
    }

    /**
     * Each size query and each upload pays this cost: the save service is started, then there is a
     * four-second wait before a keep-alive connection opens to the local write endpoint. Chunked
     * streaming in 8192-byte chunks sends the body without a declared length.
     */
    private HttpURLConnection saveToStorageConnection() throws IOException, InterruptedException {
        //Start Save to storage
        StartSaveService();
        Thread.sleep(4000);
        URL baseUrlRaw = new URL("http://localhost:12345/write");
        HttpURLConnection connection = (HttpURLConnection) baseUrlRaw.openConnection();
        connection.addRequestProperty("Connection", "Keep-Alive");
        connection.addRequestProperty("Keep-Alive", "header");
        connection.setChunkedStreamingMode(8192);
        return connection;
    }

}
