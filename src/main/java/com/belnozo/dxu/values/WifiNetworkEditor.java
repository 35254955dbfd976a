/*
 * Reads the saved Wi-Fi networks into an array value and applies an incoming array in two passes.
 * First it removes stored networks that are not listed, then it adds the listed ones. The SSID
 * that marks a network to keep is the first value of each item, when that value is a StringValue.
 * An input that is not an ArrayValue, or whose item list is null, changes nothing.
 */
package com.belnozo.dxu.values;

import com.belnozo.dxu.DXUApp;
import com.belnozo.dxu.settings.SettingsHelper;
import com.belnozo.dxu.utility.StringUtils;
import com.belnozo.dxu.versions.v1.AbsSafeEditor;
import com.belnozo.dxu.xmlengine.NotSetException;
import com.belnozo.dxu.xmlengine.values.ArrayValue;
import com.belnozo.dxu.xmlengine.values.ItemValue;
import com.belnozo.dxu.xmlengine.values.StringValue;
import com.belnozo.dxu.xmlengine.values.Value;

import java.util.ArrayList;
import java.util.HashSet;

public class WifiNetworkEditor extends AbsSafeEditor {

    public String id;

    public WifiNetworkEditor(String id) {
        this.id = id;
    }

    @Override
    public Value get() {
        currentValue = new ArrayValue(id);
        ((ArrayValue) currentValue).addItemValues(SettingsHelper.getWifiNetworks(DXUApp.getContext()));
        return super.get();
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public void set(Value val) throws NotSetException {
        if (val instanceof ArrayValue) {
            ArrayList<ItemValue> lst = ((ArrayValue) val).getItemList();

            // clear all unwanted saved network
            if (lst != null) {
                // An item whose first value is missing, is not a StringValue, or is blank adds
                // nothing to this set.
                HashSet<String> toKeep = new HashSet<String>();
                try {
                    for (ItemValue iVal : lst) {
                        ArrayList<Value> values = iVal.getItemList();
                        if (values.size() > 0 && values.get(0) instanceof StringValue) {
                            String ssid = ((StringValue) values.get(0)).getValue();
                            if (StringUtils.isNotNullOrSpace(ssid)) {
                                toKeep.add(ssid);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    throw new NotSetException();
                }
                // The collected SSIDs are passed as the set to keep. An input with no usable SSIDs
                // therefore passes an empty set.
                SettingsHelper.clearSavedWiFiNetworkList(toKeep);
            }


            // save networks
            if (lst != null && SettingsHelper.addWifiNetworks(lst.toArray(new ItemValue[0])) != "") {
                throw new NotSetException();
            }
        }

    }

}
