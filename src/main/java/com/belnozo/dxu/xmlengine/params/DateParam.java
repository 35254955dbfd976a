package com.belnozo.dxu.xmlengine.params;

import com.belnozo.dxu.xmlengine.InvalidParameterException;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

import java.text.ParseException;
import java.text.SimpleDateFormat;

@XStreamAlias("dateParam")
public final class DateParam extends Param {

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
			// A null or invalid pattern makes the constructor throw IllegalArgumentException or
			// NullPointerException, which is not caught here.
			SimpleDateFormat sdfser = new SimpleDateFormat(format);
			// Parse and format again, then compare: with "dd/MM/yyyy", "1/2/2020" becomes
			// "01/02/2020" and is rejected. Lenient parsing also turns "32/01/2020" into
			// "01/02/2020", and that is rejected too.
			String out = sdfser.format(new SimpleDateFormat(format).parse(value));
			// Value and format are stored together, and only when the round trip gives the same
			// text back.
			if (value.equals(out)) {
				this.value = out;
				this.format = format;
			} else {
				throw new InvalidParameterException("Value is not of the specified format");
			}
		} catch (ParseException e) {
			// Input that cannot be parsed ends up as the same exception type as a mismatch.
			throw new InvalidParameterException("Invalid TimeFormat");
		}
	}

	public String getFormat() {
		return this.format;
	}

	// Constructors
	public DateParam() {
	}

	/**
	 * DateParam constructor
	 * 
	 * @param id    Identifier for DateParam.
	 * @param label label.
	 */
	public DateParam(String id, String label) {
		super(id, label);
	}

	/**
	 * DateParam constructor
	 * 
	 * @param id    Identifier for DateParam.
	 * @param label label.
	 */
	public DateParam(String id, String label, String value, String format) {
		super(id, label);
		this.setFormattedValue(value, format);
	}
}
