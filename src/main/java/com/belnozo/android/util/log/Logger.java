/*
 * Wraps an SLF4J logger from a Logback context so each message goes both to Android's Log and to
 * Logback, which is configured from a logback.xml file whose path comes from FileSystem. The
 * static block loads that configuration once, when the class loads. pause, resume and restart
 * stop, reload or cycle the shared context while holding its monitor. Each instance binds a tag to
 * a named Logback logger. Every level method formats the message, echoes it to Log only when
 * Logback enables that level, then hands it to Logback, which applies its own level checks before
 * its appenders.
 */
package com.belnozo.android.util.log;

import android.util.Log;

import ch.qos.logback.classic.LoggerContext;
import ch.qos.logback.classic.joran.JoranConfigurator;
import ch.qos.logback.core.joran.spi.JoranException;

import com.belnozo.android.util.io.FileSystem;

import java.io.File;

import org.slf4j.LoggerFactory;

public class Logger {

	private static final String TAG = Logger.class.getSimpleName();

	private static final File CONFIGURATION_FILE;
	private static final LoggerContext _loggerContext;

	static {
		CONFIGURATION_FILE = new File(FileSystem.windowsToAndroid("logback.xml"));
		_loggerContext = (LoggerContext) LoggerFactory.getILoggerFactory();

		// Configures the context right away, so loggers created afterwards already use the file's
		// settings; without the file, the context keeps whatever setup Logback made on its own.
		resume();
	}

	public static void resume() {
		if (CONFIGURATION_FILE.exists() == true) {
			synchronized (_loggerContext) {
				// Reset drops the previous configuration before the file is applied, so repeated
				// calls replace it instead of adding to it.
				_loggerContext.reset();

				try {
					JoranConfigurator configurator = new JoranConfigurator();
					configurator.setContext(_loggerContext);
					configurator.doConfigure(CONFIGURATION_FILE);
				} catch (JoranException exception) {
					// A malformed file is reported only to Android's Log, since Logback may be
					// left unconfigured at this point.
					Log.e(TAG, "joran exception", exception);
				}
			}
		}
	}

	public static void pause() {
		// Guarded by the same existence check as resume, so a device without the file never has
		// its default context stopped.
		if (CONFIGURATION_FILE.exists() == true) {
			synchronized (_loggerContext) {
				_loggerContext.stop();
			}
		}
	}

	public static void restart() {
		// Holding the monitor across both calls keeps other pause, resume or constructor calls
		// from running between the stop and the reload; the synchronized blocks inside pause and
		// resume re-enter this same monitor.
		synchronized (_loggerContext) {
			pause();
			resume();
		}
	}

	private final String _tag;

	private final org.slf4j.Logger _logger;

	public Logger(String tag) {
		_tag = tag;

		synchronized (_loggerContext) {
			// Loggers with the same tag share one named Logback logger, so their level follows any
			// later reconfiguration.
			_logger = _loggerContext.getLogger(tag);
		}
	}

	public void t(String format, Object... arguments) {
		// Formatting happens before the level check, so the arguments are formatted even when
		// trace is disabled.
		String text = prepare(format, arguments);

		if (_logger.isTraceEnabled() == true) {
			Log.v(_tag, text);
		}

		// Called unconditionally; Logback repeats the level check itself and drops the message
		// when the level is off.
		_logger.trace(text);
	}

	public void t(String message, Throwable throwable) {
		if (_logger.isTraceEnabled() == true) {
			Log.v(_tag, message, throwable);
		}

		_logger.trace(message, throwable);
	}

	public void t(boolean suppress, String format, Object... arguments) {
		// Lets callers gate verbose messages with a flag: for example, t(!verbose, ...) logs
		// nothing unless verbose is set.
		if (suppress == true) {
			return;
		}

		t(format, arguments);
	}

	public void d(String format, Object... arguments) {
		String text = prepare(format, arguments);

		if (_logger.isDebugEnabled() == true) {
			Log.d(_tag, text);
		}

		_logger.debug(text);
	}

	public void d(String message, Throwable throwable) {
		if (_logger.isDebugEnabled() == true) {
			Log.d(_tag, message, throwable);
		}

		_logger.debug(message, throwable);
	}

	public void d(boolean suppress, String format, Object... arguments) {
		if (suppress == true) {
			return;
		}

		d(format, arguments);
	}

	public void i(String format, Object... arguments) {
		String text = prepare(format, arguments);

		if (_logger.isInfoEnabled() == true) {
			Log.i(_tag, text);
		}

		_logger.info(text);
	}

	public void i(String message, Throwable throwable) {
		if (_logger.isInfoEnabled() == true) {
			Log.i(_tag, message, throwable);
		}

		_logger.info(message, throwable);
	}

	public void i(boolean suppress, String format, Object... arguments) {
		if (suppress == true) {
			return;
		}

		i(format, arguments);
	}

	public void w(String format, Object... arguments) {
		String text = prepare(format, arguments);

		if (_logger.isWarnEnabled() == true) {
			Log.w(_tag, text);
		}

		_logger.warn(text);
	}

	public void w(String message, Throwable throwable) {
		if (_logger.isWarnEnabled() == true) {
			Log.w(_tag, message, throwable);
		}

		_logger.warn(message, throwable);
	}

	public void w(boolean suppress, String format, Object... arguments) {
		if (suppress == true) {
			return;
		}

		w(format, arguments);
	}

	public void e(String format, Object... arguments) {
		String text = prepare(format, arguments);

		if (_logger.isErrorEnabled() == true) {
			Log.e(_tag, text);
		}

		_logger.error(text);
	}

	public void e(String message, Throwable throwable) {
		if (_logger.isErrorEnabled() == true) {
			Log.e(_tag, message, throwable);
		}

		_logger.error(message, throwable);
	}

	public void e(boolean suppress, String format, Object... arguments) {
		if (suppress == true) {
			return;
		}

		e(format, arguments);
	}

	private static String prepare(String format, Object... arguments) {
		// With no arguments the text is passed through untouched, so a message like "100%" does
		// not make String.format fail on the lone percent sign; with arguments, prepare("%d of
		// %d", 3, 5) gives "3 of 5".
		if (arguments.length == 0) {
			return format;
		}

		return String.format(format, arguments);
	}
}
