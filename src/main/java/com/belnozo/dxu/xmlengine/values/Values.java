package com.belnozo.dxu.xmlengine.values;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.ArrayList;

/**
 * Array element for value elements.
 * See the valid tags list below for the supported inner elements.
 * XML example:
 * 	
 *		<values>
 *			<string ref="Scanner/Parm_DeviceName" value="DTC_LogExport" />
 * 			<integervalue ref="Scanner/Decoders/Codabar/Length6CantAppend9" value="1" />
 * 		</values>
 * 
 * All valid tags are:
 * 
 * <ul>
 *     <li><a href="StringValue.html">string</a></li>
 *     <li><a href="IntegerValue.html">integervalue</a></li>
 *     <li><a href="ItemsValue.html">itemsvalue</a></li>
 *     <li><a href="ItemValue.html">itemvalue</a></li>
 *     <li><a href="PasswordValue.html">passwordvalue</a></li>
 *     <li><a href="FloatValue.html">floatvalue</a></li>
 *     <li><a href="Operation.html">operation</a></li>
 *     <li><a href="BooleanValue.html">booleanvalue</a></li>
 *     <li><a href="UnionValue.html">union</a></li>
 *     <li><a href="MapValue.html">map</a></li>
 *     <li><a href="MapItemValue.html">mapitem</a></li>
 *     <li><a href="FlagsValue.html">flagsvalue</a></li>
 *     <li><a href="FlagValue.html">flag</a></li>
 *     <li><a href="UriValue.html">uri</a></li>
 *     <li><a href="TimeValue.html">time</a></li>
 *     <li><a href="ListFileValue.html">listfileValue</a></li>
 *    
 * </ul>
 * 
 */
@XStreamAlias("values")
public final class Values {
	/**
	 * Array of value elements. 
	 */
	@XStreamImplicit
	protected ArrayList<Value> valueList = new ArrayList<Value>();
	
	/**
	 * Creates a <i>Values</i> object.
	 */
	public Values(){}

	/**
	 * Gets the list of value elements.
	 * @return the list of value elements.
	 */
	public ArrayList<Value> getValueList() {
		// The live list is returned, so callers can change its contents directly.
		return valueList;
	}

	/**
	 * Adds a value.
	 * @param value the value to be added.
	 */
	public void addValue(Value value){
		// Null entries are skipped, so the list holds no nulls added through this method.
		if(value != null){
			valueList.add(value);
		}
	}
}
