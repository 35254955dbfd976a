/*
 * Runs an embedded HTTP server on its own daemon thread, reading its port from LocalStorage and
 * routing request paths to handler objects through an Apache HttpCore registry. The accept loop in
 * run() gives each accepted socket to a new short-lived thread, which serves one request over a
 * DefaultHttpServerConnection and then closes it. The server must be launched with start(), which
 * sets the keepRunning flag that every loop checks. stopServer() clears that flag and closes the
 * listening socket. A failure to open the socket, or an exception while serving a request, stops
 * this server and asks Android to start ClientService.
 */
package com.belnozo.dxu.web;

import android.content.Intent;
import android.util.Log;

import com.belnozo.dxu.DXUApp;
import com.belnozo.dxu.service.ClientService;
import com.belnozo.dxu.settings.LocalStorage;
import com.belnozo.dxu.utility.Logger;
import com.belnozo.dxusdk.DxuConfig;

import java.io.IOException;
import java.net.BindException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Locale;

import org.apache.http.HttpException;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.impl.DefaultConnectionReuseStrategy;
import org.apache.http.impl.DefaultHttpResponseFactory;
import org.apache.http.impl.DefaultHttpServerConnection;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.BasicHttpProcessor;
import org.apache.http.protocol.HttpContext;
import org.apache.http.protocol.HttpRequestHandler;
import org.apache.http.protocol.HttpRequestHandlerRegistry;
import org.apache.http.protocol.HttpService;
import org.apache.http.protocol.ResponseConnControl;
import org.apache.http.protocol.ResponseContent;
import org.apache.http.protocol.ResponseDate;
import org.apache.http.protocol.ResponseServer;

public class WebServer extends Thread {
    private static final String TAG = "WebServer.java";
    private static final String FAVICON = "/favicon.ico";
    private static final String INFO_XML = "/getinfo";
    private static final String GET_SETTINGS = "/getsettings";
    private static final String GET_EULA = "/geteulasettings";
    private static final String UPLOAD_SETTINGS = "/uploadsettings";
    private static final String PLUGIN_COMMUNICATION = "/postplugindata";
    private static final String SCAN = "/scan";
    private static final String WIFI_SETTINGS = "/wifisettings";
    private static final String INSTALL = "/install";
    private static final String FIRMWARE_UPDATE = "/firmwareupdate";
    private static final String ALL_PATTERN = "*";
    private static final String INDEX_PAGE = "/";

    /**
     * Fallback for the catch-all handler when even the normalized path is not registered, so such
     * requests are answered by a GetInfoHandler.
     */
    private GetInfoHandler _defaultHandler = new GetInfoHandler();

    /**
     * The accept thread reads this flag while start() and stopServer() write it from other
     * threads, which is why it is volatile; both loops in run() exit once it is false.
     */
    private volatile boolean keepRunning = false;

    private ServerSocket serverSocket;

    /**
     * Delay in milliseconds before the outer loop of run() repeats; it grows by 1000 after each
     * pass, and every served connection resets it to 1, so worker threads write it too.
     */
    private int sleepTime = 1;

    /**
     * Parent context: each connection gets its own BasicHttpContext layered over this one, so
     * per-request attributes are not shared between connections.
     */
    private BasicHttpContext httpContext = null;
    private HttpService httpService = null;

    public WebServer() {
        Logger.logEntering();

        this.setName("HTTP_WebServer");

        this.setDaemon(true);

        httpContext = new BasicHttpContext();

        httpService = new HttpService(
                createHttpProcessor(),
                new DefaultConnectionReuseStrategy(),
                new DefaultHttpResponseFactory());

        HttpRequestHandlerRegistry registry = new HttpRequestHandlerRegistry();
        // Catches requests whose raw URI matches no registered path and retries the lookup with a
        // lowercased path. The lookup runs at request time, so handlers registered below this one
        // are found.
        registry.register(ALL_PATTERN, new HttpRequestHandler() {
            public void handle(HttpRequest request,
                               HttpResponse response,
                               HttpContext context) throws HttpException, IOException {
                // For example "/Scan?x=1" is cut at the '?' and lowercased to "/scan", which
                // reaches ScanHandler.
                String uri = request.getRequestLine().getUri().toLowerCase(Locale.ROOT).split("\\?")[0];
                HttpRequestHandler handler = registry.lookup(uri);
                // Because "*" matches any path, looking up an unregistered path returns this
                // handler itself; the identity check stops it from calling itself forever and
                // sends such requests to _defaultHandler.
                if (handler != null && handler != this)
                    handler.handle(request, response, context);
                else
                    _defaultHandler.handle(request, response, context);
            }
        });
        registry.register(GET_SETTINGS, new GetSettingsHandler());
        registry.register(UPLOAD_SETTINGS, new UploadHandler());
        registry.register(INFO_XML, new GetInfoHandler());
        registry.register(SCAN, new ScanHandler());
        registry.register(WIFI_SETTINGS, new WifiSettingsHandler());
        registry.register(PLUGIN_COMMUNICATION, new PluginHandler());
        registry.register(FIRMWARE_UPDATE, new FirmwareUpdateHandler());
        registry.register(GET_EULA, new GetEulaHandler());
        registry.register(INDEX_PAGE, new IndexHandler());
        registry.register(FAVICON, new FaviconHandler());
        registry.register(INSTALL, new InstallHandler());

        httpService.setHandlerResolver(registry);
        httpService.setParams(new BasicHttpParams());
    }

    protected BasicHttpProcessor createHttpProcessor() {
        BasicHttpProcessor httpproc = new BasicHttpProcessor();

        // These interceptors run on every outgoing response; ResponseContent sets Content-Length
        // or Transfer-Encoding from the entity, and ResponseDate adds a Date header.
        httpproc.addInterceptor(new ResponseConnControl());
        httpproc.addInterceptor(new ResponseContent());
        httpproc.addInterceptor(new ResponseDate());
        httpproc.addInterceptor(new ResponseServer());

        return httpproc;
    }

    @Override
    public void run() {
        // Each pass binds a new listening socket on the port currently stored, so a port changed
        // in LocalStorage takes effect on the next pass.
        while (keepRunning) {
            try {
                int port = LocalStorage.getPrimaryHttpPort(DXUApp.getContext());
                serverSocket = new ServerSocket(port);
                serverSocket.setReuseAddress(true);
                serverSocket.setPerformancePreferences(1, 2, 0);
                // accept() gives up after 20 minutes (1,200,000 ms) without a connection; the
                // timeout is caught by the inner loop, which calls accept again.
                serverSocket.setSoTimeout(20 * 60000);
                while (keepRunning) {
                    try {
                        Socket socket = serverSocket.accept();
                        if (keepRunning) {
                            // Nagle's algorithm stays on, latency is ranked above connection time
                            // and bandwidth, and reads on the accepted socket also time out after
                            // 20 minutes.
                            socket.setTcpNoDelay(false);
                            socket.setReuseAddress(true);
                            socket.setPerformancePreferences(1, 2, 0);
                            socket.setSoTimeout(20 * 60 * 1000);

                            // Each connection gets its own thread, so a slow client does not hold
                            // up the accept loop; that thread closes the socket itself.
                            new Thread() {
                                public void run() {
                                    DefaultHttpServerConnection serverConnection = null;

                                    try {
                                        sleepTime = 1;
                                        serverConnection = new DefaultHttpServerConnection();
                                        serverConnection.bind(socket, new BasicHttpParams());

                                        // handleRequest is called once, so only one request is
                                        // served per connection even when keep-alive would be
                                        // allowed; the finally block then closes it.
                                        httpService.handleRequest(serverConnection, new BasicHttpContext(httpContext));
                                    } catch (Exception e) {
                                        // On failure the connection and socket are closed, then
                                        // restartWebserver stops the whole server, not only this
                                        // connection.
                                        try {
                                            serverConnection.shutdown();
                                            WebServerHelper.close(serverConnection);
                                        } catch (Throwable t) {
                                            Log.e(TAG, "Failed to shutdown DefaultHttpServerConnection.", t);
                                        }
                                        WebServerHelper.close(socket);
                                        restartWebserver(e);
                                    } finally {
                                        try {
                                            if (serverConnection != null) {
                                                serverConnection.shutdown();
                                                WebServerHelper.close(serverConnection);
                                            }
                                        } catch (Exception e) {
                                            Logger.logError(e);
                                        }
                                        WebServerHelper.close(socket);
                                    }
                                }
                            }.start();
                        }
                    } catch (Exception e) {
                        // stopServer() closing the listening socket also lands here; after
                        // logging, the inner loop sees the cleared flag and ends.
                        Log.e(TAG, "Exception happened while trying to accept http request.", e);
                        Logger.logError(e);
                    }
                }
            } catch (BindException e) {
                // The stored port could not be bound, so it is reset to DxuConfig.DEVICE_HTTP_PORT
                // for the next bind; this catch must precede its superclass IOException.
                LocalStorage.setPrimaryHttpPort(DXUApp.getContext(), DxuConfig.DEVICE_HTTP_PORT);
                restartWebserver(e);
            } catch (IOException e) {
                restartWebserver(e);
            } finally {
                WebServerHelper.close(serverSocket);
            }

            try {
                // Backoff between passes is 1 ms, then 1001 ms, then 2001 ms and so on, unless a
                // served connection resets it; after restartWebserver the flag is false, so the
                // loop ends after this sleep.
                Thread.sleep(sleepTime);
                sleepTime = sleepTime + 1000;
            } catch (InterruptedException e) {
                Log.e(TAG, "Error while starting the webserver.", e);
                Logger.logError(e);
            }
        }
    }

    protected void finalize() throws Throwable {
        stopServer();
        super.finalize();
    }

    /**
     * The flag is set before the thread starts so that run() does not find it false on its first
     * check and exit at once.
     */
    public synchronized void start() {
        keepRunning = true;
        super.start();
    }

    public boolean isRunning() {
        // Returns false as soon as stopServer() clears the flag, even while the thread is still
        // finishing.
        return keepRunning && isAlive();
    }

    public synchronized void stopServer() {
        keepRunning = false;
        WebServerHelper.close(serverSocket);
    }

    private void restartWebserver(Exception e) {
        try {
            Log.e(TAG, "Exception happened in webserver, restarting.", e);
            // finalize() calls stopServer(), which clears the flag and closes the listening
            // socket, so this thread's loops end; ClientService is then started through the
            // application context.
            finalize();
            DXUApp.getContext().startService(new Intent(DXUApp.getContext(), ClientService.class));
        } catch (Throwable e1) {
            Log.e(TAG, "Failed to restart webserver.", e1);
        }
    }
}
