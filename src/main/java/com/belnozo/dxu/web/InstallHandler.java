/*
 * HTTP handler that receives an APK upload, possibly spread over several requests, into one fixed
 * file, optionally checks its SHA-1 and installs it. A GET returns the current size of that file
 * so a client can resume from that byte. Other methods write the body at the `beginningbyte` query
 * offset and answer 206 until `sizeoffile` bytes are present. After that, the file is verified and
 * installed. When both the Task and TaskCount headers are present, progress goes to
 * Component.deployStatus. The outer `handle` deletes the file after any non-GET request that does
 * not end in 206. `installFileName` waits on the handler's monitor for the installer callback,
 * which reports back through `saveInstallResult`.
 */
package com.belnozo.dxu.web;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.IPackageInstallObserver;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.RemoteException;

import com.belnozo.dxu.DXUApp;
import com.belnozo.dxu.settings.LocalStorage;
import com.belnozo.dxu.utility.Logger;
import com.belnozo.dxu.utility.StringUtils;
import com.belnozo.dxu.utility.SystemApi;
import com.belnozo.dxusdk.Component;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.security.MessageDigest;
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

public class InstallHandler extends AuthHandler {
    /**
     * Every request reads and writes this same path, which is how a later request continues an
     * earlier partial upload.
     */
    private static final String fileName = "/tmp/installme.apk";
    /**
     * These are uppercase digits for `sha1`. `matchesSha1IfExists` compares ignoring case, so a
     * lowercase SHA1 header still matches.
     */
    private final static char[] HEX_CHARS = "0123456789ABCDEF".toCharArray();
    /**
     * The installer callback writes this on its own thread. `installFileName` resets it to -1
     * before each install and reads it after waiting.
     */
    private int saveInstallResult;

    @Override
    public void handle(final HttpContext context, HttpRequest request, HttpResponse response, Map<String, String> matchedUrl) throws HttpException, IOException {
        try {
            // Both stored flags must be enabled. Otherwise the reply is 403 and the upload file is
            // left as it is.
            if (LocalStorage.isDeployEnabled(DXUApp.getContext()) && LocalStorage.isInstallEnabled(DXUApp.getContext())) {
                int statusCode = handle(request, response);
                // Keeping the file on 206 lets the next request append to it. After 200, 400 or
                // 500 on a non-GET request, the file is deleted, so the next upload starts from
                // byte 0.
                if ( statusCode != 206 && !request.getRequestLine().getMethod().equalsIgnoreCase("GET") )
                    removeInstallFile();
                WebServerHelper.initResponseProperties(response);
                response.setStatusCode(statusCode);
            } else {
                response.setStatusCode(HttpStatus.SC_FORBIDDEN);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.logError(e);
            response.setStatusCode(HttpStatus.SC_INTERNAL_SERVER_ERROR);
        }
    }

    @SuppressLint("Wakelock")
    public int handle(HttpRequest request, HttpResponse response) throws HttpException, IOException {
        PowerManager.WakeLock mWakeLock = null;
        int taskId = -1;
        int taskCount = -1;
        boolean hasTaskId = false;

        try {
            String method = request.getRequestLine().getMethod();
            // A GET only reports the stored size: no wake lock, no progress reports, no body read.
            if (method.equalsIgnoreCase("GET")) {
                return writeFileSize(response);
            }

            PowerManager pm = (PowerManager) DXUApp.getContext().getSystemService(Context.POWER_SERVICE);
            // Keeps the device awake with the screen on while the body is received. It is released
            // before hashing and installing.
            mWakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, "com.belnozo.dxu.InstallHandler.WakeLock");
            mWakeLock.acquire();
            // deploy progress begin
            Header tskId = request.getFirstHeader("Task");
            if (tskId != null) {
                // A non-numeric header makes parseInt throw, which ends in the catch below with
                // 500.
                taskId = Integer.parseInt(tskId.getValue());
            }

            Header tskCount = request.getFirstHeader("TaskCount");
            if (tskCount != null) {
                taskCount = Integer.parseInt(tskCount.getValue());
            }

            // Progress is reported only when both headers parsed. A single header, or a value of
            // -1, disables it for the whole request.
            hasTaskId = taskId != -1 && taskCount != -1;
            // deploy progress end

            if (hasTaskId) {
                Component.deployStatus(DXUApp.getContext(), 5, 0, taskId, taskCount);
            }

            long totalLength = 0;
            long lengthBytesAvailable = 0;
            Map<String, String> args = getParams(request);
            // The keys are looked up in lowercase because `getParams(request)` lowercases the
            // entire query, values included.
            String totalLengthStr = args.get("sizeoffile");
            String lengthBytesAvailableStr = args.get("beginningbyte");
            // Without `sizeoffile`, the body is never read and the reply is 400. A missing
            // `beginningbyte` means offset 0, which overwrites the file.
            if (totalLengthStr != null) {
                totalLength = Long.parseLong(totalLengthStr);
                if (lengthBytesAvailableStr == null) {
                    lengthBytesAvailable = 0;
                } else {
                    lengthBytesAvailable = Long.parseLong(lengthBytesAvailableStr);
                }
            } else {
                mWakeLock.release();
                // deploy progress begin
                int response_code = 400;
                if (hasTaskId)
                    Component.deployStatus(DXUApp.getContext(), 5, -1, taskId, taskCount, "Error: " + String.valueOf(response_code));
                // deploy progress end
                return response_code;
            }

            int responseCode = readBinaryData(request, totalLength, lengthBytesAvailable, taskId, taskCount);
            // A 206 is a normal partial step, so it releases the lock without sending an error
            // status.
            if (responseCode != 200) {
                mWakeLock.release();
                // deploy progress begin
                if (hasTaskId && responseCode != 206)
                    Component.deployStatus(DXUApp.getContext(), 5, -1, taskId, taskCount, "Error: " + String.valueOf(responseCode));
                // deploy progress end
                return responseCode;
            }

            mWakeLock.release();
            // VALIDATE IF SHA1 IS SET AND FILE EXISTS
            Header sha1 = request.getFirstHeader("SHA1");
            // The SHA1 header is optional. A mismatch returns 500 before installing, and no
            // progress error is sent on this path.
            if (sha1 != null) {
                String fileSHA1 = sha1.getValue();
                if (!matchesSha1IfExists(new File(fileName), fileSHA1)) {
                    return HttpStatus.SC_INTERNAL_SERVER_ERROR;
                }
            }

            if (installFileName()) {
                // deploy progress begin
                if (hasTaskId)
                    Component.deployStatus(DXUApp.getContext(), 5, 100, taskId, taskCount);

                // deploy progress end
                return HttpStatus.SC_OK;
            } else {
                // deploy progress begin
                if (hasTaskId)
                    Component.deployStatus(DXUApp.getContext(), 5, -1, taskId, taskCount, "Error installing file: " + String.valueOf(saveInstallResult));
                // deploy progress end
                return HttpStatus.SC_INTERNAL_SERVER_ERROR;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.logError(e);
            // The `isHeld` check avoids a second release when the exception came after one of the
            // releases above.
            if (mWakeLock != null && mWakeLock.isHeld()) {
                mWakeLock.release();
            }
            // deploy progress begin
            if (hasTaskId)
                Component.deployStatus(DXUApp.getContext(), 5, -1, taskId, taskCount, e.toString());
            // deploy progress end
            return HttpStatus.SC_INTERNAL_SERVER_ERROR;
        }
    }

    /**
     * Starts the install through SystemApi and then blocks up to 60 seconds for the observer
     * callback. It returns true only if the reported code is 1. A timeout, an interruption or a
     * refused start returns false, and `saveInstallResult` still carries whatever code arrived, or
     * -1.
     */
    private boolean installFileName() {
        saveInstallResult = -1;
        IPackageInstallObserver installedObserver = new IPackageInstallObserver() {
            @Override
            public IBinder asBinder() {
                // The binder form handles the result the same way as the direct callback below: it
                // stores the code and wakes the waiting thread.
                return new IPackageInstallObserver.Stub() {
                    @Override
                    public void packageInstalled(String packageName, int returnCode) throws RemoteException {
                        saveInstallResult = returnCode;
                        synchronized (InstallHandler.this) {
                            InstallHandler.this.notify();
                        }
                    }
                };
            }

            @Override
            public void packageInstalled(String packageName, int returnCode) throws RemoteException {
                saveInstallResult = returnCode;
                synchronized (InstallHandler.this) {
                    InstallHandler.this.notify();
                }
            }
        };
        // The monitor is taken before `installApk`, so a callback that fires at once must wait for
        // `wait` to release it. Without this, its notify could come too early and the handler
        // would sleep the full timeout.
        synchronized (InstallHandler.this) {
            boolean installResult = SystemApi.installApk(DXUApp.getContext(), fileName, installedObserver);
            boolean success = false;
            if (installResult) {
                try {
                    InstallHandler.this.wait(60000);
                } catch (InterruptedException e) {
                }

                // 1 is the install success code
                if (saveInstallResult == 1) {
                    success = true;
                }
            }

            return success;
        }
    }

    /**
     * The body is the stored file's length as decimal text, for example "4096" after 4096 bytes.
     * It is "0" when no file exists, so the client starts from the beginning.
     */
    private int writeFileSize(final HttpResponse response) {
        final long fileSize = getLastFileSize();
        EntityTemplate entity = new EntityTemplate(new ContentProducer() {
            @Override
            public void writeTo(final OutputStream outstream) throws IOException {

                OutputStreamWriter writer = new OutputStreamWriter(outstream, "UTF-8");
                writer.write(String.valueOf(fileSize));
                writer.flush();
                writer.close();
            }
        });
        entity.setContentType("text");
        response.setEntity(entity);
        return HttpStatus.SC_OK;
    }

    /**
     * Only entity-enclosing requests carry a body. Any other request, or a failure while copying,
     * falls through to the size check at the end.
     */
    private int readBinaryData(HttpRequest request, long totalLength, long lengthBytesAvailable, int taskId, int taskCount) {
        if (request instanceof BasicHttpEntityEnclosingRequest) {
            BasicHttpEntityEnclosingRequest post = (BasicHttpEntityEnclosingRequest) request;
            try (InputStream content = post.getEntity().getContent(); BufferedInputStream bis = new BufferedInputStream(content)) {
                File f = new File(fileName);
                if (!f.exists()) {
                    f.createNewFile();
                }


                // The file is truncated when `beginningbyte` is 0 and appended to otherwise.
                try (FileOutputStream fos = new FileOutputStream(f, lengthBytesAvailable != 0); BufferedOutputStream bo = new BufferedOutputStream(fos)) {
                    // deploy progress begin
                    int progress = 1;
                    // For example, 5,000,000 of 10,000,000 bytes gives 50. A percent of 0 is sent
                    // as 1, and 100 or more is capped at 99, so 100 is reported only after a
                    // successful install. A `totalLength` of 0 throws here and is caught below.
                    int percent = (int) ((lengthBytesAvailable * 100) / totalLength);
                    if (percent > 0) {
                        progress = percent >= 100 ? 99 : percent;
                    }
                    if (taskId != -1 && taskCount != -1)
                        Component.deployStatus(DXUApp.getContext(), 5, progress, taskId, taskCount);
                    // deploy progress end

                    if (lengthBytesAvailable == 0)
                        StringUtils.copy(bis, bo, 8192, null);
                    else
                        StringUtils.copy(bis, bo, 8192, f.length() - lengthBytesAvailable, null);

                    // Completion is judged by the size on disk, not by how many bytes this request
                    // carried.
                    if (getLastFileSize() < totalLength) {
                        return HttpStatus.SC_PARTIAL_CONTENT; //partial file transfer
                    } else {
                        return HttpStatus.SC_OK;
                    }
                }
            } catch (Exception e) {
                Logger.logError(e);
                e.printStackTrace();
            }
        }
        // With `totalLength` 0, any file size passes, so this returns 200.
        if (getLastFileSize() >= totalLength) {
            return HttpStatus.SC_OK;
        } else {
            return HttpStatus.SC_PARTIAL_CONTENT; //partial file transfer
        }
    }

    /**
     * There is no URL decoding. A pair without '=' throws, and `getParams` turns that into an
     * empty map, which leads to 400. A value containing a second '=' keeps only the part before
     * it.
     */
    private Map<String, String> getQueryMap(String query) {
        String[] params = query.split("&");
        Map<String, String> map = new HashMap<String, String>();
        for (String param : params) {
            String name = param.split("=")[0];
            String value = param.split("=")[1];
            map.put(name, value);
        }
        return map;
    }

    private Map<String, String> getParams(String query) {
        try {
            return getQueryMap(query);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.logError(e);
        }
        return new HashMap<String, String>();
    }

    private Map<String, String> getParams(HttpRequest request, boolean keepCase) {
        if (keepCase) {
            // A URI with no '?' throws here, outside the `getParams(String)` try, so `handle`
            // replies 500.
            return getParams(request.getRequestLine().getUri().split("\\?")[1]);
        } else {
            return getParams(request.getRequestLine().getUri().split("\\?")[1].toLowerCase(Locale.US));
        }
    }

    private Map<String, String> getParams(HttpRequest request) {
        return getParams(request, false);
    }

    /**
     * `File.length` gives 0 for a missing file, so this never fails when there is no upload yet.
     */
    private long getLastFileSize() {
        File f = new File(fileName);
        return f.length();
    }

    /**
     * Returns false only when the file is missing or the hashes differ. An empty expected hash, or
     * a file that could not be hashed, counts as a match.
     */
    public static boolean matchesSha1IfExists(File file, String sha1) {
        if (file == null || !file.exists())
            return false;
        if (sha1 == null || sha1.isEmpty())
            return true;

        String output = sha1(file);
        if (output == null)
            return true;
        return output.equalsIgnoreCase(sha1);
    }

    /**
     * Returns the digest as 40 uppercase hex characters, or null when the file is missing or
     * reading fails.
     */
    public static String sha1(File file) {
        if (file == null || !file.exists())
            return null;

        InputStream bis = null;
        try {
            String output;
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            bis = new BufferedInputStream(new FileInputStream(file));
            byte[] buffer = new byte[1024];
            int len;

            while ((len = bis.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
            StringBuilder sb = new StringBuilder();
            byte[] bytes = digest.digest();
            for (byte aByte : bytes) {
                // Each byte becomes two digits, high nibble first. For example, 0x3A gives "3A",
                // and the masks keep negative bytes in the range 0 to 15.
                sb.append(HEX_CHARS[(aByte & 0xF0) >> 4]).append(HEX_CHARS[aByte & 0xF]);
            }
            output = sb.toString();
            bis.close();
            return output;
        } catch (Exception ex) {
            ex.printStackTrace();
            if (bis != null)
                try {
                    bis.close();
                } catch (IOException ignored) {
                }
            return null;
        }
    }

    private static void removeInstallFile()
    {
        new File(fileName).delete();
    }
}
