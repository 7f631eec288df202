/*
 * Binder IPC contract with a single call, handleBundle, which carries an optional Bundle across
 * processes and returns an int. The stub unpacks incoming transactions and dispatches them to its
 * own handleBundle. asInterface returns either that local object or a proxy that packs calls into
 * Parcels for the remote binder. Both sides write and read the same layout: interface token,
 * presence flag, Bundle, then an exception header and the int result.
 */
package app.receiver;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface for the "com.facebook.ppml.receiver.IReceiverService" descriptor.
 */
public interface ReceiverService extends IInterface {

  /**
   * Subclass this and implement handleBundle to serve calls; onTransact unpacks each transaction
   * for it.
   */
  abstract class ReceiverServiceStub extends Binder implements ReceiverService {

    private static final java.lang.String DESCRIPTOR = "com.facebook.ppml.receiver.IReceiverService";

    /**
     * Transaction code for handleBundle; the proxy sends it and onTransact matches it, so both
     * must use the same value.
     */
    static final int TRANSACTION_handleBundle = (IBinder.FIRST_CALL_TRANSACTION + 0);

    /**
     * Cast an IBinder object into a ReceiverService interface, generating
     * a proxy if needed.
     */
    public static ReceiverService asInterface(android.os.IBinder obj) {
      if ((obj == null)) {
        return null;
      }
      // Within the same process, queryLocalInterface returns the stub itself and calls skip
      // marshalling; otherwise a proxy wraps the binder.
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin != null) && (iin instanceof ReceiverService))) {
        return ((ReceiverService) iin);
      }
      return new ReceiverProxy(obj);
    }

    @Override
    public boolean onTransact(
      int code,
      android.os.Parcel data,
      android.os.Parcel reply,
      int flags) throws RemoteException {

      java.lang.String descriptor = DESCRIPTOR;

      switch (code) {
        // Answers descriptor queries with the interface name.
        case INTERFACE_TRANSACTION: {
          reply.writeString(descriptor);
          return true;
        }
        case TRANSACTION_handleBundle: {
          // Rejects data whose interface token differs from DESCRIPTOR.
          data.enforceInterface(descriptor);
          android.os.Bundle _arg0;
          // A leading int marks presence: 0 means a null Bundle and any other value means a Bundle
          // follows, mirroring the proxy's 1/0 write.
          if ((0 != data.readInt())) {
            _arg0 = Bundle.CREATOR.createFromParcel(data);
          } else {
            _arg0 = null;
          }
          int _result = this.handleBundle(_arg0);
          // Writes the no-exception header before the result, matching readException followed by
          // readInt in the proxy.
          reply.writeNoException();
          reply.writeInt(_result);
          return true;
        }
        default: {
          return super.onTransact(code, data, reply, flags);
        }
      }
    }

    private static class ReceiverProxy implements ReceiverService {

      /**
       * Fallback that handleBundle uses when transact returns false; while it is null, the reply
       * is read as usual.
       */
      public static ReceiverService defaultImpl;
      private IBinder mRemote;

      ReceiverProxy(IBinder remote) {
        mRemote = remote;
      }

      @Override
      public android.os.IBinder asBinder() {
        return mRemote;
      }

      @Override
      public int handleBundle(android.os.Bundle message) throws android.os.RemoteException {

        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();

        int _result;

        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          if ((message != null)) {
            _data.writeInt(1);
            message.writeToParcel(_data, 0);
          } else {
            _data.writeInt(0);
          }
          boolean _status =
            mRemote.transact(ReceiverServiceStub.TRANSACTION_handleBundle, _data, _reply, 0);
          // A false return from transact passes the call to the default implementation if one is
          // set.
          if (!_status && ReceiverServiceStub.getDefaultImpl() != null) {
            return ReceiverServiceStub.getDefaultImpl().handleBundle(message);
          }
          _reply.readException();
          _result = _reply.readInt();
        } finally {
          // Both Parcels are recycled on every path, including the early return and any exception.
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }

    }

    public static ReceiverService getDefaultImpl() {
      return ReceiverProxy.defaultImpl;
    }

  }

  int handleBundle(Bundle message) throws RemoteException;
}
