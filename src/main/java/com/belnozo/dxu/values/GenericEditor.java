/*
 * Applies a batch of Android settings in one pass. set receives an ArrayValue whose items each
 * hold a setting type, name and value, and passes each valid triple to
 * AndroidApi.setAndroidSettingBasedOnType with the stored ContentResolver. get only reports an
 * empty ArrayValue under the id and never reads settings back.
 */
package com.belnozo.dxu.values;

import android.content.ContentResolver;

import com.belnozo.dxu.versions.v1.AbsSafeEditor;
import com.belnozo.dxu.xmlengine.NotSetException;
import com.belnozo.dxu.xmlengine.values.ArrayValue;
import com.belnozo.dxu.xmlengine.values.EnumValue;
import com.belnozo.dxu.xmlengine.values.ItemValue;
import com.belnozo.dxu.xmlengine.values.StringValue;
import com.belnozo.dxu.xmlengine.values.Value;
import com.belnozo.dxuutility.newapi.AndroidApi;

import java.util.ArrayList;

public class GenericEditor extends AbsSafeEditor {
	public String id;
	private ContentResolver mContentResolver;

	public GenericEditor(String id,ContentResolver mContentResolver) {
		super();
		
		this.id = id;
		this.mContentResolver = mContentResolver;
	}

	public Value get() {
		if (id != null ) {

			// A new, empty ArrayValue on each call.
			currentValue = new ArrayValue(id);

			return super.get();
		}

		return null;
	}

	public String getId() {
		return id;
	}

	public void set(Value value) throws NotSetException {
		// Stays true until one item is rejected or fails. Every item is still attempted, and a
		// single NotSetException is thrown at the end.
		boolean isClean = true;

		if(value instanceof ArrayValue && value != null  ){

			ArrayValue arrayValue = (ArrayValue) value;
			// An empty item list leaves isClean true, so set returns without error.
			if(arrayValue.getItemList().size()>0) {
				// each item: setting type, setting name, setting value
				for(ItemValue item :arrayValue.getItemList()){
					// Each item must hold at least three entries, since indexes 0 to 2 are read
					// without a size check. An entry of the wrong type keeps its default: -1 for
					// the type, or an empty string for the name and the value.
					ArrayList<Value> listValue =item.getItemList();
					int typeItem = -1;
					String nameItem = "";
					String valueItem = "";
					if ((listValue.get(0) instanceof EnumValue)) {
						typeItem= ((EnumValue) listValue.get(0)).getValue();
					}
					if ((listValue.get(1) instanceof StringValue)) {
						nameItem= ((StringValue) listValue.get(1)).getValue();
					}
					if ((listValue.get(2) instanceof StringValue)) {
						valueItem= ((StringValue) listValue.get(2)).getValue();
					}
					// Only types 0, 1 and 2 with a non-blank name are applied. For example, type 3
					// or a name made only of spaces marks the batch unclean without calling
					// AndroidApi, and the items after it still run.
					if(typeItem<0 || typeItem >2 || nameItem==null || nameItem.trim().equals("")){
						isClean=false;
					}else {
						boolean rs =AndroidApi.setAndroidSettingBasedOnType(mContentResolver,typeItem,nameItem,valueItem);
						if (!rs )
							isClean=false;
					}


				}
			}
		}else{
			isClean = false;
		}

		if(!isClean){
			throw new NotSetException();
		}
	}
}
