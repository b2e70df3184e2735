package com.huawei.openalliance.ad;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The interface for activity result callback
 *
 */
public interface ActivityResult extends IInterface {

	/**
	 * The activity result callback on caller app's process
	 * 
	 * @param resultCode The result code
	 */
	public void onResult(int resultCode);

	/**
	 * Binder stub that dispatches incoming transactions to {@link #onResult(int)}
	 *
	 */
	public abstract class ActivityResultStub extends Binder implements ActivityResult {
		/**
		 * The Constructor
		 */
		public ActivityResultStub() {
			// The descriptor string must be identical here, in the interface reply and in the
			// enforce check, or calling proxies are rejected.
			this.attachInterface(this, "com.huawei.appmarket.service.externalservice.activityresult.IActivityResult");
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			switch (code) {
			case INTERFACE_TRANSACTION: {
				reply.writeString("com.huawei.appmarket.service.externalservice.activityresult.IActivityResult");
				return true;
			}
			// Transaction code 1 carries a single int result code and dispatches it to onResult.
			case 1: {
				// Throws SecurityException when the caller's interface token differs from this
				// descriptor.
				data.enforceInterface("com.huawei.appmarket.service.externalservice.activityresult.IActivityResult");
				int resultCode = data.readInt();
				this.onResult(resultCode);
				reply.writeNoException();
				return true;
			}
			}
			// Unknown codes fall back to Binder's default handling.
			return super.onTransact(code, data, reply, flags);
		}
	}
}
