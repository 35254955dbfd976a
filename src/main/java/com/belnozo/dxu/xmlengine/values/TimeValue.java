package com.belnozo.dxu.xmlengine.values;

import com.belnozo.dxu.xmlengine.InvalidParameterException;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * Value element for a time string value. 
 * XML example:
 * <time ref="Scanner/Device/Parm_SlavesMaintenance" value="03:25"/>
 * 
 */
@XStreamAlias("time")
public final class TimeValue extends Value {
	/**
	 * The time value.
	 */
	@XStreamAlias("value")
	@XStreamAsAttribute
	protected String value;
	
	/**
	 * Creates a <i>TimeValue</i> object.
	 */
	public TimeValue(){}

	/**
	 * Creates a <i>TimeValue</i> object.
	 * @param ref the parameter reference.
	 */
	public TimeValue(String ref) {
		// There is no public setter, so an object built with this constructor or the no-argument
		// one keeps a null value.
		super(ref);
	}

	/**
	 * Creates a <i>TimeValue</i> object.
	 * @param ref  the parameter reference.
	 * @param value the time value string, according to the <i>format</i> string.
	 * @param format  the specified {@linkplain SimpleDateFormat} representing the time format.
	 */
	public TimeValue(String ref, String value, String format) {
		super(ref);
		setValue(value, format);
	}

	/**
	 * Sets the time value.
	 * @param time the value as string.
	 * @param format  the specified {@linkplain SimpleDateFormat} representing the time format. 
	 * 	
	 * @throws com.belnozo.dxu.xmlengine.InvalidParameterException if time does not match the format or the format is invalid.
	 */
	private void setValue(String time, String format){
		try {
			// A malformed pattern makes the SimpleDateFormat constructor throw
			// IllegalArgumentException, which is reported as an invalid format; a null format throws
			// NullPointerException.
			SimpleDateFormat sdf = new SimpleDateFormat(format);
			// Parsing is lenient and can stop before the end of the text, so the result is
			// formatted again and compared; for example "3:25" parsed with "HH:mm" formats back as
			// "03:25" and is rejected.
			String formattedValue =  sdf.format(new SimpleDateFormat(format).parse(time));
			// Only an exact round trip is stored, so the stored value always equals the input
			// text.
			if(!time.equals(formattedValue)){
				throw new InvalidParameterException("Value is not of the specified format");
			}
			 this.value = formattedValue;
		} catch (ParseException | IllegalArgumentException e) {
			// A null time makes parse throw NullPointerException rather than this exception.
			throw new InvalidParameterException("Invalid TimeFormat");
		}
	}
}
