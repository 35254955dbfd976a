package com.belnozo.dxu.xmlengine.values;

import com.belnozo.dxu.xmlengine.InvalidParameterException;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

/**
 * Value element for union type parameter. 
 * XML example:
 * <union ref="Programming/Language" variant="MSC">
 * <item index="Italian"/>
 * </union>
 * <union ref="Programming/Language" variant="MSC" value="0" />
 * 
 */
@XStreamAlias("union")
public final class UnionValue extends Value {
	/**
	 * The union variant.
	 */
	@XStreamAlias("variant")
	@XStreamAsAttribute
	protected String variant;
	/**
	 * The union item value.
	 */
	protected ItemValue item;
	
	/**
	 * The current set value index for multi-union parameters.
	 */
	@XStreamAlias("value")
	@XStreamAsAttribute
	protected Integer value;
	
	/**
	 * Creates a <i>UnionValue</i> object.
	 */	
	public UnionValue(){}

	/**
	 * Creates a <i>UnionValue</i> object.
	 * @param ref the parameter reference.
	 */
	public UnionValue(String ref) {
		// Without setVariant the variant stays null, and without an item or index getValue returns
		// -1.
		super(ref);
	}

	/**
	 * Creates a <i>UnionValue</i> object.
	 * @param ref  the parameter reference.
	 * @param item the item value element.
	 * @param variant the union variant.
	 */
	public UnionValue(String ref, ItemValue item, String variant) {
		super(ref);
		// A null item is accepted, unlike the variant, which is checked next.
		setItemValue(item);
		setVariant(variant);
	}
	
	/**
	 * Creates a <i>UnionValue</i> object.
	 * @param ref  the parameter reference.
	 * @param value the union set value index.
	 * @param variant the union variant.
	 */
	public UnionValue(String ref, int value, String variant) {
		super(ref);
		// Item and index are set by separate constructors, so a union built here has no item
		// element and one built with an item has no value attribute.
		setValue(value);
		setVariant(variant);
	}
	
	/**
	 * Gets the union variant.
	 * @return the union variant.
	 */
	public String getVariant() {
		return variant;
	}

	/**
	 * Sets the union variant.
	 * @param variant the union variant.
	 * 
	 * @throws com.belnozo.dxu.xmlengine.InvalidParameterException if variant is null or empty.
	 */
	public void setVariant(String variant){
		if (variant == null || variant.length() == 0) {
			throw new InvalidParameterException("Invalid Parameter");
		}
		this.variant = variant;
	}
	
	/**
	 * Gets the item value of this union.
	 * @return the item value of this union.
	 */
	public ItemValue getItemValue() {
		return item;
	}

	/**
	 * Sets an item value.
	 * @param item the item value.
	 * 	 
	 */
	public void setItemValue(ItemValue item){
		this.item = item;
	}
	
	/**
	 * Gets the set value index of this union.
	 * @return the value set of this union, or -1 if none is set.
	 */
	public int getValue() {
		// An unset index is reported as -1, so -1 cannot be told apart from a stored -1.
		return value == null? -1 : value.intValue();
	}

	/**
	 * Sets an integer value index.
	 * @param value the index of an integer value.
	 */
	public void setValue(int value){
		// No range check, so negative indexes are stored as given.
		this.value = Integer.valueOf(value);
	}
}
