/*
 * Main screen that lists the device's connection URLs from WebServerHelper, opening each one with
 * an ACTION_VIEW intent when tapped, and leads to the settings menu through the options menu. The
 * list is rebuilt on every resume, on each window focus gain, and in handleMessage for message 0.
 * onStart and onStop attach and detach this instance on the shared static handler. When
 * LocalStorage says authentication is required, opening settings first goes through a password
 * dialog whose input is compared with the stored password.
 */
package com.belnozo.dxu;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.belnozo.dxu.menu.MainMenu;
import com.belnozo.dxu.settings.LocalStorage;
import com.belnozo.dxu.utility.HandlerIx;
import com.belnozo.dxu.utility.Logger;
import com.belnozo.dxu.utility.SureHandler;
import com.belnozo.dxu.web.WebServerHelper;

public class MainActivity extends Activity implements HandlerIx {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// FEATURE_CUSTOM_TITLE must be requested before setContentView, and the title layout can
		// only be set after it.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_main);

		this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.title);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Paired with removeInstance in onStop.
		handler.setInstance(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		handler.removeInstance();
	}

	@Override
	protected void onResume() {
		super.onResume();
		Logger.logEntering();

		showIpAddresses();
	}

	/**
	 * A new adapter is built on each call, so repeated calls replace the rows instead of adding to
	 * them.
	 */
	private void showIpAddresses() {
		final ListView lv = (ListView) findViewById(R.id.list);
		final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				R.layout.listview, R.id.url);
		for (String item : WebServerHelper.getConnectionURLs())
			adapter.add(item);

		final TextView websAdd = (TextView) this.findViewById(R.id.webaddress);
		websAdd.setVisibility(View.VISIBLE);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, final View view,
					int position, long id) {

				// The row's text is parsed as a URI and handed to whichever app handles
				// ACTION_VIEW for it.
				Intent i = new Intent(Intent.ACTION_VIEW,
						Uri.parse(adapter.getItem(position)));
				startActivity(i);

			}
		});

	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus)
			showIpAddresses();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	/**
	 * Reports whether the named class can be loaded; any Throwable, including a missing class,
	 * yields false.
	 */
	@SuppressWarnings("unused")
	private boolean isDatalogicSdkPresent() {
		try {
			Class<?> Test = Class
					.forName("com.belnozo.decode.BarcodeManager");
			if (Test != null)
				return true;
			return false;
		} catch (Throwable e) {
			return false;
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Only the settings item is handled here, and every item still goes on to the superclass.
		if (item.getItemId() == R.id.settings) {
			if (LocalStorage.isAuthenticationRequired(DXUApp.getContext()))
				getPasswordDialog().show();
			else {
				Intent intent = new Intent(this, MainMenu.class);
				startActivity(intent);
			}
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Gets the password dialog to login the user.
	 * 
	 * @return The authentication dialog
	 */
	private Dialog getPasswordDialog() {
		// Stays null, and is returned as null, if building the dialog throws; the error is logged.
		Dialog newDialog = null;
		try {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			final View passwordDialog = this.getLayoutInflater().inflate(
					R.layout.passworddialog, null);
			TextView password_view = (TextView) passwordDialog
					.findViewById(R.id.password_view);

			String default_password = LocalStorage
					.getAuthenticationPassword(DXUApp.getContext());
			// password_view is visible only while the stored password equals "0000", compared
			// case-insensitively.
			if (default_password.equalsIgnoreCase("0000")) {
				password_view.setVisibility(View.VISIBLE);
			} else {
				password_view.setVisibility(View.INVISIBLE);
			}
			builder.setView(passwordDialog)
					.setIcon(R.drawable.lock_key)
					.setTitle(R.string.password_box_title)
					.setPositiveButton(android.R.string.ok,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									EditText et = (EditText) passwordDialog
											.findViewById(R.id.LoginPassword);
									// The typed text must match exactly, case included, the
									// password read at click time, not when the dialog was built.
									if (et
											.getText()
											.toString()
											.equals(LocalStorage
													.getAuthenticationPassword(DXUApp.getContext()))) {
										Intent intent = new Intent(
												MainActivity.this,
												MainMenu.class);

										startActivity(intent);
									} else {
										Toast tost = Toast
												.makeText(
														DXUApp.getContext(),
														R.string.password_incorrect,
														Toast.LENGTH_SHORT);
										tost.show();
										// On a mismatch only a toast is shown and the dialog is
										// dismissed.
										dialog.dismiss();
									}
								}
							})
					.setNegativeButton(R.string.exit,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									dialog.dismiss();
								}
							});
			newDialog = builder.create();
		} catch (Exception e) {
			Logger.logError(e);
		}
		return newDialog;
	}

	/**
	 * Shared by all instances and created when the class loads; DXUApp checks it before starting
	 * ClientService.
	 */
	public static final SureHandler<MainActivity> handler = new SureHandler<MainActivity>();

	@Override
	public void handleMessage(Message msg) {
		// Only message 0 is acted on; it rebuilds the URL list.
		switch (msg.what) {
		case 0:
			this.showIpAddresses();
			break;
		default:
			break;
		}
	}

	private Button btnToggleAdmin = null;

	/**
	 * Public with a single View parameter, the form a layout's onClick attribute requires.
	 */
	public void onBtnMenuClicked(View v) {
		openOptionsMenu();
	}
}
