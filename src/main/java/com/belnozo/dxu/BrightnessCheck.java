/*
 * Applies the brightness passed in the launching intent to this activity's own window, with flags
 * to show it over the lock screen and dismiss the keyguard, then calls finish as soon as the
 * window is attached or gains focus.
 */
package com.belnozo.dxu;

import android.app.Activity;
import android.os.Bundle;
import android.view.WindowManager;

public class BrightnessCheck extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
						| WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);

		// A missing "Brightness" extra gives -1, which equals the window's no-override brightness
		// value.
		int brightness = getIntent().getIntExtra("Brightness", -1);
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.screenBrightness = brightness;

		getWindow().setAttributes(lp);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged((hasFocus));
		if (hasFocus)
			try {
				finish();
			} catch (Exception e) {
			}
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		try {
			finish();
		} catch (Exception e) {
		}

	}

	@Override
	public void finish() {
		super.finish();
	}
}
