/*
 * Serves the bundled dlm.ico asset as image/x-icon with status 200 for every request it receives.
 */
package com.belnozo.dxu.web;

import com.belnozo.dxu.DXUApp;
import com.belnozo.dxu.utility.StringUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Map;

import org.apache.http.HttpException;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.entity.ContentProducer;
import org.apache.http.entity.EntityTemplate;
import org.apache.http.protocol.HttpContext;

/**
 * This handler serves the favicon from the assets.
 */
public class FaviconHandler extends AuthHandler {

    @Override
    public void handle(HttpContext context, HttpRequest request, HttpResponse response, Map<String, String> map) throws HttpException, IOException {
        // The asset is opened only when the entity is written. The input is closed in the finally
        // block even if the 2048-byte copy fails, and the buffered output is closed afterwards so
        // its remaining bytes are flushed to the response stream.
        EntityTemplate body = new EntityTemplate(new ContentProducer() {
            public void writeTo(final OutputStream outstream) throws IOException {
                BufferedInputStream is = new BufferedInputStream(DXUApp.getContext().getAssets().open("dlm.ico"));
                BufferedOutputStream os = new BufferedOutputStream(outstream);
                try {
                    StringUtils.copy(is, os, 2048, null);
                } finally {
                    is.close();
                }
                os.close();
            }
        });
        WebServerHelper.initResponseProperties(response);
        body.setContentType("image/x-icon");
        response.setStatusCode(HttpStatus.SC_OK);
        response.setEntity(body);
    }
}
