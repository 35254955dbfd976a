/*
 * Maps an `action` request parameter to barcode operations in BarcodeUtility and returns a text
 * body, optionally prefixed by a callback name. The method is synchronized, so requests to one
 * handler instance run one at a time. The listener start, stop and timeout actions set 200 or 500.
 * The trigger actions and a successful read set no status here. A missing or unknown action gives
 * 404 with a message, and any exception gives 500 with its message. The `output` parameter chooses
 * the content type.
 */
package com.belnozo.dxu.web;

import com.belnozo.dxu.utility.BarcodeUtility;
import com.belnozo.dxu.utility.StringUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.Map;

import org.apache.http.HttpException;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.entity.ContentProducer;
import org.apache.http.entity.EntityTemplate;
import org.apache.http.protocol.HttpContext;

public class ScanHandler extends AuthHandler {
    @Override
    public synchronized void handle(final HttpContext context, HttpRequest request, final HttpResponse response, Map<String, String> matchedUrl) throws HttpException, IOException {
        final String ajaxJqueryCallback = getRequestParameter("callback", null, matchedUrl);
        // `output` defaults to "text" and is also passed to `readListener`.
        final String output = getRequestParameter("output", "text", matchedUrl);
        // The default of 30000 is used only by `start_trigger`.
        final int timeout = getRequestParameter("timeout", 30000, matchedUrl);
        final String action = getRequestParameter("action", null, matchedUrl);
        final StringBuilder body = new StringBuilder();
        try {
            if (StringUtils.isNotNullOrSpace(action)) {
                if ("start_trigger".equalsIgnoreCase(action)) {
                    BarcodeUtility.startTrigger(timeout);
                } else if ("stop_trigger".equalsIgnoreCase(action)) {
                    BarcodeUtility.stopTrigger();
                } else if ("start_listener".equalsIgnoreCase(action)) {
                    if (BarcodeUtility.startListener()) {
                        response.setStatusCode(HttpStatus.SC_OK);
                    } else {
                        response.setStatusCode(HttpStatus.SC_INTERNAL_SERVER_ERROR);
                    }
                } else if ("stop_listener".equalsIgnoreCase(action)) {
                    if (BarcodeUtility.stopListener()) {
                        response.setStatusCode(HttpStatus.SC_OK);
                    } else {
                        response.setStatusCode(HttpStatus.SC_INTERNAL_SERVER_ERROR);
                    }
                } else if ("read_listener".equalsIgnoreCase(action)) {
                    // A null or blank barcode gives 500 with an empty body.
                    String barcode = BarcodeUtility.readListener(output);
                    if (StringUtils.isNotNullOrSpace(barcode)) {
                        body.append(barcode);
                    } else {
                        response.setStatusCode(HttpStatus.SC_INTERNAL_SERVER_ERROR);
                    }
                } else if ("timeout_listener".equalsIgnoreCase(action)) {
                    if (BarcodeUtility.timeoutListener()) {
                        response.setStatusCode(HttpStatus.SC_OK);
                    } else {
                        response.setStatusCode(HttpStatus.SC_INTERNAL_SERVER_ERROR);
                    }
                } else {
                    response.setStatusCode(HttpStatus.SC_NOT_FOUND);
                    body.append("action '" + action + "' : Not Found");
                }
            } else {
                response.setStatusCode(HttpStatus.SC_NOT_FOUND);
                body.append("No action provided");
            }
        } catch (Exception ex) {
            response.setStatusCode(HttpStatus.SC_INTERNAL_SERVER_ERROR);
            // A null localized message is appended by StringBuilder as the text "null".
            body.append(ex.getLocalizedMessage());
        }

        EntityTemplate entity = new EntityTemplate(new ContentProducer() {
            @Override
            public void writeTo(final OutputStream outstream) throws IOException {

                OutputStreamWriter writer = new OutputStreamWriter(outstream, "UTF-8");
                // The callback name is written only if WebServerHelper accepts it, and the body
                // follows directly with nothing added between them.
                if (WebServerHelper.isCallbackName(ajaxJqueryCallback)) {
                    writer.write(ajaxJqueryCallback);
                }
                writer.write(body.toString());
                // The writer is flushed but not closed, leaving the output stream open.
                writer.flush();
            }
        });
        WebServerHelper.initResponseProperties(response);
        // Any `output` other than "json" or "xml", including the default, is served as text/plain.
        if ("json".equals(output)) {
            entity.setContentType("application/json");
        } else if ("xml".equals(output)) {
            entity.setContentType("text/xml");
        } else {
            entity.setContentType("text/plain");
        }

        response.setEntity(entity);
    }
}
