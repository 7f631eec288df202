/*
 * Fetches an advertising id by binding to a service and calling it over raw Binder IPC.
 * getGoogleAdId checks the thread, confirms a package is installed, binds with AdIdConnection, and
 * blocks until the binder arrives. It then wraps the binder in AdIdServiceProxy for one
 * transaction and unbinds. It must run off the main thread, because the connection callback that
 * ends the wait is delivered there.
 */
package app.analytics;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;

import app.codec.XorDecoder;

import java.util.concurrent.LinkedBlockingQueue;

public class AdIdHelper {
    /**
     * Reads the advertising id from the bound service.<br/>
     * On the main thread a fixed fallback value is returned instead.
     *
     * @param context given context
     * @return id
     */
    public static String getGoogleAdId(Context context) throws Exception {

        // The main looper delivers onServiceConnected, so waiting for the binder on this thread
        // would never return; a fixed string is returned instead.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            return XorDecoder.decode(new byte[]{}, "");
        }

        PackageManager pm = context.getPackageManager();
        // The result is unused; PackageManager.NameNotFoundException propagates when the package
        // is absent, so binding is never tried.
        pm.getPackageInfo(
                XorDecoder.decode(new byte[]{}, ""), 0);

        AdIdConnection connection = new AdIdConnection();
        Intent intent = new Intent(XorDecoder.decode(new byte[]{}, ""));
        intent.setPackage(XorDecoder.decode(new byte[]{}, ""));

        // When binding fails the method falls through and returns an empty string.
        if (context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            try {
                AdIdServiceProxy service = new AdIdServiceProxy(connection.getBinder());
                // getBinder blocks until the service connects; unbindService in finally runs even
                // if the transaction throws.
                return service.getId();
            } finally {
                context.unbindService(connection);
            }
        }

        return "";
    }

    private static final class AdIdConnection implements ServiceConnection {
        /**
         * Capacity one: it hands the single binder from the callback thread to the waiting caller.
         */
        private final LinkedBlockingQueue<IBinder> queue = new LinkedBlockingQueue<IBinder>(1);
        /**
         * Set on the first getBinder call; a second call throws IllegalStateException, since the
         * queue only ever gets one binder.
         */
        boolean retrieved = false;

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            try {
                this.queue.put(service);
            } catch (InterruptedException ignored) {
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }

        IBinder getBinder() throws InterruptedException {
            if (this.retrieved)
                throw new IllegalStateException();
            this.retrieved = true;
            // take waits with no timeout, so a service that never connects blocks the caller
            // indefinitely.
            return this.queue.take();
        }
    }

    private final static class AdIdServiceProxy implements IInterface {
        private IBinder binder;

        AdIdServiceProxy(IBinder binder) {
            this.binder = binder;
        }

        @Override
        public IBinder asBinder() {
            return this.binder;
        }

        public String getId() throws RemoteException {

            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            String id;
            try {
                data.writeInterfaceToken(
                        XorDecoder.decode(new byte[]{}, ""));
                // Sends the first transaction code with the interface token; readException
                // rethrows any exception the service reported before the string is read.
                this.binder.transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0);
                reply.readException();
                id = reply.readString();
            } finally {
                // Both parcels go back to the pool whether or not the call threw.
                reply.recycle();
                data.recycle();
            }

            return id;
        }
    }
}
