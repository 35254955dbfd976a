package com.belnozo.dxu.utility;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;

import com.belnozo.dxu.xmlengine.Configuration;
import com.belnozo.dxu.xmlengine.Serialization;
import com.belnozo.dxu.xmlengine.msgs.ErrorMessage;
import com.belnozo.savetostorage.Utility;

/**
 * String, number and stream helpers of the web handlers, receivers and editors.
 */
public final class StringUtils {

	private StringUtils() {
	}

	public static boolean isNotNullOrSpace(String s) {
		return s != null && !s.trim().isEmpty();
	}

	public static boolean equals(String a, String b) {
		return equals(a, b, false);
	}

	public static boolean equals(String a, String b, boolean ignoreCase) {
		if (a == null || b == null)
			return a == b;
		return ignoreCase ? a.equalsIgnoreCase(b) : a.equals(b);
	}

	public static int parseInt(String s, int defaultValue) {
		Integer value = parseInt(s);
		return value == null ? defaultValue : value;
	}

	/**
	 * @return the number, or null when the text is not one
	 */
	public static Integer parseInt(String s) {
		try {
			return Integer.valueOf(s.trim());
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * The part of s from begin to end, or defaultValue when s is too short.
	 */
	public static String subString(String s, int begin, int end, String defaultValue) {
		if (s == null || begin < 0 || end < begin || end > s.length())
			return defaultValue;
		return s.substring(begin, end);
	}

	public static String capitalizeFirstLetter(String s) {
		if (s == null || s.isEmpty())
			return s;
		return Character.toUpperCase(s.charAt(0)) + s.substring(1);
	}

	public static String getStacktrace(Throwable t) {
		StringWriter writer = new StringWriter();
		t.printStackTrace(new PrintWriter(writer));
		return writer.toString();
	}

	/**
	 * A settings document whose only content is the error message.
	 */
	public static String getErrorXml(String message) {
		Configuration config = new Configuration();
		config.addMessage(new ErrorMessage(message));
		return Serialization.fromConfig(config);
	}

	/**
	 * Copies the input to its end and flushes the output (savetostorage Utility.copy); the callback, if any, gets the
	 * bytes copied so far.
	 */
	public static int copy(InputStream in, OutputStream out, int bufferSize, final IOnUpdateBytes callback) throws IOException {
		if (callback == null)
			return Utility.copy(in, out, bufferSize);
		return Utility.copy(in, new FilterOutputStream(out) {
			private int count;

			@Override
			public void write(byte[] buffer, int offset, int length) throws IOException {
				out.write(buffer, offset, length);
				count += length;
				callback.onUpdateBytes(count);
			}
		}, bufferSize);
	}

	/**
	 * Skips the first skip bytes of the input, then copies the rest.
	 */
	public static int copy(InputStream in, OutputStream out, int bufferSize, long skip, IOnUpdateBytes callback) throws IOException {
		while (skip > 0) {
			long skipped = in.skip(skip);
			if (skipped <= 0)
				throw new IOException("Read error");
			skip -= skipped;
		}
		return copy(in, out, bufferSize, callback);
	}
}
