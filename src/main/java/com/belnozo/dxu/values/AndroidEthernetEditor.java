/*
 * Presents the device's Ethernet configuration as an ArrayValue holding one ItemValue, whose
 * entries are tagged ETH_ENABLE, ETH_IP, ETH_NETMASK, ETH_ROUTE_ADDR, ETH_DNS and ETH_MODE. get
 * builds that structure from SettingsHelper.getEthNetwork using the application context. set walks
 * the same structure back into a fresh EthernetConfig and passes it to
 * SettingsHelper.setEthConfig. No ContentResolver is involved.
 */
package com.belnozo.dxu.values;

import com.belnozo.dxu.DXUApp;
import com.belnozo.dxu.settings.SettingsHelper;
import com.belnozo.dxu.versions.v1.AbsSafeEditor;
import com.belnozo.dxu.xmlengine.NotSetException;
import com.belnozo.dxu.xmlengine.values.ArrayValue;
import com.belnozo.dxu.xmlengine.values.BooleanValue;
import com.belnozo.dxu.xmlengine.values.EnumValue;
import com.belnozo.dxu.xmlengine.values.ItemValue;
import com.belnozo.dxu.xmlengine.values.StringValue;
import com.belnozo.dxu.xmlengine.values.Value;
import com.belnozo.dxusdk.model.EthernetConfig;

import java.util.ArrayList;

public class AndroidEthernetEditor extends AbsSafeEditor {

	String id;
	
	public AndroidEthernetEditor(String id){
		this.id = id;
	}
	
	@Override
	public Value get() {
		
		currentValue = new ArrayValue(id);
		ItemValue item = new ItemValue();
		EthernetConfig config = SettingsHelper.getEthNetwork(DXUApp.getContext());
		// With no configuration available, get returns null instead of an empty array.
		if(config == null) return null;
		item.addItem(new BooleanValue("ETH_ENABLE", config.enabled));
		item.addItem(new StringValue("ETH_IP", config.ipAddress));
		item.addItem(new StringValue("ETH_NETMASK", config.netMask));
		item.addItem(new StringValue("ETH_ROUTE_ADDR", config.routeAddr));
		item.addItem(new StringValue("ETH_DNS", config.dnsAddr));
		item.addItem(new EnumValue("ETH_MODE", config.connType));
		
		((ArrayValue)currentValue).addItemValue(item);
		
		return super.get();
	}
	
	@Override
	public String getId(){
		return id;
	}
	
	@Override
	public void set(Value value) throws NotSetException {
		if(value instanceof ArrayValue){
			ArrayList<ItemValue> itemList = ((ArrayValue)value).getItemList();
			if(itemList != null){
				try{
					// Only the first item is read. An empty item list throws here and, like any
					// other exception in this block, is turned into NotSetException.
					ArrayList<Value> valueList = itemList.get(0).getItemList();
					if(valueList.size() > 0){
						EthernetConfig config = new EthernetConfig();
						for(Value val:valueList){
							// Booleans and enums are matched by type alone, so any BooleanValue
							// sets enabled and any EnumValue sets connType whatever its ref.
							// Strings are matched by ref, and unknown refs are ignored.
							if(val instanceof BooleanValue){
								config.enabled = ((BooleanValue) val).isValue();
							}else if(val instanceof StringValue){
								if(val.getRef().equals("ETH_IP")){
									config.ipAddress = ((StringValue)val).getValue();
								}else if(val.getRef().equals("ETH_NETMASK")){
									config.netMask = ((StringValue)val).getValue();
								}else if(val.getRef().equals("ETH_ROUTE_ADDR")){
									config.routeAddr = ((StringValue)val).getValue();
								}else if(val.getRef().equals("ETH_DNS")){
									config.dnsAddr = ((StringValue)val).getValue();
								}
							}else if(val instanceof EnumValue){
								config.connType = ((EnumValue)val).getValue();
							}
						}
						// Fields absent from the list keep whatever a new EthernetConfig holds.
						SettingsHelper.setEthConfig(DXUApp.getContext(), config);
					}else{
						throw new NotSetException();
					}
				}catch(Exception e){
					e.printStackTrace();
					throw new NotSetException();
				}
			}else{
				throw new NotSetException();
			}
		}else{
			throw new NotSetException();
		}
		
	}

}
