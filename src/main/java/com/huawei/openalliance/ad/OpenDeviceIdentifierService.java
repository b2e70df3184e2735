/*
 * Client side of a Binder interface with two calls, one returning an identifier string and one a
 * track-limited flag. Stub.asInterface wraps the given IBinder in a Proxy. Each Proxy method
 * writes the interface descriptor into a request Parcel, sends a numbered transaction and rethrows
 * any exception the remote side wrote. It then reads the result from the reply Parcel.
 */
package com.huawei.openalliance.ad;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface OpenDeviceIdentifierService extends IInterface {

    abstract class Stub {
        public static OpenDeviceIdentifierService asInterface(IBinder iBinder) {
            return new Proxy(iBinder);
        }

        private static class Proxy implements OpenDeviceIdentifierService {
            private IBinder remote;

            Proxy(IBinder iBinder) {
                remote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            /**
             * The remote side checks this token against its own descriptor, so it must match
             * exactly or the call is rejected.
             */
            public String getInterfaceDescriptor() {
                return "com.uodis.opendevice.aidl.OpenDeviceIdentifierService";
            }

            /**
             * 获取 OpenDeviceId
             */
            @SuppressWarnings("finally")
            @Override
            public String getOpenDeviceId() throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel parcel2 = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(getInterfaceDescriptor());
                    // Code 1 selects this method on the remote side, and flag 0 makes the call
                    // wait for the reply.
                    remote.transact(1, parcel, parcel2, 0);
                    parcel2.readException();
                    return parcel2.readString();
                } finally {
                    // Both parcels go back to the pool even when transact or readException throws.
                    parcel2.recycle();
                    parcel.recycle();
                }
            }

            /**
             * 是否limit Track
             */
            @SuppressWarnings("finally")
            @Override
            public boolean isOaidTrackLimited() throws RemoteException {
                // Any nonzero reply int gives true and only 0 gives false, so 1 and -1 both mean
                // limited.
                boolean z = true;
                Parcel parcel = Parcel.obtain();
                Parcel parcel2 = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(getInterfaceDescriptor());
                    remote.transact(2, parcel, parcel2, 0);
                    parcel2.readException();
                    if (parcel2.readInt() == 0) {
                        z = false;
                    }
                    return z;
                } finally {
                    parcel2.recycle();
                    parcel.recycle();
                }
            }
        }
    }

    String getOpenDeviceId() throws RemoteException;

    boolean isOaidTrackLimited() throws RemoteException;
}
