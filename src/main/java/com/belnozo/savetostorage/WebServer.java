/*
 * Daemon thread serving HTTP on loopback port 12345 with Apache HttpCore. Requests are resolved
 * through a registry: /write goes to WriteHandler, and a catch-all lowercases the URI and looks it
 * up again. Each accepted socket gets its own thread, which binds a connection and serves one
 * request through the shared HttpService and HttpContext, then closes. The outer loop reopens the
 * server socket after any failure, with a growing delay. start() sets keepRunning before the
 * thread begins, and stopServer() clears it and closes the server socket so that a blocked accept
 * returns.
 */
package com.belnozo.savetostorage;

import java.io.IOException;
import java.net.InetAddress;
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

    private static final String WRITE = "/write";

    private ServerSocket serverSocket;
    /**
     * volatile so that the accept loop sees a stop requested from another thread.
     */
    private volatile boolean keepRunning = false;
    private BasicHttpContext httpContext = null;
    private HttpService httpService = null;
    /**
     * Back-off delay in ms. It grows by 1000 on each reopen of the server socket and returns to 1
     * each time a connection is serviced; for example, 1, 1001, 2001.
     */
    private int sleepTime = 1;

    public WebServer() {

        // Set up the thread
        setName("HTTP_WebServer");
        // Daemon, so this thread does not keep the process alive on its own.
        setDaemon(true);

        // Set up the request handlers
        httpContext = new BasicHttpContext();
        httpService = new HttpService(createHttpProcessor(), new DefaultConnectionReuseStrategy(),
                new DefaultHttpResponseFactory());
        final HttpRequestHandlerRegistry registry = new HttpRequestHandlerRegistry();
        registry.register(WRITE, new WriteHandler());

        registry.register("*", new HttpRequestHandler() {
            /**
             * Handle all other possible requests here
             */
            @Override
            public void handle(HttpRequest request, HttpResponse response, HttpContext context) throws HttpException, IOException {

                // Dispatch to the handler registered for the lower-cased URI, if any
                String target = request.getRequestLine().getUri().toLowerCase(Locale.US);
                HttpRequestHandler handler = registry.lookup(target);
                // Skipping this handler avoids endless recursion when the lowercased URI also
                // resolves to the wildcard. With no match, no handler writes to the response.
                if (handler != null && handler != this) {
                    handler.handle(request, response, context);
                }
            }
        });

        httpService.setHandlerResolver(registry);
        httpService.setParams(new BasicHttpParams());
    }

    /**
     * Response interceptors that fill in standard headers on every response; protected so that a
     * subclass can change the chain.
     */
    protected BasicHttpProcessor createHttpProcessor() {
        // Set up the HTTP protocol processor
        final BasicHttpProcessor httpproc = new BasicHttpProcessor();
        httpproc.addInterceptor(new ResponseConnControl());
        httpproc.addInterceptor(new ResponseContent());
        httpproc.addInterceptor(new ResponseDate());
        httpproc.addInterceptor(new ResponseServer());
        return httpproc;
    }

    @Override
    public void run() {
        while (keepRunning) {
            try {
                // Only the app's own relays post here, to localhost
                serverSocket = new ServerSocket(12345, 50, InetAddress.getLoopbackAddress());
                serverSocket.setReuseAddress(true);
                // The arguments rank connection time, latency and bandwidth; latency weighs most
                // here.
                serverSocket.setPerformancePreferences(1, 2, 0);

                // Socket will timeout after this ms to release resources
                serverSocket.setSoTimeout(1800000); //30 minutes

                while (keepRunning) {
                    try {
                        final Socket socket = serverSocket.accept();
                        // A connection accepted while stopping is not serviced.
                        if (keepRunning == false) {
                            break;
                        }
                        socket.setTcpNoDelay(false);
                        socket.setReuseAddress(true);
                        socket.setPerformancePreferences(1, 2, 0);

                        // Socket will timeout after this ms to release resources
                        socket.setSoTimeout(1800000); //30 minutes

                        // Process each request via a separate thread
                        new Thread() {
                            @Override
                            public void run() {
                                DefaultHttpServerConnection connServer = null;
                                try {

                                    // Reset sleep time
                                    sleepTime = 1;

                                    // Set up the connection
                                    connServer = new DefaultHttpServerConnection();
                                    connServer.bind(socket, new BasicHttpParams());

                                    // Service the request
                                    httpService.handleRequest(connServer, httpContext);

                                } catch (Exception ex) {
                                    // ignore
                                } finally {
                                    try {
                                        if (connServer != null) {
                                            connServer.shutdown();
                                            Close(connServer);
                                        }
                                    } catch (Exception ex) {
                                    }

                                    // The raw socket is closed even if binding or shutting down
                                    // the connection failed.
                                    Close(socket);
                                }
                            }
                        }.start();

                    } catch (Exception e) {
                    }
                }

            } catch (IOException e) {
            } finally {
                // Runs on every exit from the inner loop, including a failed bind such as a port
                // already in use, before the back-off.
                Close(serverSocket);
            }

            // Back off before reopening the server socket
            try {
                Thread.sleep(sleepTime);
                sleepTime += 1000;
            } catch (InterruptedException e) {
            }
        }
    }

    private void Close(ServerSocket obj) {
        if (obj == null) {
            return;
        }
        try {
            obj.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void finalize() throws Throwable {
        // Stops the server if this object is collected without an explicit stop.
        stopServer();
        super.finalize();
    }

    private void Close(DefaultHttpServerConnection obj) {
        if (obj == null) {
            return;
        }
        try {
            obj.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void Close(Socket obj) {
        if (obj == null) {
            return;
        }
        try {
            obj.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public synchronized void start() {
        // Set before super.start() so that the run loop's condition is already true when the
        // thread begins.
        keepRunning = true;
        super.start();
    }

    public boolean isRunning() {
        // False after stopServer() even while the thread is still winding down, because
        // keepRunning is checked first.
        return keepRunning && isAlive();
    }

    public synchronized void stopServer() {
        keepRunning = false;
        // Closing the socket makes a blocked accept throw, so the loops see keepRunning as false
        // promptly.
        Close(serverSocket);
    }

    /**
     * Shared by handlers: disables caching in HTTP/1.1 and 1.0 clients and lets any origin send
     * POST or GET with a Content-Type header.
     */
    public static void initResponseProperties(HttpResponse response) {
        response.setHeader("Cache-control", "no-cache, no-store, must-revalidate");
        response.setHeader("Pragma", "no-cache");
        response.setHeader("Expires", "0");
        response.setHeader("Access-Control-Allow-Origin", "*");
        response.setHeader("Access-Control-Allow-Methods", "POST, GET");
        response.setHeader("Access-Control-Allow-Headers", "Content-Type");
    }
}
