/*
 * Host name verifier that returns exactly the answer of the platform's default HttpsURLConnection
 * verifier, captured once at class load, and logs the protocol and cipher suite of each session it
 * accepts; rejections are returned without logging.
 */
package com.belnozo.android.util.net;

import android.util.Log;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class AllHostNameVerifier implements HostnameVerifier {

	private static final String TAG = AllHostNameVerifier.class.getSimpleName();

	private static final HostnameVerifier PLATFORM_VERIFIER = HttpsURLConnection.getDefaultHostnameVerifier();

	@Override
	public boolean verify(String host, SSLSession session) {
		boolean verified = PLATFORM_VERIFIER.verify(host, session);

		if (verified == true) {
			Log.d(TAG, String.format("accepting host '%s' as verified (protocol '%s', ciphersuite '%s')", host, session.getProtocol(), session.getCipherSuite()));
		}

		return verified;
	}
}
