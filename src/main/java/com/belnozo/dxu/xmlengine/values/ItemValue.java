package com.belnozo.dxu.xmlengine.values;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.ArrayList;
import java.util.Collection;

/**
 * This class is used to add items to the array value type
 * 
 */
@XStreamAlias("item")
public final class ItemValue {

	/**
	 * list to hold the instances of Value abstract class.
	 */
	@XStreamImplicit
	private final ArrayList<Value> itemList;

	/**
	 * no-argument constructor
	 */
	public ItemValue() {
		// The field is final, so this list is the only one the item ever has.
		itemList = new ArrayList<Value>();
	}

	/**
	 * @return the itemList
	 */
	public ArrayList<Value> getItemList() {
		// The live list is returned; callers can change it but cannot swap it out.
		return this.itemList;
	}

	/**
	 * Adds the Runtime value to the array
	 * 
	 * @param item
	 *            instance of Value abstract class to add.
	 */
	public void addItem(Value item) {
		// Null values are skipped.
		if (item != null) {
			this.itemList.add(item);
		}
	}

	/**
	 * Adds the list of items Runtime value to the array
	 * 
	 * @param item
	 *            list of Value abstract class to add.
	 */
	public void addItems(Collection<Value> item) {
		// A null collection is ignored; null elements inside it are still added.
		if (item != null) {
			this.itemList.addAll(item);
		}
	}
}
