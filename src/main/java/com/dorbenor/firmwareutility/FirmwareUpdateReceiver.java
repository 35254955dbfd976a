/*
 * Handles a firmware update broadcast by parsing the path, force and reset options into static
 * fields. It then either starts the upgrade service at once or opens MainActivity to ask the user
 * first. MainActivity later calls startUpgrate, which reads those same static fields, so that path
 * depends on an earlier broadcast.
 */
package com.dorbenor.firmwareutility;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

@TargetApi(12)
public class FirmwareUpdateReceiver extends BroadcastReceiver {

	public static final int SILENT_INSTAL_DIALOG = 1;
	/**
	 * Action code sent in the service intent's "action" extra.
	 */
	public static final int INSTALL_UPDATE_QUERY = 2;
	
	private static String filePath;
	private static int forceUpdate;
	private static int resetType;
	private static Context ctx;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		ctx = context;
		if(intent.getAction().equals("com.dorbenor.firmwareutility.FirmwareUpdate")){
			Bundle extras = intent.getExtras();
			// An absent path becomes an empty string.
			filePath = extras.getString("path", "");
			boolean silentInstall = Boolean.parseBoolean(extras.getString("SilentInstall", "false"));
			// Flags arrive as strings; anything other than "true" in any case means false, and the
			// force flag is sent as 1 or 0.
			forceUpdate = Boolean.parseBoolean(extras.getString("ForceUpdate", "false")) ? 1 : 0;
			String strResetType = extras.getString("ResetType", "none");
			if(strResetType.equalsIgnoreCase("none")){
				resetType = 0; //reset type none
			}
			else if(strResetType.equalsIgnoreCase("enterprise")){
				resetType = 1; //reset type enterprise
			}
			else if(strResetType.equalsIgnoreCase("factory")){
				resetType = 2; //reset type factory
			}
			else
				resetType = Integer.parseInt(strResetType);
			
			if(silentInstall){
				startFirmwareUpgrade(ctx,filePath,forceUpdate,resetType);
			} else{
				Intent showPopup = new Intent(ctx,MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				showPopup.setAction("SILENT_INSTALL");
				ctx.startActivity(showPopup);
			}
		}
	}
	
	private static void startFirmwareUpgrade(Context context,String filePath,int forceUpdate,int resetType) {
		// Ensure the Service can be used
		if (context != null && filePath != null) {
			//start the System Upgrade service
			Intent intent = new Intent();
			intent.setComponent(new ComponentName("com.belnozo.systemupdate",
					"com.belnozo.systemupdate.SystemUpgradeService"));
			intent.putExtra("action", INSTALL_UPDATE_QUERY);
			
			System.out.println("FILEPATH" + filePath);
			
			intent.putExtra("path", filePath);
			
			intent.putExtra("reset", resetType);
			
			intent.putExtra("force_update", forceUpdate);
			
			context.startService(intent);
		}
	}
	
	/**
	 * Uses the values stored by the last onReceive; before any broadcast the context is null and
	 * nothing happens.
	 */
	public static void startUpgrate(){
		startFirmwareUpgrade(ctx,filePath,forceUpdate,resetType);
	}
}
