package com.belnozo.dxu.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives broadcast messages when the USB state changes
 */
public class UsbReceiver extends BroadcastReceiver {

    boolean lastRndisEnabled = false;

    /**
     * Constructor
     */
    public UsbReceiver() {
    }

    /*
     * (non-Javadoc)
     *
     * @see android.content.BroadcastReceiver#onReceive(android.content.Context,
     * android.content.Intent)
     */
    @Override
    public void onReceive(final Context context, final Intent intent) {
    }
}
