package com.belnozo.dxu.utility;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.belnozo.decode.BarcodeManager;
import com.belnozo.decode.DecodeException;
import com.belnozo.decode.DecodeResult;
import com.belnozo.decode.ReadListener;
import com.belnozo.decode.StartListener;
import com.belnozo.decode.StopListener;
import com.belnozo.decode.TimeoutListener;
import com.belnozo.decode.configuration.KeyboardWedge;
import com.belnozo.device.input.KeyboardManager;
import com.belnozo.device.input.Trigger;
import com.google.gson.Gson;
import com.thoughtworks.xstream.XStream;

import java.util.List;
import java.util.concurrent.TimeoutException;

public class BarcodeUtility {
	private static final String LOGTAG = "BarcodeUtility";
	/**
	 * Created when the class loads, so it is bound to the Looper of the thread that first loads
	 * this class.
	 */
	public static Handler handler = new Handler();

	/**
	 * @param timeout
	 * @throws DecodeException
	 */
	public static void startTrigger(final int timeout) throws DecodeException {
		handler.post(new Runnable() {
			public void run() {
				try {
					// A new BarcodeManager is created for each request and the work runs on the
					// handler thread.
					BarcodeManager barcodeManager = new BarcodeManager();
					barcodeManager.startDecode(timeout);
				} catch (Exception e) {
					e.printStackTrace();
					Logger.logError(e);

				}
			}
		});
	}

	/**
	 * @throws DecodeException
	 */
	public static void stopTrigger() throws DecodeException {
		handler.post(new Runnable() {
			public void run() {
				try {
					BarcodeManager barcodeManager = new BarcodeManager();
					barcodeManager.stopDecode();
				} catch (Exception e) {
					e.printStackTrace();
					Logger.logError(e);

				}
			}
		});
	}

	/**
	 * Helper called when an incoming read request is being processed, it is only fired one time.
	 * 
	 * @param format
	 *            - the format to use: json, xml or plain text
	 * @return The scanning result in the given format.
	 * @throws DecodeException
	 */
	public static String readListener(final String format) throws DecodeException {

		// The caller blocks until one of the posted callbacks calls notifyAll on this object.
		final WaitObject waitObject = new WaitObject();

		handler.post(new Runnable() {
			public void run() {
				try {
					final BarcodeManager barcodeManager = new BarcodeManager();

					// The listener removes itself after the first read, so each call handles
					// exactly one scan.
					ReadListener listener = new ReadListener() {

						@Override
						public void onRead(DecodeResult decodeResult) {
							try {
								waitObject.message = getScanResult(decodeResult, format);
								waitObject.result = true;
								barcodeManager.removeReadListener(this);
							} catch (DecodeException e) {
								e.printStackTrace();

								Logger.logError(e);
							} finally {
								synchronized (waitObject) {
									// Notified in finally so the caller is woken even if
									// formatting or removal fails, with result still false.
									waitObject.notifyAll();
								}
							}
						}
					};

					barcodeManager.addReadListener(listener);

				} catch (Exception e) {
					// If setup fails, the caller is woken at once and gets a null message.
					e.printStackTrace();

					synchronized (waitObject) {
						waitObject.notifyAll();
					}

				}
			}
		});
		// The caller must not be on the handler thread; that thread runs the posted work, so the
		// wait would never be notified.
		JavaUtils.wait(waitObject);
		return waitObject.message;
	}

	/**
	 * Helper called when an incoming start request is being processed, it is only fired one time.
	 * 
	 * The listener removes itself once it has been called.
	 * 
	 * @return boolean - successful or not
	 */
	public static boolean startListener() {

		final WaitObject waitObject = new WaitObject();

		handler.post(new Runnable() {
			public void run() {
				try {
					final BarcodeManager barcodeManager = new BarcodeManager();
					StartListener listener = new StartListener() {

						@Override
						public void onScanStarted() {
							try {
								waitObject.result = true;
								barcodeManager.removeStartListener(this);
							} catch (DecodeException e) {
								e.printStackTrace();

								Logger.logError(e);
							} finally {
								synchronized (waitObject) {
									waitObject.notifyAll();
								}
							}
						}
					};
					barcodeManager.addStartListener(listener);
				} catch (Exception e) {
					e.printStackTrace();

					synchronized (waitObject) {
						waitObject.notifyAll();
					}

				}
			}
		});
		JavaUtils.wait(waitObject);
		return waitObject.result;
	}

	/**
	 * Helper called when an incoming stop request is being processed, it is only fired one time.
	 * 
	 * The listener removes itself once it has been called.
	 * 
	 * @return boolean - successful or not
	 */
	public static boolean stopListener() throws DecodeException {

		final WaitObject waitObject = new WaitObject();

		handler.post(new Runnable() {
			public void run() {
				try {
					final BarcodeManager barcodeManager = new BarcodeManager();
					StopListener listener = new StopListener() {

						@Override
						public void onScanStopped() {
							try {
								waitObject.result = true;
								barcodeManager.removeStopListener(this);
							} catch (DecodeException e) {
								e.printStackTrace();
								Logger.logError(e);
							} finally {
								synchronized (waitObject) {
									waitObject.notifyAll();
								}
							}
						}
					};
					barcodeManager.addStopListener(listener);
				} catch (Exception e) {
					e.printStackTrace();
					synchronized (waitObject) {
						waitObject.notifyAll();
					}

				}
			}
		});
		JavaUtils.wait(waitObject);
		return waitObject.result;
	}

	/**
	 * Helper called when an incoming timeout request is being processed, it is only fired one time.
	 * 
	 * The listener removes itself once it has been called.
	 * 
	 * @return boolean - successful or not
	 */
	public static boolean timeoutListener() throws DecodeException {

		final WaitObject waitObject = new WaitObject();

		handler.post(new Runnable() {
			public void run() {
				try {
					final BarcodeManager barcodeManager = new BarcodeManager();
					TimeoutListener listener = new TimeoutListener() {

						@Override
						public void onScanTimeout() {
							try {
								waitObject.result = true;
								barcodeManager.removeTimeoutListener(this);
							} catch (DecodeException e) {
								e.printStackTrace();
								Logger.logError(e);
							} finally {
								synchronized (waitObject) {
									waitObject.notifyAll();
								}
							}
						}
					};
					barcodeManager.addTimeoutListener(listener);
				} catch (Exception e) {
					e.printStackTrace();
					synchronized (waitObject) {
						waitObject.notifyAll();
					}

				}
			}
		});
		JavaUtils.wait(waitObject);
		return waitObject.result;
	}

	/**
	 * This method is used to delete all listeners
	 * 
	 * @param barcodeManager
	 *            -the instance of the barcode manager
	 * @param barcodelistener
	 *            -the instance of the listener object whose listeners must be removed
	 */
	public static void removeListeners(final BarcodeManager barcodeManager,
			final BarcodeListener barcodelistener) {
		// The following code will remove the stop, read and timeout listeners on a separate thread
		Thread t = new Thread() {
			@Override
			public void run() {
				try {
					// Remove the stoplistener
					barcodeManager.removeStopListener(barcodelistener);
					// Remove the read listener
					barcodeManager.removeReadListener(barcodelistener);
					// remove the timeout listener
					barcodeManager.removeTimeoutListener(barcodelistener);
				} catch (DecodeException e) {
					e.printStackTrace();

					Logger.logError(e);
				}
			}
		};
		t.start();

	}

	/**
	 * Sends a scan request to the handler and waits on a sync object for the result
	 * 
	 * @param time
	 *            - amount of time to wait before timing out
	 * @param restartTimer
	 *            - passed to the handler as arg1 (1 if true, 0 otherwise)
	 * @return DecodeResult
	 * @throws TimeoutException
	 * @throws DecodeException
	 */
	public static DecodeResult scan(final int time, final boolean restartTimer)
			throws TimeoutException, DecodeException {

		final ScanObject scanObject = new ScanObject();
		// what=0, arg1 is 1 or 0 for restartTimer, arg2 carries the timeout, and obj is the object
		// the handler fills and notifies.
		final Message message = handler.obtainMessage(0, (restartTimer ? 1 : 0), time, scanObject);
		handler.sendMessage(message);

		synchronized (scanObject) {
			try {
				// Waits at most time ms; a notify that comes before this wait begins is lost and
				// ends as a timeout.
				scanObject.wait(time);

			} catch (InterruptedException e) {
				e.printStackTrace();
				Logger.logError(e);
				Thread.currentThread().interrupt();
				throw new DecodeException("Interrupted while waiting for scan result");
			}
		}

		// notified is checked rather than the wait result, since wait returns the same way on a
		// timeout as on a notify.
		if (!scanObject.notified) {
			/** block is executed if the thread times out **/
			throw new TimeoutException("Operation Timedout");

		} else if (scanObject.exception == null) {
			return scanObject.result;
		} else {
			if (scanObject.exception instanceof TimeoutException) {
				throw (TimeoutException) scanObject.exception;
			} else if (scanObject.exception instanceof DecodeException) {
				throw (DecodeException) scanObject.exception;
			} else {
				// Any other exception type is wrapped in a DecodeException, and only its message
				// is kept.
				throw new DecodeException(scanObject.exception.getLocalizedMessage());
			}
		}
	}

	/**
	 * Determine formating based on requested format or not.
	 * 
	 * @param decodeResult
	 *            - barcode results object
	 * @param format
	 *            - formating type
	 * @return String - text or representative formated string.
	 */
	public static String getScanResult(DecodeResult decodeResult, String format) {
		if ("json".equals(format)) {
			Gson gson = new Gson();
			return gson.toJson(decodeResult);
		} else if ("xml".equals(format)) {
			XStream stream = new XStream();
			return stream.toXML(decodeResult);
		} else {
			// Any other format, null included, returns the plain decoded text.
			return decodeResult.getText();
		}
	}

	/**
	 * Disable all the triggers on device.
	 */
	public static boolean disableAllTriggers() {
		final WaitObject waitObject = new WaitObject();
		setAllTriggers(waitObject, false);
		JavaUtils.wait(waitObject);
		return waitObject.result;
	}

	/**
	 * Enable all triggers
	 */
	public static boolean enableAllTriggers() {
		final WaitObject waitObject = new WaitObject();
		setAllTriggers(waitObject, true);
		JavaUtils.wait(waitObject);
		return waitObject.result;
	}

	/**
	 * This method sets all triggers to the boolean value passed as a parameter
	 * 
	 * @param waitObject
	 *            -the object notified when the operation is done
	 * @param value
	 *            -the boolean value of the flag which is set
	 */
	public static void setAllTriggers(final WaitObject waitObject, final Boolean value) {
		BarcodeUtility.handler.post(new Runnable() {
			public void run() {
				try {
					KeyboardManager keyboardManager = new KeyboardManager();
					List<Trigger> triggers = keyboardManager.getAvailableTriggers();
					StringBuilder sb = new StringBuilder();
					for (Trigger trigger : triggers) {
						// Every trigger is tried even after one fails; result is true only if all
						// of them succeed.
						if (!trigger.setEnabled(value)) {
							sb.append(trigger.getName() + " ");
						}
					}
					if (sb.length() != 0) {
						Log.d(LOGTAG, "Unable to set the triggers " + sb);
					} else {
						Log.d(LOGTAG, "Successfully set all triggers");
						waitObject.result = true;
					}

				} catch (Exception e) {
					e.printStackTrace();
					Logger.logError(e);
				} finally {
					// Always notified so the waiting caller returns, with result false on any
					// failure.
					synchronized (waitObject) {
						waitObject.notifyAll();
					}
				}
			}
		});
	}

	/**
	 * To enable the scanner keyboard wedge
	 * 
	 * @return Returns boolean - true if the setting was stored else false.
	 * @throws DecodeException
	 */
	public static boolean enableKeyboardWedge() throws DecodeException {

		final WaitObject waitObject = new WaitObject();
		setKeyboardWedge(waitObject, true);
		JavaUtils.wait(waitObject);
		return waitObject.result;
	}

	/**
	 * To disable the scanner keyboard wedge
	 * 
	 * @return Returns boolean - true if the setting was stored else false.
	 * @throws DecodeException
	 */
	public static boolean disableKeyboardWedge() throws DecodeException {

		final WaitObject waitObject = new WaitObject();
		setKeyboardWedge(waitObject, false);
		JavaUtils.wait(waitObject);
		return waitObject.result;
	}

	/**
	 * This method sets the Keyboard wedge enable flag of true or false(value)
	 * 
	 * @param waitObject
	 *            -the object notified when the operation is done
	 * @param value
	 *            -the boolean value of the flag which is set
	 */
	public static void setKeyboardWedge(final WaitObject waitObject, final Boolean value) {
		BarcodeUtility.handler.post(new Runnable() {
			public void run() {
				try {
					BarcodeManager barcodeManager = new BarcodeManager();
					// keyboardWedge.enable is the keyboardwedge properties instance
					KeyboardWedge keyboardWedge = new KeyboardWedge(barcodeManager);
					keyboardWedge.enable.set(value);
					// A return value of 0 is the only case treated as success.
					int storeValue = keyboardWedge.store(barcodeManager, true);
					if (storeValue == 0) {
						waitObject.result = true;
						Log.d(LOGTAG, "keyboardWedge.enable successfully set to " + keyboardWedge.enable.get());
					}
				} catch (Exception e) {
					e.printStackTrace();
					Logger.logError(e);
				} finally {
					synchronized (waitObject) {
						waitObject.notifyAll();
					}
				}
			}
		});
	}
}
