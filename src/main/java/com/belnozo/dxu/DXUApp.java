/*
 * Application subclass that, at process start, points the Logger at the stored log settings and,
 * when MainActivity.handler is set and the process runs as UID 1000, registers broadcast receivers
 * and starts ClientService. It then measures the display once and measures it again on every
 * configuration change. Each measurement is published through the static
 * ScreenSize.currentScreenSize, holding both the current width and height and the unrotated
 * default width and height.
 */
package com.belnozo.dxu;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Matrix;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import com.belnozo.androidvnc.ScreenSize;
import com.belnozo.dxu.service.ClientService;
import com.belnozo.dxu.settings.LocalStorage;
import com.belnozo.dxu.utility.BroadcastReceiversRegistration;
import com.belnozo.dxu.utility.Logger;

import java.lang.reflect.Method;
import java.util.Locale;

public class DXUApp extends Application {
	public static final String DEFAULT_USERNAME = "admin";
	public static final String DEFAULT_PASSWORD = "0000";

	public static final int DEVICE_UDP_PRIMARY_PORT = 3453;
	public static final int DEVICE_VNC_SERVER_PORT = 5900;
	public static final int DEVICE_HTTP_PRIMARY_PORT = 8080;

	public static final int PC_UDP_PRIMARY_PORT = 3453;

	// local server service port
	public static final int SERVICE_PORT = 3454;

	private static final String TAG = "DXUApp";

	public static final int DEFAULT_TIMEOUT = 30000;

	public static final int SCAN2PAIR_TIMEOUT = 60000;

	public static final int MAXIMUM_TIMEOUT = 90000;

	/**
	 * default locale to use.
	 */
	public static final Locale DEFAULT_LOCALE = Locale.getDefault();

	/**
	 * Assigned first thing in onCreate; getContext returns null until then.
	 */
	private static Context applicationContext;

	private static Display mDisplay;
	private final static DisplayMetrics mDisplayMetrics = new DisplayMetrics();
	/**
	 * Reflective handle to Display.getRealMetrics; it stays null if the lookup throws, and
	 * getRealMetrics then falls back to getMetrics because invoking a null method throws too.
	 */
	private static Method getRealMetricsMethod;
	/**
	 * Scratch matrix shared by every refresh; it is reset before each use.
	 */
	private static Matrix mDisplayMatrix = new Matrix();

	@Override
	public void onCreate() {
		super.onCreate();
		// Must come first, since the Logger and LocalStorage calls below read the context through
		// getContext.
		DXUApp.applicationContext = this;
		Logger.setContext(DXUApp.getContext());
		Logger.setFileLogState(LocalStorage.isLogEnabled(DXUApp.getContext()));
		Logger.setLogFilePath(LocalStorage.getLogFileLocation(this
				.getContext()));

		// Only when running with the system UID
		if (MainActivity.handler != null && android.os.Process.myUid() == 1000) {

			BroadcastReceiversRegistration.registerReceivers(getContext());

			// First launch the client service.
			Log.d(TAG, "starting ClientService");
			final Intent i = new Intent(this, ClientService.class);
			startService(i);
		}

		initDisplayMetrics();
	}

	private void initDisplayMetrics() {
		// The display and the reflective method are looked up once; later calls only refresh the
		// size.
		if (mDisplay == null) {
			try {
				mDisplay = ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
						.getDefaultDisplay();
				getRealMetricsMethod = Display.class.getDeclaredMethod(
						"getRealMetrics",
						new Class[] { DisplayMetrics.class });
				if (getRealMetricsMethod != null) {
					getRealMetricsMethod.setAccessible(true);
				}
			} catch (Exception e) {
				e.printStackTrace();
				Logger.logError(e);
			}
		}
		refreshScreenSize();
	}

	public static Context getContext() {
		return DXUApp.applicationContext;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		refreshScreenSize();
	}

	/**
	 * Fills the shared mDisplayMetrics in place; any exception from the reflective call falls back
	 * to getMetrics.
	 */
	private void getRealMetrics() {
		try {
			getRealMetricsMethod.invoke(mDisplay, mDisplayMetrics);
		} catch (Exception e) {
			mDisplay.getMetrics(mDisplayMetrics);
		}
	}

	private synchronized void refreshScreenSize() {
		final ScreenSize screenSize = new ScreenSize();
		getRealMetrics();
		float[] dimensions = { mDisplayMetrics.widthPixels,
				mDisplayMetrics.heightPixels };
		screenSize.currentWidth = mDisplayMetrics.widthPixels;
		screenSize.currentHeight = mDisplayMetrics.heightPixels;

		screenSize.degreeRotation = getDegreesForRotation(mDisplay
				.getRotation());

		// The current size is rotated back by the display angle. For example, ROTATION_90 gives
		// 270 degrees, and preRotate(-270) maps (1920, 1080) to about (-1080, 1920), so the
		// default size becomes 1080 by 1920 after abs and truncation.
		if (screenSize.requiresRotation()) {
			// Run the dimensions through a matrix to get the unrotated width
			// and height of the display.
			mDisplayMatrix.reset();
			mDisplayMatrix.preRotate(-screenSize.degreeRotation);
			mDisplayMatrix.mapPoints(dimensions);
			screenSize.defaultWidth = (int) Math.abs(dimensions[0]);
			screenSize.defaultHeight = (int) Math.abs(dimensions[1]);
		} else {
			screenSize.defaultWidth = screenSize.currentWidth;
			screenSize.defaultHeight = screenSize.currentHeight;
		}
		// A fresh ScreenSize object replaces the previous one on each refresh.
		ScreenSize.currentScreenSize = screenSize;
	}

	/**
	 * ROTATION_90 gives 270, ROTATION_180 gives 180 and ROTATION_270 gives 90; ROTATION_0 or any
	 * other value gives 0.
	 */
	private float getDegreesForRotation(int value) {
		switch (value) {
		case Surface.ROTATION_90:
			return 360f - 90f;
		case Surface.ROTATION_180:
			return 360f - 180f;
		case Surface.ROTATION_270:
			return 360f - 270f;
		}
		return 0f;
	}
}
