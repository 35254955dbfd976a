package com.belnozo.androidvnc;

import android.content.Context;

/**
 * Stands in for the device maker's VNC server library and does no device work: it opens no socket
 * and serves nothing, it only tracks whether it was started and not yet stopped.
 */
public class TCPServer extends Thread
{
   private volatile boolean running = false;

   /** Host hook: the server last started, for the tests. */
   public static TCPServer lastStarted = null;

   public TCPServer(int port, Context context, String password)
   {
      super("TCPServer");
   }

   @Override
   public synchronized void start()
   {
      running = true;
      lastStarted = this;
      super.start();
   }

   /**
    * Serves nothing, so the thread ends at once; the server counts as running until stopServer.
    */
   @Override
   public void run()
   {
   }

   public boolean isRunning()
   {
      return running;
   }

   public void stopServer()
   {
      running = false;
   }
}
