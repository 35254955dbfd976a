package com.belnozo.decode;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stands in for the device's scanner SDK and does no device work: nothing is ever decoded. There
 * is one scanner per process, so every instance shares the static listener lists. The host (a
 * start class or a test) plays the trigger with deliverRead and deliverTimeout.
 */
public class BarcodeManager
{
   private static final List<ReadListener> readListeners = new CopyOnWriteArrayList<>();
   private static final List<StartListener> startListeners = new CopyOnWriteArrayList<>();
   private static final List<StopListener> stopListeners = new CopyOnWriteArrayList<>();
   private static final List<TimeoutListener> timeoutListeners = new CopyOnWriteArrayList<>();

   /**
    * True between startDecode and the end of that scan.
    */
   private static boolean scanning = false;

   /**
    * Hands a decoded label to every read listener, as the device does when a scan reads one, and
    * then ends the scan (stop listeners). Runs on the calling thread.
    */
   public static void deliverRead(String text)
   {
      DecodeResult result = new DecodeResult(text);
      endScan();
      for (ReadListener listener : readListeners)
         listener.onRead(result);
      notifyStopped();
   }

   /**
    * Ends the scan without a read: timeout listeners, then stop listeners. Runs on the calling
    * thread.
    */
   public static void deliverTimeout()
   {
      endScan();
      for (TimeoutListener listener : timeoutListeners)
         listener.onScanTimeout();
      notifyStopped();
   }

   /**
    * Starts a scan; it lasts until deliverRead, deliverTimeout or stopDecode.
    */
   public void startDecode()
   {
      synchronized (BarcodeManager.class)
      {
         scanning = true;
      }
      for (StartListener listener : startListeners)
         listener.onScanStarted();
   }

   /**
    * The timeout is not timed here: the host ends the scan with deliverTimeout.
    */
   public void startDecode(int timeout)
   {
      startDecode();
   }

   /**
    * Tells the stop listeners only when a scan started with startDecode is still going.
    */
   public void stopDecode()
   {
      if (endScan())
         notifyStopped();
   }

   /**
    * Nothing is held, so nothing is freed; the listeners stay registered.
    */
   public void release()
   {
   }

   public void addReadListener(ReadListener listener)
   {
      readListeners.add(listener);
   }

   public void removeReadListener(ReadListener listener)
   {
      readListeners.remove(listener);
   }

   public void addStartListener(StartListener listener)
   {
      startListeners.add(listener);
   }

   public void removeStartListener(StartListener listener)
   {
      startListeners.remove(listener);
   }

   public void addStopListener(StopListener listener)
   {
      stopListeners.add(listener);
   }

   public void removeStopListener(StopListener listener)
   {
      stopListeners.remove(listener);
   }

   public void addTimeoutListener(TimeoutListener listener)
   {
      timeoutListeners.add(listener);
   }

   public void removeTimeoutListener(TimeoutListener listener)
   {
      timeoutListeners.remove(listener);
   }

   /**
    * @return whether a scan was going
    */
   private static synchronized boolean endScan()
   {
      boolean wasScanning = scanning;
      scanning = false;
      return wasScanning;
   }

   private static void notifyStopped()
   {
      for (StopListener listener : stopListeners)
         listener.onScanStopped();
   }
}
