package com.belnozo.dxu.xmlengine.values;

import com.belnozo.dxu.xmlengine.InvalidParameterException;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * This class is used to define date and time value types. The format of the data type is as
 * specified in dateTime defined in Schema Part 2: Datatypes 
 */
@XStreamAlias("datetime")
public final class DateTimeValue extends Value {

	/**
	 * holds the date and time
	 */
	@XStreamAlias("value")
	@XStreamAsAttribute
	protected String value;

	/**
	 * no argument constructor
	 */
	public DateTimeValue() {
	}

	/**
	 * constructor which sets the element id
	 * 
	 * @param ID
	 *            id string type
	 */
	public DateTimeValue(String ID) {
		super(ID);
	}

	/**
	 * Constructor which sets the ID and value
	 * 
	 * @param ID
	 *            id to set the value
	 * @param Value
	 *            set the value if given format matches with format of Value
	 * @param Format
	 *            desired format to set to value.
	 */
	public DateTimeValue(String ID, String Value, String Format) {
		super(ID);
		// Throws unless Value formats back to exactly the same text under Format.
		setValue(Value, Format);
	}

	private void setValue(String Value, String Format) {
		// Parsing then reformatting rejects input the parser accepts loosely, such as "2024-1-5"
		// against "yyyy-MM-dd", which comes back as "2024-01-05".
		try {
			Format = new SimpleDateFormat(Format).format(
					new SimpleDateFormat(Format).parse(Value)).toString();
			// Only an exact round-trip is kept, so the stored value matches the pattern text.
			if (Value.equals(Format)) {
				this.value = Format;
			} else {
				throw new InvalidParameterException(
						"Value is not of the specified format");
			}
		} catch (ParseException e) {
			// A parse failure turns into the module's own exception, so callers see one exception
			// type.
			throw new InvalidParameterException("Invalid TimeFormat");
		}
	}
}
