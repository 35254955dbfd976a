/*
 * Accepts an XML configuration document by POST, applies it through Config.applySettings, and
 * replies with the resulting messages serialized as XML. The body is read fully as UTF-8, anything
 * before the first '<' is dropped, and the rest is applied. With both Task and TaskCount headers,
 * progress goes to Component.deployStatus with 2 as the first argument at 0, 10, 50 and 100, or -1
 * with the error text, and a 403 is returned when deploy is disabled. Any other method gets 405
 * with a short text body.
 */
package com.belnozo.dxu.web;

import android.content.Context;
import android.os.PowerManager;
import android.util.Log;

import com.belnozo.dxu.DXUApp;
import com.belnozo.dxu.model.Config;
import com.belnozo.dxu.settings.LocalStorage;
import com.belnozo.dxu.utility.Logger;
import com.belnozo.dxu.xmlengine.Configuration;
import com.belnozo.dxu.xmlengine.Serialization;
import com.belnozo.dxu.xmlengine.msgs.Message;
import com.belnozo.dxusdk.Component;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpException;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.entity.ContentProducer;
import org.apache.http.entity.EntityTemplate;
import org.apache.http.protocol.HttpContext;

public class UploadHandler extends AuthHandler {

    /**
     * A POST that is not entity-enclosing, or whose body has no '<', falls through without this
     * method setting a status or an entity.
     */
    public void handle(HttpContext context,
                       HttpRequest request,
                       HttpResponse response,
                       Map<String, String> params)
            throws HttpException, IOException {
        if (request.getRequestLine().getMethod().equalsIgnoreCase("POST")) {
            if (request instanceof org.apache.http.message.BasicHttpEntityEnclosingRequest) {
                PowerManager pm = (PowerManager) DXUApp.getContext().getSystemService(Context.POWER_SERVICE);
                final PowerManager.WakeLock wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, "com.belnozo.dxu.UploadHandler.WakeLock");

                int taskID = -1;
                Header[] taskIDHeader = request.getHeaders("Task");
                if (taskIDHeader != null && taskIDHeader.length > 0) {
                    // A non-numeric value throws NumberFormatException out of handle.
                    taskID = Integer.parseInt(taskIDHeader[0].getValue());
                }

                int taskCount = -1;
                Header[] taskCountHeader = request.getHeaders("TaskCount");
                if (taskCountHeader != null && taskCountHeader.length > 0) {
                    taskCount = Integer.parseInt(taskCountHeader[0].getValue());
                }

                // Both reporting and the deploy-enabled check need both headers.
                boolean showDeployStatus = taskID != -1 && taskCount != -1;

                if (showDeployStatus && !LocalStorage.isDeployEnabled(DXUApp.getContext())) {
                    response.setStatusCode(HttpStatus.SC_FORBIDDEN);
                    return;
                }

                if (showDeployStatus) {
                    Component.deployStatus(DXUApp.getContext(), 2, 0, taskID, taskCount);
                }

                InputStream instream = null;
                wakeLock.acquire();

                wakeLock.release();
                long ms = System.currentTimeMillis();

                instream = ((org.apache.http.message.BasicHttpEntityEnclosingRequest) request).getEntity().getContent();

                int j = 0;
                StringBuffer sb = new StringBuffer();
                InputStreamReader reader = new InputStreamReader(instream, "UTF-8");

                // Reads one char at a time into memory, so the whole document is held before any
                // parsing starts.
                while ((j = reader.read()) != -1) {
                    sb.append((char) j);
                }

                if (showDeployStatus) {
                    Component.deployStatus(DXUApp.getContext(), 2, 10, taskID, taskCount);
                }

                // Everything before the first '<' is skipped; for example, a body of xx<cfg/> is
                // applied as <cfg/>.
                int ix = sb.indexOf("<");

                System.out.println("Reading upload data took " + (((float) (System.currentTimeMillis() - ms)) / 1000) + " seconds");
                ms = System.currentTimeMillis();

                if (ix > -1) {
                    String inpStr = sb.substring(ix);

                    try {
                        // Only failures in applying, serializing or reporting reach the catch
                        // below, and a failure while reading above throws out of handle.
                        List<Message> applyMessages = Config.applySettings(inpStr);

                        if (showDeployStatus) {
                            Component.deployStatus(DXUApp.getContext(), 2, 50, taskID, taskCount);
                        }

                        System.out.println("Applying settings took " + (((float) (System.currentTimeMillis() - ms)) / 1000) + " seconds");
                        ms = System.currentTimeMillis();
                        Configuration resConfiguration = new Configuration();
                        resConfiguration.addMessages(applyMessages);
                        final String result = Serialization.fromConfig(resConfiguration);
                        if (showDeployStatus) {
                            // The messages are also sent with the final report, one "ClassName:
                            // value" line each, and the status is 100 either way.
                            if (applyMessages != null && !applyMessages.isEmpty()) {
                                String messages = "";
                                for (Message item : applyMessages) {
                                    messages += String.format("%s: %s\n", item.getClass().getSimpleName(), item.getValue());
                                }
                                Log.e("UploadHanderMessages", "Found issues: " + messages);
                                Component.deployStatus(DXUApp.getContext(), 2, 100, taskID, taskCount, messages);
                            } else {
                                Component.deployStatus(DXUApp.getContext(), 2, 100, taskID, taskCount);
                            }
                        }
                        // The reply is the serialized message list, written as UTF-8 when the
                        // server sends the entity.
                        EntityTemplate body = new EntityTemplate(new ContentProducer() {
                            public void writeTo(OutputStream outstream) throws IOException {
                                OutputStreamWriter writer = new OutputStreamWriter(outstream, "UTF-8");
                                writer.write(result);
                                writer.flush();
                                writer.close();
                            }
                        });

                        WebServerHelper.initResponseProperties(response);
                        body.setContentType("text/xml");
                        response.setEntity(body);
                    } catch (Exception ex) {
                        Logger.logError(ex);
                        ex.printStackTrace();
                        response.setStatusCode(HttpStatus.SC_INTERNAL_SERVER_ERROR);

                        if (showDeployStatus) {
                            Component.deployStatus(DXUApp.getContext(), 2, -1, taskID, taskCount, ex.toString());
                        }
                    }
                }
            }
        } else {
            EntityTemplate body = new EntityTemplate(new ContentProducer() {
                public void writeTo(OutputStream outstream) throws IOException {
                    OutputStreamWriter writer = new OutputStreamWriter(outstream, "UTF-8");
                    writer.write("Http Method NOT Supported.");
                    writer.flush();
                    writer.close();
                }
            });

            WebServerHelper.initResponseProperties(response);
            body.setContentType("text/plain");
            response.setStatusCode(HttpStatus.SC_METHOD_NOT_ALLOWED);
            response.setEntity(body);
        }
    }
}
