/*
 * Shows a dialog chosen by the action of the launching intent. One action shows a message popup
 * with a title and error text; the other asks for confirmation and, on OK, starts the firmware
 * upgrade with the values FirmwareUpdateReceiver stored. Every button closes the activity.
 */
package com.dorbenor.firmwareutility;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

public class MainActivity extends Activity {
	public static Context context=null;
	private AlertDialog mDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
	}

	@Override
	protected void onDestroy() {
		// Dismisses a dialog that is still showing so it does not outlive the activity window.
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Prevents a second dialog from stacking when the activity resumes while one is already
		// showing.
		if (mDialog != null && mDialog.isShowing()) {
			return;
		}

		Intent intent = getIntent();
		String action = intent.getAction(); 
		String strMessage = intent.getStringExtra("ErrorMessage");
		
		// Only these two actions show a dialog; any other action leaves the plain layout.
		if (action.equals("SHOW_POPUP_MESSAGE")) {
			String strTitle = intent.getStringExtra("Title");
			AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
			alertDialog.setTitle(strTitle);
			alertDialog.setMessage(strMessage);

			// The dialog cannot be cancelled, so only OK closes it and finishes the activity.
			mDialog = alertDialog.setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() { 
				public void onClick(DialogInterface dialog, int id) { 
					finish();
				} 
			}).show();
		} else if(action.equalsIgnoreCase("SILENT_INSTALL")) {
			mDialog = new AlertDialog.Builder(this)   
			.setTitle("Firmware Upgrade")
			.setMessage("Do you want to upgrade the firmware")
			.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					FirmwareUpdateReceiver.startUpgrate();
					finish();
				}
			})
			.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					finish();
				}
			})
			.show();    		
		}
	}
	
}
