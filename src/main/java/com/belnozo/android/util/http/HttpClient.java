/*
 * Performs one blocking HTTP or HTTPS request and reports how it went as an immutable Result
 * instead of throwing. The main doIt overload opens a connection, directly or through an HTTP
 * proxy taken from system properties. When security is overridden, it installs an all-accepting
 * SSL context. It then applies headers and a timeout, lets a Feeder write the request body, and
 * records the status and headers. Last, it lets an Eater consume the response body. Caught errors
 * become FAILURE or TIMEOUT, and subclasses decide what counts as success by overriding
 * onValidate.
 */
package com.belnozo.android.util.http;

import android.util.ArrayMap;
import android.util.Log;

import com.belnozo.android.util.StopWatch;
import com.belnozo.android.util.net.AcceptAllTrustManager;
import com.belnozo.android.util.net.AllHostNameVerifier;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

public class HttpClient {

    private static final String TAG = "HttpClient";

    /**
     * Defaults used by the no-argument constructor: proxy detection on, certificate and host
     * checks left to the platform, and the protocol name given to SSLContext.getInstance only when
     * security is overridden.
     */
    private static final boolean DEFAULT_DETECT_PROXY = true;
    private static final boolean DEFAULT_OVERRIDE_SECURITY = false;
    private static final String DEFAULT_PROTOCOL = "SSL";

    private static final String PROPERTY_HTTP_PROXY_HOST = "http.proxyHost";
    private static final String PROPERTY_HTTP_PROXY_PORT = "http.proxyPort";

    /**
     * Static, shared and mutable, so a put made anywhere affects every later request that passes
     * this map as its headers.
     */
    public static final Map<String, String> DEFAULT_HEADERS = new HashMap<>();

    static {
        DEFAULT_HEADERS.put("Connection", "close");
    }

    private final boolean _detectProxy;
    private final boolean _overrideSecurity;
    private final String _secureProtocol;

    public HttpClient() {
        this(DEFAULT_DETECT_PROXY, DEFAULT_OVERRIDE_SECURITY, DEFAULT_PROTOCOL);
    }

    public HttpClient(boolean detectProxy, boolean overrideSecurity, String secureProtocol) {
        _detectProxy = detectProxy;
        _overrideSecurity = overrideSecurity;
        _secureProtocol = secureProtocol;
    }

    /**
     * No body is sent and no body is read, so only the status, length and headers are collected.
     */
    public HttpClient.Result doIt( String method, String url, Map<String,String> headers,
                                   int timeout ) {

        return doIt( method, url, headers, null, null, timeout );
    }

    public HttpClient.Result doIt( String method, String url, Map<String,String> headers,
                                   HttpClient.Feeder feeder, int timeout ) {

        return doIt( method, url, headers, feeder, null, timeout );
    }

    public HttpClient.Result doIt( String method, String url, Map<String,String> headers,
                                   HttpClient.Eater eater, int timeout ) {

        return doIt( method, url, headers, null, eater, timeout );
    }

    /**
     * The main overload that the others delegate to. A MalformedURLException from new URL is an
     * IOException, so a bad URL ends as FAILURE rather than being thrown.
     */
    public HttpClient.Result doIt( String method, String url, Map<String,String> headers,
                                   HttpClient.Feeder feeder, HttpClient.Eater eater, int timeout ) {

        HttpClient.Outcomes outcome = HttpClient.Outcomes.FAILURE;
        StopWatch stopWatch = new StopWatch();

        // -1 marks a value never reached. For example, a failed connect leaves all four at -1, and
        // bytesWritten stays -1 whenever no feeder is given.
        int statusCode = -1;
        int contentLength = -1;
        int bytesWritten = -1;
        int bytesRead = -1;

        Map<String,List<String>> responseHeaders = null;

        HttpURLConnection conn = null;

        try {
            Log.d( TAG, String.format( "connecting to '%s'", url ) );
            conn = (HttpURLConnection) openConnection( new URL( url ), _detectProxy );

            // accept any certificate and host name when overriding security
            if( _overrideSecurity && conn instanceof HttpsURLConnection ) {

                HttpsURLConnection httpsConn = (HttpsURLConnection) conn;

                // NoSuchAlgorithmException or KeyManagementException from here are
                // GeneralSecurityExceptions and end as FAILURE.
                final SSLContext ctx = SSLContext.getInstance( _secureProtocol );
                ctx.init( null, new TrustManager[] { new AcceptAllTrustManager() },
                          new SecureRandom() );

                httpsConn.setSSLSocketFactory( ctx.getSocketFactory() );
                httpsConn.setHostnameVerifier( new AllHostNameVerifier() );
            }

            // Output is enabled only when there is a body, because getOutputStream throws a
            // ProtocolException on a connection without doOutput.
            conn.setDoOutput( feeder != null );
            conn.setUseCaches( false );

            // The same value bounds both connecting and each read, in milliseconds; zero means
            // wait without limit.
            conn.setConnectTimeout( timeout );
            conn.setReadTimeout( timeout );
            conn.setRequestMethod( method );

            // Headers must be set before connect(), after which setRequestProperty throws
            // IllegalStateException.
            for( Map.Entry<String,String> entry : headers.entrySet() ) {
                conn.setRequestProperty( entry.getKey(), entry.getValue() );
            }

            conn.connect();

            if( feeder != null ) {
                // try-with-resources closes the stream, finishing the body before getResponseCode
                // asks for the reply.
                try( OutputStream out = conn.getOutputStream() ) {
                    bytesWritten = feeder.doOutput( out );
                    Log.d( TAG, String.format( "sent %d byte(s)", bytesWritten ) );
                }
            }

            // contentLength is -1 when the server sends no Content-Length, as with chunked
            // replies.
            statusCode = conn.getResponseCode();
            contentLength = conn.getContentLength();

            responseHeaders = conn.getHeaderFields();

            Log.d( TAG, String.format( "status code is %d", statusCode ) );
            Log.d( TAG, String.format( "content-type is '%s'", conn.getContentType() ) );
            Log.d( TAG, String.format( "content-length is %d byte(s)", contentLength ) );

            if( eater != null ) {
                // getInputStream throws for error statuses such as 404. With an eater, such a
                // reply therefore ends as FAILURE even though statusCode was already recorded.
                try( InputStream in = conn.getInputStream() ) {
                    bytesRead = eater.doInput( in, contentLength );
                    Log.d( TAG, String.format( "received %d byte(s)", bytesRead ) );
                }
            }

            // SUCCESS requires both that no exception occurred and that onValidate approves.
            if( onValidate( statusCode, contentLength, bytesRead ) ) {
                outcome = HttpClient.Outcomes.SUCCESS;
            }

        } catch( GeneralSecurityException e ) {
            Log.e( TAG, "general security exception", e );

        } catch( SocketTimeoutException e ) {
            // Caught before IOException, of which it is a subclass, so that timeouts are reported
            // apart from other I/O errors.
            Log.e( TAG, "socket timeout exception", e );
            outcome = HttpClient.Outcomes.TIMEOUT;

        } catch( IOException e ) {
            Log.e( TAG, "i/o exception", e );

        } finally {
            if( conn != null ) {
                // Runs on every path once a connection exists, including when a runtime exception
                // propagates.
                conn.disconnect();
            }
        }

        // Covers everything from the stopwatch created at entry through disconnect, including
        // proxy lookup and body transfer.
        long elapsed = stopWatch.ticks();
        Log.d( TAG, String.format( "completed w/ '%s' in %dms", outcome, elapsed ) );

        // responseHeaders is still null if the request failed before a reply; Result then holds no
        // headers.
        return new HttpClient.Result( outcome, statusCode, responseHeaders, contentLength,
                                      bytesWritten, bytesRead, elapsed );
    }

    //
    // when detecting proxy, only HTTP proxies are checked
    //

    public static URLConnection openConnection( URL url, boolean detectProxy ) throws IOException {

        Proxy proxy = null;

        if( detectProxy ) {

            String host = System.getProperty( PROPERTY_HTTP_PROXY_HOST, "" );
            String port = System.getProperty( PROPERTY_HTTP_PROXY_PORT, "" );

            // Both properties must be non-empty. A non-numeric port makes parseInt throw
            // NumberFormatException, which is not an IOException and so propagates out of doIt.
            if( !host.isEmpty() && !port.isEmpty() ) {
                proxy = new Proxy( Proxy.Type.HTTP, new InetSocketAddress( host, Integer.parseInt( port ) ) );
                Log.d( TAG, String.format( "using proxy '%s'", proxy.toString() ) );
            }
        }

        return( proxy != null ? url.openConnection( proxy ) : url.openConnection() );
    }

    /**
     * By default only 200 counts, so a 201 or 204 reply yields FAILURE even with no exception. The
     * length and byte counts are passed for overrides to use.
     */
    protected boolean onValidate( int statusCode, int contentLength, int bytesRead ) {
        return( statusCode == HttpURLConnection.HTTP_OK );
    }

    /**
     * TIMEOUT comes only from SocketTimeoutException; every other caught error leaves FAILURE.
     */
    public enum Outcomes {
        SUCCESS,
        FAILURE,
        TIMEOUT
    }

    public static class Result {

        /**
         * A ready-made failure with zero counts rather than -1 and an empty header map.
         */
        public static final Result NULL = new Result( Outcomes.FAILURE, 0, new ArrayMap<>(), 0, 0, 0, 0 );

        private final Outcomes _outcome;
        private final int _statusCode;
        /**
         * Holds one value per header name; the status line sits under HttpURLConnection's null
         * key, which HashMap accepts.
         */
        private final Map<String,String> _headers = new HashMap<>();
        private final int _contentLength;
        private final int _bytesWritten;
        private final int _bytesRead;
        private final long _ticks;

        public Result( HttpClient.Outcomes outcome, int statusCode,
                       Map<String,List<String>> headers, int contentLength,
                       int bytesWritten, int bytesRead, long ticks ) {

            _outcome = outcome;
            _statusCode = statusCode;

            if( headers != null ) {
                for( Map.Entry<String,List<String>> entry : headers.entrySet() ) {
                    // Only the first listed value is kept, so of two Set-Cookie headers just the
                    // first survives.
                    _headers.put( entry.getKey(), entry.getValue().get( 0 ) );
                }
            }

            _contentLength = contentLength;
            _bytesWritten = bytesWritten;
            _bytesRead = bytesRead;
            _ticks = ticks;
        }

        public HttpClient.Outcomes getOutcome() {
            return _outcome;
        }

        public boolean isSuccessful() {
            return _outcome == HttpClient.Outcomes.SUCCESS;
        }

        public int getStatusCode() {
            return _statusCode;
        }

        /**
         * Lookup is case-sensitive, as with any HashMap, so the name must match the server's
         * spelling; an absent name gives null.
         */
        public String getHeader( String name ) {
            return _headers.get( name );
        }

        public int getContentLength() {
            return _contentLength;
        }

        public int getBytesWritten() {
            return _bytesWritten;
        }

        public int getBytesRead() {
            return _bytesRead;
        }

        /**
         * Elapsed time as reported by StopWatch.ticks() when doIt finished.
         */
        public long getTicks()  {
            return _ticks;
        }
    }

    public interface Feeder {
        /**
         * Returns the number of bytes written, which doIt only records and logs.
         */
        int doOutput( OutputStream out ) throws IOException;
    }

    public interface Eater {
        /**
         * Receives the declared length, -1 when unknown, and returns the number of bytes it read,
         * which is passed on to onValidate.
         */
        int doInput( InputStream in, int contentLength ) throws IOException;
    }

}
