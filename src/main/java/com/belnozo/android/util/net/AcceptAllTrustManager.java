/*
 * Trust manager that hands every decision to the platform's default X509 trust manager, built from
 * the default TrustManagerFactory, and adds debug logs of the outcome. Each check passes the
 * platform's CertificateException through unchanged when a chain is rejected. The success message
 * is logged only after the delegate returns.
 */
package com.belnozo.android.util.net;

import android.util.Log;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class AcceptAllTrustManager implements X509TrustManager {

	private static final String TAG = AcceptAllTrustManager.class.getSimpleName();

	/**
	 * Resolved once, at class load; a failure surfaces as an ExceptionInInitializerError wrapping
	 * the IllegalStateException the first time the class is used.
	 */
	private static final X509TrustManager PLATFORM_TRUST_MANAGER = platformTrustManager();

	private static X509TrustManager platformTrustManager() {
		try {
			TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			// A null key store makes the factory use the platform's default trusted certificates.
			factory.init((KeyStore) null);

			// The first X509 implementation wins; any other kind of trust manager the factory
			// returns is skipped.
			for (TrustManager manager : factory.getTrustManagers()) {
				if (manager instanceof X509TrustManager) {
					return (X509TrustManager) manager;
				}
			}
		} catch (GeneralSecurityException exception) {
			throw new IllegalStateException(exception);
		}

		throw new IllegalStateException("no X509 trust manager available");
	}

	@Override
	public X509Certificate[] getAcceptedIssuers() {
		Log.d(TAG, "providing accepted issuers");

		return PLATFORM_TRUST_MANAGER.getAcceptedIssuers();
	}

	@Override
	public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
		// The delegate throws before the log line, so the debug message appears only for accepted
		// chains.
		PLATFORM_TRUST_MANAGER.checkClientTrusted(chain, authType);

		Log.d(TAG, String.format("client is trusted w/ %d certificate(s) for '%s' authentication", chain.length, authType));
	}

	@Override
	public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
		PLATFORM_TRUST_MANAGER.checkServerTrusted(chain, authType);

		Log.d(TAG, String.format("server is trusted w/ %d certificate(s) for '%s' authentication", chain.length, authType));
	}
}
