package com.belnozo.dxu.xmlengine.values;

import com.belnozo.dxu.xmlengine.InvalidParameterException;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * This class defines the Date type value. The format of the data type is as
 * specified in date defined in Schema Part 2: Datatypes
 * specification
 *
 */
@XStreamAlias("date")
public final class DateValue extends Value {

	/**
	 * holds the value of date
	 */
	@XStreamAlias("value")
	@XStreamAsAttribute
	protected String value;

	/**
	 * non-parameter constructor.
	 */
	public DateValue() {
	}

	/**
	 * constructor which sets the id of this element
	 * 
	 * @param ID
	 *            id to be set
	 */
	public DateValue(String ID) {
		super(ID);
	}

	/**
	 * Constructor which sets the value and id
	 * 
	 * @param ID
	 *            id to set the Id varibale
	 * @param Value
	 *            vale element to set to member variable, if the Format matches
	 *            given formal specifier.
	 * @param Format
	 *            specify format of the date.
	 */
	public DateValue(String ID, String Value, String Format) {
		super(ID);
		// Throws unless the value round-trips exactly through Format.
		setValue(Value, Format);
	}

	private void setValue(String Value, String Format) {
		try {
			// Reformatting the parsed date and comparing it with the input rejects loose matches,
			// such as a missing leading zero.
			Format = new SimpleDateFormat(Format).format(
					new SimpleDateFormat(Format).parse(Value)).toString();
			// The round-trip result replaces the Format variable, so only matching text is stored.
			if (Value.equals(Format)) {
				this.value = Format;
			} else {
				throw new InvalidParameterException(
						"Value is not of the specified format");
			}
		} catch (ParseException e) {
			// Parse errors are rethrown as InvalidParameterException.
			throw new InvalidParameterException("Invalid TimeFormat");
		}
	}
}
