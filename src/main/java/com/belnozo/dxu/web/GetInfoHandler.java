/*
 * Handles the device-info request that completes pairing, and answers with the device info as XML.
 * Unlike the AuthHandler subclasses, it implements HttpRequestHandler directly and fills its own
 * parameter map. The Port, IP and ServicePort headers are saved to LocalStorage, and the paired
 * status is broadcast. A pending waiting-for-pairing flag is cleared and a deploy status is
 * reported. The body is written lazily and may be prefixed with a callback name.
 */
package com.belnozo.dxu.web;

import com.belnozo.dxu.DXUApp;
import com.belnozo.dxu.plugin.Pairing;
import com.belnozo.dxu.settings.DeviceInfo;
import com.belnozo.dxu.settings.LocalStorage;
import com.belnozo.dxusdk.Component;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.InetAddress;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpException;
import org.apache.http.HttpInetConnection;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.entity.ContentProducer;
import org.apache.http.entity.EntityTemplate;
import org.apache.http.protocol.ExecutionContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.protocol.HttpRequestHandler;

public class GetInfoHandler implements HttpRequestHandler {

	@Override
	public void handle(HttpRequest request, HttpResponse response, HttpContext context)
			throws HttpException, IOException {
		Map<String, String> params = new HashMap<String, String>();
		// Fills params from the request so getRequestParameter can read the callback value.
		AuthHandler.indexParams(request, params);

		final String ajaxJqueryCallback = AuthHandler.getRequestParameter("callback", null, params);

		// Change status after being paired.
		Pairing.broadcast(DXUApp.getContext(), "pairedstatus", "Successful");

		Header portHeader = request.getFirstHeader("Port");
		if (portHeader != null) {
			// Integer.parseInt throws NumberFormatException on a non-numeric Port header, which
			// escapes handle before any response entity is set.
			LocalStorage.setLastPairingPort(DXUApp.getContext(), Integer.parseInt(portHeader.getValue()));
		}

		Header pairingIP = request.getFirstHeader("IP");
		if (pairingIP == null) {
			// IP address was not provided in discovery header; revert back to
			// HTTP context
			HttpInetConnection connection = (HttpInetConnection) context
					.getAttribute(ExecutionContext.HTTP_CONNECTION);

			InetAddress remoteAddress = connection.getRemoteAddress();
			if (!remoteAddress.equals(InetAddress.getLocalHost())
					&& !remoteAddress.equals(InetAddress.getLoopbackAddress())) {
				LocalStorage.setLastPairingIp(DXUApp.getContext(), remoteAddress.getHostAddress());
			}

		} else {
			// The header value is stored as given, with no parsing.
			LocalStorage.setLastPairingIp(DXUApp.getContext(), pairingIP.getValue());
		}

		Header servicePortHeader = request.getFirstHeader("ServicePort");
		if (servicePortHeader != null) {
			// Same parsing rule as Port: a non-numeric ServicePort header throws out of handle.
			LocalStorage.setServicePort(DXUApp.getContext(), Integer.parseInt(servicePortHeader.getValue()));
		}

		// The flag is cleared here, so only the first info request after pairing starts calls
		// deployStatus.
		if (LocalStorage.isWaitingForPairing(DXUApp.getContext())) {
			LocalStorage.setWaitingForPairing(DXUApp.getContext(), false);
			Component.deployStatus(DXUApp.getContext(), 1, 100, 0, 0);
		}

		EntityTemplate et = new EntityTemplate(new ContentProducer() {
			@Override
			public void writeTo(OutputStream outputStream) throws IOException {
				// Closing this writer also closes the response stream.
				OutputStreamWriter writer = new OutputStreamWriter(outputStream, "UTF-8");
				// The callback name is written only when isCallbackName accepts it, and the device
				// XML follows directly after it.
				if (WebServerHelper.isCallbackName(ajaxJqueryCallback)) {
					writer.write(ajaxJqueryCallback);
				}
				writer.write(DeviceInfo.getDeviceInfoXml());
				writer.flush();
				writer.close();
			}
		});

		WebServerHelper.initResponseProperties(response);
		et.setContentType("text/xml");
		response.setEntity(et);
	}
}
