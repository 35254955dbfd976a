/*
 * Returns every setting as serialized XML, optionally compressed, with an optional callback
 * prefix. The handler reads timeout, locale, valuesonly, zip and includebinaries from params, each
 * with a default. When the entity is streamed, it gathers settings from Config and serializes
 * them. It then passes the result through modifyConfiguration with the values-only and binaries
 * flags. The zip flag selects both the body encoding and the content type.
 */
package com.belnozo.dxu.web;

import com.belnozo.dxu.DXUApp;
import com.belnozo.dxu.model.Config;
import com.belnozo.dxu.utility.JavaUtils;
import com.belnozo.dxu.utility.StringUtils;
import com.belnozo.dxu.xmlengine.Serialization;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.Locale;
import java.util.Map;

import org.apache.http.HttpException;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.entity.ContentProducer;
import org.apache.http.entity.EntityTemplate;
import org.apache.http.protocol.HttpContext;

public class GetSettingsHandler extends AuthHandler {
	@Override
	public void handle(HttpContext context, HttpRequest request, HttpResponse response, Map<String, String> params)
			throws HttpException, IOException {
		final String ajaxJqueryCallback = getRequestParameter("callback", null, params);
		final int timeout = getRequestParameter("timeout", 30000, params);
		final String locale = getRequestParameter("locale", Locale.US.toString(), params);
		// The three boolean options default to false when absent.
		final boolean valuesOnly = getRequestParameter("valuesonly", false, params);
		final boolean requiresZip = getRequestParameter("zip", false, params);
		final boolean includeBinaries = getRequestParameter("includebinaries", false, params);

		EntityTemplate et = new EntityTemplate(new ContentProducer() {
			@Override
			public synchronized void writeTo(OutputStream outputStream) throws IOException {
				BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(outputStream, "UTF-8"));
				if (WebServerHelper.isCallbackName(ajaxJqueryCallback)) {
					writer.write(ajaxJqueryCallback);
				}

				// Get all settings and serialize them
				String response = Serialization.fromConfig(
						Config.getAllSettings(DXUApp.getContext(), timeout, locale, valuesOnly));
				// Serialization happens first, and modifyConfiguration then rewrites that XML
				// string; its result may be null, which yields an empty body.
				response = Config.modifyConfiguration(response, valuesOnly, includeBinaries);

				// Output response message
				if (response != null) {
					try {
						if (requiresZip) {
							// Flushing first pushes any buffered callback text onto the stream
							// ahead of the compressed bytes, which bypass the writer.
							writer.flush();
							// ISO-8859-1 maps each char from 0 to 255 to exactly one byte, so the
							// compressed String turns back into its raw bytes unchanged.
							outputStream.write(JavaUtils.compress(response).getBytes("ISO-8859-1"));

						} else {
							writer.write(response);
						}

					} catch (Exception e) {
						e.printStackTrace();
						try {
							// On failure the error XML is appended after whatever output was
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

		WebServerHelper.initResponseProperties(response);
		// The content type tracks the zip flag so clients can tell compressed bodies from XML.
		if (requiresZip) {
			et.setContentType("application/zip");
		} else {
			et.setContentType("text/xml");
		}
		response.setEntity(et);
	}
}
