/*
 * Static helpers for sleeping and waiting that log interruptions instead of throwing them. It also
 * copies raw bitmap pixels, compresses with GZIP to bytes or a Latin-1 string, and checks equality
 * and array membership while tolerating nulls.
 */
package com.belnozo.dxu.utility;

import android.graphics.Bitmap;
import android.widget.Toast;

import com.belnozo.dxu.DXUApp;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.zip.Deflater;
import java.util.zip.GZIPOutputStream;

public class JavaUtils {
	public static void sleep(long milliseconds) {

		try {

			Thread.sleep(milliseconds);
		}
		catch (InterruptedException e) {

			// The interruption is logged and the method returns early without rethrowing, so
			// callers cannot tell a full sleep from an interrupted one.
			Logger.logError(e);
		}
	}

	public static byte[] getBitmapBinary(Bitmap srcBmp) {
		// The buffer is sized to the bitmap's byte count so the copy fills it exactly; the result
		// is raw pixels in the bitmap's own format, with no header or dimensions.
		final ByteBuffer buffer = ByteBuffer.allocate(srcBmp.getByteCount());
		srcBmp.copyPixelsToBuffer(buffer);
		return buffer.array();
	}

	public static byte[] zipData(byte[] data) {
		byte[] arr = null;
		final ByteArrayOutputStream os = new ByteArrayOutputStream();

		try {

			// The anonymous subclass's initializer sets the protected Deflater field def before
			// any data is written, favouring speed over ratio.
			final GZIPOutputStream z = new GZIPOutputStream(os) {
				{
					def.setLevel(Deflater.BEST_SPEED);
					def.setStrategy(Deflater.DEFAULT_STRATEGY);
				}
			};

			z.write(data);
			z.finish();
			z.close();
			os.flush();
		}
		catch (Throwable e) {

			e.printStackTrace();
			Logger.logError(e);
		}

		// This is reached even after an exception, so a failed compression returns whatever bytes
		// were written so far, possibly none.
		arr = os.toByteArray();
		Util.close(os);
		return arr;
	}

	public static void wait(Object oSemaphore, long timeout) {

		// The monitor is taken here, so callers need not hold it; a notify on the same object or
		// the timeout ends the wait, and a timeout of 0 waits until notified.
		synchronized (oSemaphore) {

			try {

				oSemaphore.wait(timeout);
			}
			catch (InterruptedException e) {

				Logger.logError(e);
			}
		}
	}

	public static void wait(Object oSemaphore) {

		synchronized (oSemaphore) {

			try {

				oSemaphore.wait();
			}
			catch (InterruptedException e) {

				Logger.logError(e);
			}
		}
	}

	public static boolean objectEquals(Object a, Object b) {

		// Two nulls count as equal and one null as unequal, so a.equals is only reached with both
		// non-null.
		if (a == null && b == null)
			return true;

		if (a == null || b == null)
			return false;

		return a.equals(b);
	}

	public static <T> boolean equals(T current, T valueOf) {
		return objectEquals(current, valueOf);
	}

	public static <E> boolean contains(E[] array, E obj) {

		// A null or empty array gives false; a null obj matches a null element.
		if (array != null && array.length > 0) {

			for (E item : array) {

				if (equals(item, obj))
					return true;
			}
		}
		return false;
	}
	
	public static String compress(String uncompressedString) throws Exception {
		String compressedString = null;
		// Null and empty input are returned unchanged rather than compressed.
		if (uncompressedString == null || uncompressedString.length() == 0) {
			 return uncompressedString; 
		}
		ByteArrayOutputStream obj = new ByteArrayOutputStream();
		GZIPOutputStream gzip = new GZIPOutputStream(obj);
		gzip.write(uncompressedString.getBytes());
		gzip.close();
		// ISO-8859-1 maps each byte to exactly one char, so getBytes("ISO-8859-1") on the result
		// gives back the GZIP bytes.
		compressedString = obj.toString("ISO-8859-1"); 
		return compressedString;
	}
}
