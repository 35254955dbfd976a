/*
 * Serves a EULA as XML, choosing which application's EULA to fetch from the request's headers. The
 * handler reads timeout (default 30000) and locale (default the US locale string) from params. It
 * checks whether headers named surelock or surefox are present and turns that into a request type.
 * The fetch and write are deferred into the entity's content producer, so Config.GetEula runs only
 * when the response body is streamed.
 */
package com.belnozo.dxu.web;

import com.belnozo.dxu.model.Config;
import com.belnozo.dxu.utility.StringUtils;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpException;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.entity.ContentProducer;
import org.apache.http.entity.EntityTemplate;
import org.apache.http.protocol.HttpContext;

public class GetEulaHandler extends AuthHandler {

	@Override
	public void handle(HttpContext context, HttpRequest request, HttpResponse response, Map<String, String> params)
			throws HttpException, IOException {
		getRequestParameter("callback", null, params);
		final int timeout = getRequestParameter("timeout", 30000, params);
		final String locale = getRequestParameter("locale", Locale.US.toString(), params);

		Header[] headers = request.getAllHeaders();
		List<String> applications = new ArrayList<String>();

		// Only the header names matter, compared case-insensitively; header values are ignored and
		// repeated headers just add duplicate list entries.
		if (headers != null && headers.length > 0) {
			for (Header header : headers) {
				if (header.getName().toString().equalsIgnoreCase("surelock")) {
					applications.add("surelock");

				} else if (header.getName().toString().equalsIgnoreCase("surefox")) {
					applications.add("surefox");

				}
			}
		}

		// 1 = SureLock, 2 = SureFox, 3 = both
		int requestType = 3;
		// Example: both headers give 3, only surefox gives 2, only surelock gives 1; with neither
		// header the initial 3 stands, so both EULAs are requested.
		if (applications.contains("surefox") && applications.contains("surelock")) {
			requestType = 3;
		}else if(applications.contains("surefox")){
			requestType = 2;
		}else if(applications.contains("surelock")){
			requestType = 1;
		}
		// Copied into a final local so the anonymous producer below can capture it.
		final int type = requestType;

		EntityTemplate et = new EntityTemplate(new ContentProducer() {
			@Override
			public synchronized void writeTo(OutputStream outputStream) throws IOException {
				BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(outputStream, "UTF-8"));
				String response;

				// Fetch EULA for the requested applications
				response = Config.GetEula(timeout, locale, type);

				// Output response message
				if (response != null) {
					// A null EULA skips this block and leaves an empty body, but the writer is
					// still flushed and closed.
					try {
						writer.write(response);
					} catch (Exception e) {
						e.printStackTrace();
						try {
							// The error XML goes to the same writer, after any partial EULA text
							// already written.
							writer.write(StringUtils.getErrorXml(StringUtils.getStacktrace(e)));
						} catch (Exception es) {
							es.printStackTrace();
						}
					}
				}

				// Close writer
				writer.flush();
				writer.close();
			}
		});

		// The entity is built lazily, so handle returns before any EULA lookup has happened.
		WebServerHelper.initResponseProperties(response);
		et.setContentType("text/xml");
		response.setEntity(et);
	}
}
