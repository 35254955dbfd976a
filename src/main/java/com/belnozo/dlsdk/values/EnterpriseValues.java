/*
 * Registers the enterprise device editors with the XML engine's current parser and keeps them
 * registered. setContext acts only when the current parser is a HashParser. It adds editors for
 * keyboard and touch locking, the AC and battery suspend timeouts, NFC, key remapping, every
 * WakeupSource and, on qualifying hardware, the second display, and then attaches a listener. On
 * every get or set pass, that listener checks whether an NFC editor is present and, if not, calls
 * register, which reruns setContext with the application context.
 */
package com.belnozo.dlsdk.values;

import android.content.Context;
import android.os.Build;

import com.belnozo.device.DeviceException;
import com.belnozo.device.display.DLSecondDisplayManager;
import com.belnozo.device.info.SYSTEM;
import com.belnozo.device.power.PowerManager;
import com.belnozo.device.power.WakeupSource;
import com.belnozo.dxu.DXUApp;
import com.belnozo.dxu.xmlengine.Configuration;
import com.belnozo.dxu.xmlengine.HashParser;
import com.belnozo.dxu.xmlengine.IParser;
import com.belnozo.dxu.xmlengine.ValueRequestListener;
import com.belnozo.dxu.xmlengine.XMLParser;

import java.util.ArrayList;

public class EnterpriseValues {

  // Keyboard
  public static final String ID_KEYBOARD = "DISABLE_KEYBOARD";

  public static final String ID_TOUCH = "DISABLE_TOUCH";

  // Battery
  public static final String ID_BATTERY_LOW = "BATTERY_THRESHOLD_LOW";
  public static final String ID_BATTERY_CRITICAL = "BATTERY_THRESHOLD_CRITICAL";
  public static final String ID_SUSPEND_AC = "SUSPEND_TIMEOUT_AC";
  public static final String ID_SUSPEND_BATTERY = "SUSPEND_TIMEOUT_BATTERY";

  // NFC
  public static final String ID_NFC = "NFC_RADIO_SETTINGS";

  // SecondDisplay
  public static final String ID_SECOND_DISPLAY = "SECOND_DISPLAY";

  // Keyboard Remap
  public static final String ID_REMAP = "KEYBOARD_CONFIG_VALUES";

  public static final  String ID_KEYBOARD_MODIFIER_STATE = "KEYBOARD_MODIFIER_STATE";

  /**
   * Compared as a plain int against the device's SDK version, so any version value of 65556 or
   * above counts as new enough for the second display editor.
   */
  public static final int SDK_1_20 = 65556;

  // WakeUp
  public static final ArrayList<String> ID_WAKEUP = getWakeupIds();

  public static void setContext(Context context) throws DeviceException {
    IParser parser = XMLParser.currentParser();
    if (parser instanceof HashParser) {
      HashParser hashMapParser = (HashParser) parser;
      hashMapParser.setEditor(new DisableKeyboardEditor(ID_KEYBOARD));
      hashMapParser.setEditor(new DisableTouchEditor(ID_TOUCH));
      hashMapParser.setEditor(new SuspendTimeoutEditor(ID_SUSPEND_AC, true));
      hashMapParser.setEditor(new SuspendTimeoutEditor(ID_SUSPEND_BATTERY, false));
      hashMapParser.setEditor(new EnableNfcEditor(context, ID_NFC));
      hashMapParser.setEditor(new RemapEditor(context, ID_REMAP));
      hashMapParser.setEditor(new SuspendTimeoutEditor(ID_SUSPEND_AC, true));
      hashMapParser.setEditor(new SuspendTimeoutEditor(ID_SUSPEND_BATTERY, false));
      // Unlike ID_WAKEUP, this loop creates an editor for every WakeupSource, each keyed by the
      // constant's name.
      for(WakeupSource keyCode: WakeupSource.values()){
        hashMapParser.setEditor(new WakeupEditor(keyCode.name(), keyCode));
      }
      // All three conditions must hold: the SDK version check, the exact device model compared
      // ignoring case, and an available second display.
      if(SYSTEM.DEVICE_SDK_VERSION_INT >= SDK_1_20 && (android.os.Build.MODEL.equalsIgnoreCase("Memor 20") && DLSecondDisplayManager.getInstance().isSecondDisplayAvailable())) {
        hashMapParser.setEditor(new SecondDisplayEditor(ID_SECOND_DISPLAY));
      }
      hashMapParser.addValueListener(valuesListener);
    }
  }

  private static ValueRequestListener valuesListener = new ValueRequestListener() {
    @Override
    public void onSetValues(IParser iParser, Configuration configuration) {
      if (iParser instanceof HashParser) {
        // A missing NFC editor is taken as the sign that this parser has not yet been given the
        // editors.
        if (((HashParser) iParser).getEditor(ID_NFC) == null) {
          try {
            EnterpriseValues.register();
          } catch (DeviceException e) {
            e.printStackTrace();
          }
        }
      }
    }

    @Override
    public void onGetValues(IParser iParser, Configuration configuration) {
      if (iParser instanceof HashParser) {
        if (((HashParser) iParser).getEditor(ID_NFC) == null) {
          try {
            EnterpriseValues.register();
          } catch (DeviceException e) {
            e.printStackTrace();
          }
        }
      }
    }
  };

  private static ArrayList<String> getWakeupIds(){
    PowerManager manager = new PowerManager();
    ArrayList<String> listId = new ArrayList<String>();
    for(WakeupSource wakeupSource: WakeupSource.values()){
      if(manager.isWakeupSupported(wakeupSource)){
        listId.add(wakeupSource.name());
      }
    }
    return listId;
  }

  public static void register() throws DeviceException{
    setContext(DXUApp.getContext());
  }
}
