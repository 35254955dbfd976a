/*
 * Serves the HTML home page, either a custom index.html from a configured directory or the bundled
 * index.html asset. The file is chosen and streamed only when the response entity is written,
 * using a 2048-byte copy buffer. Errors are printed and the streams are closed.
 */
package com.belnozo.dxu.web;

import com.belnozo.dxu.DXUApp;
import com.belnozo.dxu.settings.LocalStorage;
import com.belnozo.dxu.utility.StringUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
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

public class IndexHandler extends AuthHandler {
	@Override
	public void handle(HttpContext context, HttpRequest request, HttpResponse response, Map<String, String> params)
			throws HttpException, IOException {
		EntityTemplate et = new EntityTemplate(new ContentProducer() {
			@Override
			public void writeTo(OutputStream outputStream) throws IOException {
				BufferedOutputStream out = null;
				BufferedInputStream in = null;

				try {
					out = new BufferedOutputStream(outputStream);

					// In the custom case a missing, non-file or unreadable index.html leaves in
					// null, so the response body is empty rather than an error page.
					if (LocalStorage.customHomePageEnabled(DXUApp.getContext())) {
						File file = new File(
								LocalStorage.customHomePageFilePath(DXUApp.getContext()),
								"index.html");

						if (file.exists() && file.isFile() && file.canRead()) {
							in = new BufferedInputStream(new FileInputStream(file));
						}

					} else {
						InputStream resourceStream = DXUApp.getContext().getAssets().open("index.html");
						if (resourceStream != null) {
							in = new BufferedInputStream(resourceStream);

						} else {
							resourceStream = DXUApp.getContext().getAssets().open("error.html");
							in = new BufferedInputStream(resourceStream);
						}
					}

					if (in != null) {
						// The bytes are copied through a 2048-byte buffer.
						StringUtils.copy(in, out, 2048, null);
					}

					if (in != null) {
						in.close();
					}

					// Closing out also closes the underlying response stream.
					out.close();
					
				} catch (Exception e) {
					// Both streams are closed on failure too, but an IOException from either close
					// propagates out of writeTo.
					e.printStackTrace();

					if (in != null) {
						in.close();
					}

					if (out != null) {
						out.close();
					}
				}
			}
		});

		WebServerHelper.initResponseProperties(response);
		et.setContentType("text/html");
		response.setEntity(et);
	}
}
