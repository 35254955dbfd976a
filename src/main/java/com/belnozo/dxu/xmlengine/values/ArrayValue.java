package com.belnozo.dxu.xmlengine.values;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Another value type, containing list of paired value types.
 * 
 */
@XStreamAlias("array")
public final class ArrayValue extends Value {

	/**
	 * list to hold the instances of ItemValue class.
	 */
	@XStreamImplicit
	protected ArrayList<ItemValue> itemList;

	/**
	 * No-argument constructor.
	 */
	public ArrayValue() {
		// Starts empty so items can be appended; id is left to the superclass default.
		itemList = new ArrayList<ItemValue>();
	}

	/**
	 * One-argument constructor which accepts only id
	 * 
	 * @param ID
	 *            id to be passed.
	 */
	public ArrayValue(String ID) {
		// The id goes to the superclass before the list is created.
		super(ID);
		itemList = new ArrayList<ItemValue>();
	}

	/**
	 * adds one instance of ItemValue class to the arraylist variable
	 * 
	 * @param val
	 *            instance of itemvalue to add to list.
	 */
	public void addItemValue(ItemValue val) {
		// A null item is dropped without error.
		if (val != null) {
			itemList.add(val);
		}
	}

	/**
	 * adds multiple instance of ItemValue class to the arraylist variable
	 * 
	 * @param val
	 *            list of instance of itemvalue to be added.
	 */
	public void addItemValues(Collection<ItemValue> val) {
		// A null collection is ignored, but null entries inside it are still added.
		if (val != null) {
			itemList.addAll(val);
		}
	}

	/**
	 * @return the itemList
	 */
	public ArrayList<ItemValue> getItemList() {
		// The live list is returned, so caller edits change this array value.
		return itemList;
	}
}
