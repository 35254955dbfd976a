/*
 * Exposes the NFC radio's on/off state as a BooleanValue. get reads NfcAdapter.isEnabled, and set
 * switches the radio by calling the adapter's enable or disable method through reflection. A
 * missing context, or a device without a default NFC adapter, leaves the adapter null, so get
 * returns null and set does nothing.
 */
package com.belnozo.dlsdk.values;

import android.content.Context;
import android.nfc.NfcAdapter;

import com.belnozo.device.DeviceException;
import com.belnozo.dxu.versions.v1.AbsSafeEditor;
import com.belnozo.dxu.xmlengine.NotSetException;
import com.belnozo.dxu.xmlengine.values.BooleanValue;
import com.belnozo.dxu.xmlengine.values.Value;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class EnableNfcEditor extends AbsSafeEditor {

  private NfcAdapter mNfcAdapter;
  public String id;

  public EnableNfcEditor(Context context, String id) throws DeviceException {
    if(context != null){
      mNfcAdapter = NfcAdapter.getDefaultAdapter(context);
    }
    this.id = id;
  }

  public Value get() {
    if (mNfcAdapter != null && id != null) {
      super.currentValue = new BooleanValue(id, mNfcAdapter.isEnabled());
        return super.get();
    } else {
      return null;
    }

  }

  public String getId() {
    return id;
  }

  public void set(Value value) throws NotSetException {
    if (mNfcAdapter != null && value instanceof BooleanValue) {
      try {
        boolean enable = ((BooleanValue) value).isValue();
        // NfcAdapter.enable()/disable() are hidden, so they are invoked by reflection
        try {
          if (enable) {

            // getDeclaredMethod searches only the methods declared on the adapter's runtime class
            // itself, and setAccessible lets the call go through even when that method is not
            // accessible from here.
            Class mNfcClass = Class.forName(mNfcAdapter.getClass().getName());
            Method enableMethod = mNfcClass.getDeclaredMethod("enable");
            enableMethod.setAccessible(true);
            boolean result = (Boolean)enableMethod.invoke(mNfcAdapter);

          } else {
            Class mNfcClass = Class.forName(mNfcAdapter.getClass().getName());
            Method mDisableMethod = mNfcClass.getDeclaredMethod("disable");
            mDisableMethod.setAccessible(true);
            boolean result = (Boolean)mDisableMethod.invoke(mNfcAdapter);

          }
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalArgumentException
            | IllegalAccessException | InvocationTargetException e) {
          e.printStackTrace();
          // Any reflection failure, including an exception thrown inside enable or disable, is
          // printed and then reaches the caller as NotSetException.
          throw new NotSetException();
        }
      } catch (DeviceException e) {
        e.printStackTrace();
      }
    }
  }
}
