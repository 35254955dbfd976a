/*
 * Answers any request routed to it with the bundled error.html page, sent as chunked text/html
 * through a producer that streams the asset when the response body is written. The requested URI
 * is first tried as an asset path, with any leading slash removed, and the stream is opened only
 * to be closed again. A failed open is logged, and the page sent is the same either way.
 */
package com.belnozo.dxu.web;

import com.belnozo.dxu.DXUApp;
import com.belnozo.dxu.utility.Logger;
import com.belnozo.dxu.utility.StringUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

import org.apache.http.HttpException;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.entity.ContentProducer;
import org.apache.http.entity.EntityTemplate;
import org.apache.http.protocol.HttpContext;

/**
 * This handler handle every request not properly handled.
 * It redirects to the error page.
 */
public class DefaultHandler extends AuthHandler {

    /**
     * Returns an open asset stream, or null for a blank path or any failure to open it. The caller
     * must close a non-null result.
     */
    private static InputStream getAssetsFile(String path) {
        if (StringUtils.isNotNullOrSpace(path)) {
            try {
                if (path.startsWith("/")) {
                    path = path.substring(1);
                }
                return DXUApp.getContext().getAssets().open(path);
            } catch (Exception ex) {
                Logger.logError(ex);
                ex.printStackTrace();
                return null;
            }
        } else {
            return null;
        }
    }

    @Override
    public void handle(HttpContext context, HttpRequest request, HttpResponse response, Map<String, String> map) throws HttpException, IOException {
        final String path = request.getRequestLine().getUri();
        InputStream is = getAssetsFile(path);
        if (is != null) {
            is.close();
        }
        // The producer runs when the server writes the entity, so error.html is opened on each
        // write, copied through 2048-byte buffers, and then closed.
        EntityTemplate body = new EntityTemplate(new ContentProducer() {
            public void writeTo(final OutputStream outstream) throws IOException {

                InputStream is = DXUApp.getContext().getAssets().open("error.html");
                StringUtils.copy(new BufferedInputStream(is), new BufferedOutputStream(outstream), 2048, null);

                is.close();
                try {
                    Thread.sleep(1);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
        WebServerHelper.initResponseProperties(response);
        String mimeType = "text/html";

        if (StringUtils.isNotNullOrSpace(mimeType)) {
            body.setContentType(mimeType);
        }

        body.setChunked(true);
        response.setEntity(body);
        {
            try {
                Thread.sleep(1);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
