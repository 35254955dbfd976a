/*
 * Looks up the stored password of one Wi-Fi network, but only for requests that arrive over a
 * loopback connection and carry a Host header naming this machine. The JSON body is built from
 * SettingsHelper only when the response entity is written, and only the first stored Wi-Fi config
 * is compared with the requested ssid.
 */
package com.belnozo.dxu.web;

import android.content.Context;

import com.belnozo.dxu.DXUApp;
import com.belnozo.dxu.model.WifiSettingsJson;
import com.belnozo.dxu.settings.LocalStorage;
import com.belnozo.dxu.settings.SettingsHelper;
import com.belnozo.dxusdk.model.WifiConfig;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpException;
import org.apache.http.HttpInetConnection;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.entity.ContentProducer;
import org.apache.http.entity.EntityTemplate;
import org.apache.http.protocol.ExecutionContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.protocol.HttpRequestHandler;

public class WifiSettingsHandler implements HttpRequestHandler {

    /**
     * The server connection is kept in the context under ExecutionContext.HTTP_CONNECTION; with no
     * context, or when it is not an HttpInetConnection, the peer is treated as not local.
     */
    private static boolean isLoopbackConnection(HttpContext context) {
        Object conn = context != null ? context.getAttribute(ExecutionContext.HTTP_CONNECTION) : null;
        if (!(conn instanceof HttpInetConnection)) {
            return false;
        }
        InetAddress remote = ((HttpInetConnection) conn).getRemoteAddress();
        return remote != null && remote.isLoopbackAddress();
    }

    @Override
    public void handle(HttpRequest request, HttpResponse response, HttpContext context) throws HttpException, IOException {
        HashMap<String, String> params = new HashMap<String, String>();
        Header[] headers = request.getAllHeaders();
        String host = null;
        if (headers != null) {
            // Header names are matched ignoring case, and only the first Host header counts.
            for (Header header : headers) {
                if (header.getName().equalsIgnoreCase("Host")) {
                    host = header.getValue();
                    break;
                }
            }
        }
        // Only requests coming from and addressed to the local host are served
        if (!isLoopbackConnection(context)
                || host == null
                || (!host.equals("localhost:" + LocalStorage.getPrimaryHttpPort(DXUApp.getContext()))
                && !host.equals("127.0.0.1:" + LocalStorage.getPrimaryHttpPort(DXUApp.getContext()))
                && !host.equals("localhost")
                && !host.equals("127.0.0.1"))) {
            WebServerHelper.initResponseProperties(response);
            response.setStatusCode(HttpStatus.SC_NOT_FOUND);
        } else {
            AuthHandler.indexParams(request, params);
            // A missing ssid stays null and never equals a stored ssid, so when configs exist the
            // reply reports isFound false.
            final String ssid = AuthHandler.getRequestParameter("ssid", null, params);

            // The producer runs when HttpService writes the response, so the stored settings are
            // read at send time, not when handle returns.
            EntityTemplate body = new EntityTemplate(new ContentProducer() {
                public void writeTo(final OutputStream outstream) throws IOException {
                    Writer writer = new OutputStreamWriter(outstream, "UTF-8");
                    List<WifiConfig> listConfigs = SettingsHelper.getWifiConfigWithPassword((Context) DXUApp.getContext());
                    WifiSettingsJson wifiSettings = new WifiSettingsJson();

                    // With no stored configs no field is set here, so the JSON carries
                    // WifiSettingsJson's defaults.
                    if (listConfigs.size() > 0) {
                        WifiConfig tempConfig = listConfigs.get(0);

                        // Only the first config is checked, so asking for a network stored second
                        // yields isFound false.
                        if (tempConfig.ssid.equals(ssid)) {
                            wifiSettings.password = tempConfig.pwd;
                            wifiSettings.ssid = tempConfig.ssid;
                            wifiSettings.isFound = true;
                        } else {
                            wifiSettings.isFound = false;
                        }
                    }

                    writer.write(new Gson().toJson(wifiSettings));
                    writer.flush();
                    writer.close();
                }
            });

            WebServerHelper.initResponseProperties(response);
            body.setContentType("application/json");
            response.setEntity(body);
        }
    }
}
