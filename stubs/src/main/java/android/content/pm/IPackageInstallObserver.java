package android.content.pm;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Stands in for the hidden platform interface, absent from the public android.jar, so that
 * callers compile; it does no device work. Shaped like IPackageDeleteObserver.
 */
public interface IPackageInstallObserver extends IInterface
{
   void packageInstalled(String packageName, int returnCode) throws RemoteException;

   public static abstract class Stub extends Binder implements IPackageInstallObserver
   {
      public Stub()
      {
      }

      @Override
      public IBinder asBinder()
      {
         return this;
      }
   }
}
