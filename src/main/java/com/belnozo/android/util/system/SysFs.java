/*
 * Reads and writes single-line sysfs attribute files, each addressed as a component directory plus
 * an attribute name. It also lists the directories and attribute names used for the touch screen,
 * battery and LEDs. The getter overloads are chosen by the type of the default value; each reads
 * only the first line and converts it. I/O failures are logged through Logger and answered with
 * that default. The setter writes the value's String.valueOf text and reports failures only to the
 * log, so callers cannot tell whether a write took effect.
 */
package com.belnozo.android.util.system;

import com.belnozo.android.util.log.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Utility to access hardware components from the SysFs folders.
 */
public final class SysFs {

	private static final String TAG = SysFs.class.getSimpleName();

	/**
	 * Created at class load, so the first use of SysFs also initialises Logger and its Logback
	 * setup.
	 */
	private static final Logger LOGGER = new Logger(TAG);

	/**
	 * Reads an attribute's value from the specified <code>folder</code>.
	 *
	 * @param component The SysFs component.
	 * @param attribute The attribute name.
	 *
	 * @return The value of the SysFs attribute.
	 */
	public static String get(File component, String attribute, String defaultValue) {
		try (BufferedReader reader = new BufferedReader(new FileReader(new File(component, attribute)))) {
			// Only the first line is returned; an empty file gives null rather than the default.
			return reader.readLine();
		} catch (IOException exception) {
			// Missing files and permission errors land here, leaving defaultValue as the result.
			LOGGER.e("i/o exception", exception);
		}
		return defaultValue;
	}

	/**
	 * Reads an attribute's value from the specified <code>folder</code> and
	 * parses it to an integer.
	 *
	 * @param component The SysFs component.
	 * @param attribute The attribute name.
	 *
	 * @return The value of the SysFs attribute.
	 */
	public static int get(File component, String attribute, int defaultValue) {
		try (BufferedReader reader = new BufferedReader(new FileReader(new File(component, attribute)))) {
			// Only IOException falls back to the default; a line that is not an integer, such as
			// "42 " with a trailing space, makes parseInt throw NumberFormatException to the
			// caller.
			return Integer.parseInt(reader.readLine());
		} catch (IOException exception) {
			LOGGER.e("i/o exception", exception);
		}
		return defaultValue;
	}

	/**
	 * Reads an attribute's value from the specified <code>folder</code> and
	 * parses it to a boolean.
	 *
	 * @param component The SysFs component.
	 * @param attribute The attribute name.
	 *
	 * @return The value of the SysFs attribute.
	 */
	public static boolean get(File component, String attribute, boolean defaultValue) {
		try (BufferedReader reader = new BufferedReader(new FileReader(new File(component, attribute)))) {
			// Any text other than "1" or "true" in any letter case, including a missing line,
			// parses as false, not as the default.
			String line = reader.readLine();
			return "1".equals(line) || Boolean.parseBoolean(line);
		} catch (IOException exception) {
			LOGGER.e("i/o exception", exception);
		}
		return defaultValue;
	}

	/**
	 * Reads an attribute's value from the specified <code>folder</code> and
	 * parses it to a float.
	 *
	 * @param component The SysFs component.
	 * @param attribute The attribute name.
	 *
	 * @return The value of the SysFs attribute.
	 */
	public static float get(File component, String attribute, float defaultValue) {
		try (BufferedReader reader = new BufferedReader(new FileReader(new File(component, attribute)))) {
			// parseFloat trims surrounding whitespace, so " 3.5" reads as 3.5, but non-numeric
			// text throws NumberFormatException to the caller.
			return Float.parseFloat(reader.readLine());
		} catch (IOException exception) {
			LOGGER.e("i/o exception", exception);
		}
		return defaultValue;
	}

	/**
	 * Reads an attribute's value from the specified <code>folder</code> and
	 * parses it to a double.
	 *
	 * @param component The SysFs component.
	 * @param attribute The attribute name.
	 *
	 * @return The value of the SysFs attribute.
	 */
	public static double get(File component, String attribute, double defaultValue) {
		try (BufferedReader reader = new BufferedReader(new FileReader(new File(component, attribute)))) {
			return Double.parseDouble(reader.readLine());
		} catch (IOException exception) {
			LOGGER.e("i/o exception", exception);
		}
		return defaultValue;
	}

	/**
	 * Writes a value to an attribute of the specified <code>folder</code>.
	 *
	 * @param component The SysFs component.
	 * @param attribute The attribute name.
	 * @param value The new value to write to the attribute.
	 */
	public static <T> void set(File component, String attribute, T value) {
		// FileWriter opens the attribute for overwriting, so the text replaces the previous value;
		// for example, set(LED_BOTTOM, LED_BRIGHTNESS, 50) writes "50".
		try (FileWriter writer = new FileWriter(new File(component, attribute))) {
			writer.write(String.valueOf(value));
		} catch (IOException exception) {
			LOGGER.e("i/o exception", exception);
		}
	}

	/** The touch screen SysFS component. */
	public static final File TOUCH_SCREEN = new File("/sys/bus/i2c/drivers/atmel_mxt_ts/5-004a");

	/** The touch screen attribute to disable it from SysFS. */
	public static final String TOUCH_SCREEN_DISABLED = "disabled";

	/** The battery SysFS component. */
	public static final File BATTERY = new File("/sys/class/power_supply/coproc_battery");

	/** The battery capacity attribute in SysFS. */
	public static final String BATTERY_CAPACITY = "capacity";

	/** The battery temperature attribute in SysFS. */
	public static final String BATTERY_TEMPERATURE = "temp";

	/** The battery voltage attribute in SysFS. */
	public static final String BATTERY_VOLTAGE = "voltage_now";

	/** The left reading LED SysFS component. */
	public static final File LED_LEFT = new File("sys/class/leds/led_1");

	/** The right reading LED SysFS component. */
	public static final File LED_RIGHT = new File("sys/class/leds/led_2");

	/** The left and right reading LED SysFS component. */
	public static final File LED_LEFT_AND_RIGHT = new File("sys/class/leds/led_1_2");

	/** The bottom LED SysFS component. */
	public static final File LED_BOTTOM = new File("sys/class/leds/led_bottom");

	/** The good reading LED SysFS component. */
	public static final File LED_GOOD_READ = LED_BOTTOM;

	/** The green spot LED SysFS component. */
	public static final File LED_GREEN_SPOT = new File("sys/class/leds/led_greenspot");

	/** The minimum LED brightness value. */
	public static final int LED_BRIGHTNESS_MIN = 0;

	/** The maximum LED brightness value. */
	public static final int LED_BRIGHTNESS_MAX = 100;

	/** The LED brightness attribute in SysFS. */
	public static final String LED_BRIGHTNESS = "brightness";

	/** The number of cycles attribute in SysFS. */
	public static final String LED_NUMBER_OF_CYCLES = "num_cycles";

	/** The delay 'on' attribute in SysFS. */
	public static final String LED_DELAY_ON = "delay_on";

	/** The delay 'off' attribute in SysFS. */
	public static final String LED_DELAY_OFF = "delay_off";

	/** The blink attribute in SysFS. */
	public static final String LED_BLINK = "blink";
}
