/*
 * Gates each request through optional HTTP Basic authentication before handing it to a subclass,
 * and gives subclasses typed lookups into the query parameters. The final handle reads the
 * authentication setting on every request. When it is off, or when the Authorization header
 * matches the stored credentials, it builds a parameter map with lowercase keys and calls the
 * abstract handle with it. Subclasses then read values through the getRequestParameter overloads,
 * which lowercase the requested name so that lookups ignore case.
 */
package com.belnozo.dxu.web;

import android.util.Base64;

import com.belnozo.dxu.DXUApp;
import com.belnozo.dxu.settings.LocalStorage;
import com.belnozo.dxu.utility.StringUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpException;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.protocol.HttpContext;
import org.apache.http.protocol.HttpRequestHandler;

public abstract class AuthHandler implements HttpRequestHandler {

    /**
     * A request with no Authorization header gets 401 with a Basic challenge so the client can
     * prompt for credentials. A header that fails the check gets 403, and the subclass is never
     * called in either case.
     */
    @Override
    public final void handle(HttpRequest request, HttpResponse response, HttpContext context) throws HttpException, IOException {
        //If its required check if authentication is passed
        Map<String, String> map = new HashMap<>();
        if (LocalStorage.isAuthenticationRequired(DXUApp.getContext())) {
            Header authHeader = request.getFirstHeader("Authorization");
            if (authHeader == null) {
                response.addHeader("WWW-Authenticate", "Basic realm=\"Please Sign in to continue\"");
                response.setStatusCode(HttpStatus.SC_UNAUTHORIZED);
            } else if (isAuthorised(authHeader.getValue())) {
                indexParams(request, map);
                //If authentication is ok, serve the original request
                handle(context, request, response, map);
            } else {
                //If authentication is not ok, serve an authentication required error
                response.setStatusCode(HttpStatus.SC_FORBIDDEN);
            }
        } else {
            indexParams(request, map);
            handle(context, request, response, map);
        }
    }

    /**
     * Each subclass implements this, and it receives the map filled by indexParams, whose keys are
     * all lowercase.
     */
    public abstract void handle(HttpContext context, HttpRequest request, HttpResponse response, Map<String, String> params) throws HttpException, IOException;

    /**
     * The map is cleared first so a reused map holds only this request's parameters, and a null
     * request leaves it empty. Keys are lowercased with Locale.US and values are kept as parsed,
     * so "?Name=Bob" stores name -> Bob.
     */
    public static void indexParams(HttpRequest request, Map<String, String> map) {
        map.clear();
        if (request != null) {
            final Map<String, String> params = WebServerHelper.getParametersFromUrl(request.getRequestLine().getUri());
            if (params != null && !params.isEmpty()) {
                for (Map.Entry<String, String> param : params.entrySet())
                    map.put(param.getKey().toLowerCase(Locale.US), param.getValue());
            }
        }
    }

    /**
     * Only a "Basic " header whose Base64 payload decodes to user:password is accepted. Splitting
     * with a limit of 2 keeps any further colons in the password, so "admin:a:b" gives user admin
     * and password a:b. The username is compared ignoring case and the password exactly, and
     * Base64 that cannot be decoded gives false.
     */
    private boolean isAuthorised(String authorizationString) {
        if (StringUtils.isNotNullOrSpace(authorizationString) && authorizationString.startsWith("Basic ")) {
            String encodedBase64Token = authorizationString.substring(6);
            byte[] decodedBytes;
            try {
                decodedBytes = Base64.decode(encodedBase64Token, Base64.DEFAULT);
            } catch (IllegalArgumentException e) {
                return false;
            }
            String username_password_string = new String(decodedBytes);
            if (StringUtils.isNotNullOrSpace(username_password_string) && username_password_string.contains(":")) {
                String[] credentials = username_password_string.split(":", 2);
                return (credentials.length == 2 && credentials[0].equalsIgnoreCase(LocalStorage.getAuthenticationUsername(DXUApp.getContext())) &&
                        credentials[1].equals(LocalStorage.getAuthenticationPassword(DXUApp.getContext())));
            }
        }
        return false;
    }

    /**
     * Boolean.parseBoolean returns true only for "true" in any case, so "1" or "yes" give false.
     * An absent name gives the default.
     */
    protected boolean getRequestParameter(String paramName, boolean defaultValue, Map<String, String> map) {
        paramName = paramName.toLowerCase(Locale.US);
        if (map.containsKey(paramName)) {
            return Boolean.parseBoolean(map.get(paramName));
        } else {
            return defaultValue;
        }
    }

    /**
     * A present value is parsed by StringUtils.parseInt, with the default passed along.
     */
    protected int getRequestParameter(String paramName, int defaultValue, Map<String, String> map) {
        paramName = paramName.toLowerCase(Locale.US);
        if (map.containsKey(paramName)) {
            return StringUtils.parseInt(map.get(paramName), defaultValue);
        } else {
            return defaultValue;
        }
    }

    protected static String getRequestParameter(String paramName, String defaultValue, Map<String, String> map) {
        paramName = paramName.toLowerCase(Locale.US);
        if (map.containsKey(paramName)) {
            return map.get(paramName);
        } else {
            return defaultValue;
        }
    }

    /**
     * Unlike the String overload, an absent name gives null rather than the default.
     */
    protected static String getRequestParameterForBinary(String paramName, String defaultValue, Map<String, String> map) {
        paramName = paramName.toLowerCase(Locale.US);
        if (map.containsKey(paramName)) {
            return map.get(paramName);
        } else {
            return null;
        }
    }
}
