package com.belnozo.dxu.xmlengine.params;

import com.belnozo.dxu.xmlengine.InvalidParameterException;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

import java.text.ParseException;
import java.text.SimpleDateFormat;

@XStreamAlias("dateTimeParam")
public final class DateTimeParam extends Param {

	// Value
	@XStreamAlias("value")
	@XStreamAsAttribute
	protected String value;
	@XStreamAlias("format")
	@XStreamAsAttribute
	protected String format;

	public String getValue() {
		return this.value;
	}

	/**
	 * Date formatter from raw string.
	 * 
	 * @param value
	 * @param format
	 */
	public void setFormattedValue(String value, String format) {
		try {
			// A null or invalid pattern makes this throw outside the ParseException catch.
			SimpleDateFormat sdfser = new SimpleDateFormat(format);
			// Round trip check: the value must be exactly what the pattern gives back, so "9:05"
			// with "HH:mm" is rejected because it comes back as "09:05".
			String out = sdfser.format(new SimpleDateFormat(format).parse(value));
			// Both fields change together, and only on an exact match.
			if (value.equals(out)) {
				this.value = out;
				this.format = format;
			} else {
				throw new InvalidParameterException("Value is not of the specified format");
			}
		} catch (ParseException e) {
			// Unparseable text raises the same exception type as a mismatch.
			throw new InvalidParameterException("Invalid TimeFormat");
		}
	}

	public String getFormat() {
		return this.format;
	}

	// Constructors
	public DateTimeParam() {
	}

	/**
	 * DateTimeParam constructor
	 * 
	 * @param id    Identifier for DateTimeParam.
	 * @param label label.
	 */
	public DateTimeParam(String id, String label) {
		super(id, label);
	}

	/**
	 * DateTimeParam constructor
	 * 
	 * @param id    Identifier for DateTimeParam.
	 * @param label label.
	 */
	public DateTimeParam(String id, String label, String value, String format) {
		super(id, label);
		this.setFormattedValue(value, format);
	}
}
