/*
 * Defines a Binder IPC contract for a text-analysis service: nine calls that take at most one
 * string or int and return a string, a boolean or nothing. Stub is the service side: it unpacks
 * each incoming transaction by its code, calls the matching abstract method and writes the result.
 * Proxy is the caller side: it packs the same arguments in the same order and waits for the reply.
 * asInterface picks between them, so callers in the service's own process skip marshalling. Both
 * sides depend on DESCRIPTOR and the transaction codes agreeing exactly.
 */
package com.huawei.hiai.nlu.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * INLPService
 */
public interface INLPService extends IInterface {
    /**
     * analyzeAssistantText
     *
     * @param paramString paramString
     * @return String
     * @throws RemoteException RemoteException
     */
    String analyzeAssistantText(String paramString) throws RemoteException;

    /**
     * analyzeGalleryIntention
     *
     * @param paramString paramString
     * @return String
     * @throws RemoteException RemoteException
     */
    String analyzeGalleryIntention(String paramString) throws RemoteException;

    /**
     * analyzeLongText
     *
     * @param paramString paramString
     * @return String
     * @throws RemoteException RemoteException
     */
    String analyzeLongText(String paramString) throws RemoteException;

    /**
     * analyzeSceneCardText
     *
     * @param paramString paramString
     * @return String
     * @throws RemoteException RemoteException
     */
    String analyzeSceneCardText(String paramString) throws RemoteException;

    /**
     * analyzeShortText
     *
     * @param paramString paramString
     * @return String
     * @throws RemoteException RemoteException
     */
    String analyzeShortText(String paramString) throws RemoteException;

    /**
     * checkGalleryCustomData
     *
     * @return boolean
     * @throws RemoteException RemoteException
     */
    boolean checkGalleryCustomData() throws RemoteException;

    /**
     * checkServerVersion
     *
     * @param paramInt paramInt
     * @return boolean
     * @throws RemoteException RemoteException
     */
    boolean checkServerVersion(int paramInt) throws RemoteException;

    /**
     * importGalleryCustomData
     *
     * @param paramString paramString
     * @throws RemoteException RemoteException
     */
    void importGalleryCustomData(String paramString) throws RemoteException;

    /**
     * importUserData
     *
     * @param paramString paramString
     * @throws RemoteException RemoteException
     */
    void importUserData(String paramString) throws RemoteException;

    /**
     * Stub
     */
    abstract class Stub extends Binder implements INLPService {

        /**
         * Interface token that is written first in every request and checked by enforceInterface
         * on receipt; a peer using a different string has each call rejected with a
         * SecurityException.
         */
        private static final String DESCRIPTOR = "com.huawei.hiai.nlu.service.INLPService";

        /**
         * Transaction codes 1 to 9 identify the method across the process boundary, so changing
         * one breaks calls with any peer that uses other numbers.
         */
        static final int TRANSACTION_ANALYZEGALLERYINTENTION = 6;

        static final int TRANSACTION_CHECKGALLERYCUSTOMDATA = 8;

        static final int TRANSACTION_IMPORTGALLERYCUSTOMDATA = 7;

        static final int TRANSACTION_analyzeAssistantText = 4;

        static final int TRANSACTION_analyzeLongText = 2;

        static final int TRANSACTION_analyzeSceneCardText = 3;

        static final int TRANSACTION_analyzeShortText = 1;

        static final int TRANSACTION_checkServerVersion = 9;

        static final int TRANSACTION_importUserData = 5;

        /**
         * 构造函数
         */
        public Stub() {
            // Registers this object under DESCRIPTOR so that queryLocalInterface in asInterface
            // returns it directly to callers in the same process.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * asInterface
         *
         * @param obj IBinder
         * @return INLPService
         */
        public static INLPService asInterface(IBinder obj) {
            if (obj == null) {
                // A null binder gives null, so callers must check the result.
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // A local object is used as it is; any other binder, including one from another
            // process, is wrapped in a Proxy that marshals each call.
            if (iin != null && iin instanceof INLPService) {
                return (INLPService) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            // Stub is itself the binder, so the local object and its binder are the same.
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            String str;
            switch (code) {
                // Answers the framework's descriptor query without checking an interface token.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_analyzeShortText:
                    // Each case first checks the token, then reads arguments in the order the
                    // Proxy wrote them; writeNoException goes before the result because the Proxy
                    // calls readException before reading it.
                    data.enforceInterface(DESCRIPTOR);
                    // readString returns null when the caller sent null, so the service method can
                    // receive null.
                    String _arg0 = data.readString();
                    str = analyzeShortText(_arg0);
                    reply.writeNoException();
                    reply.writeString(str);
                    // Returning true tells the framework that this code was handled.
                    return true;
                case TRANSACTION_analyzeLongText:
                    data.enforceInterface(DESCRIPTOR);
                    _arg0 = data.readString();
                    str = analyzeLongText(_arg0);
                    reply.writeNoException();
                    reply.writeString(str);
                    return true;
                case TRANSACTION_analyzeSceneCardText:
                    data.enforceInterface(DESCRIPTOR);
                    _arg0 = data.readString();
                    str = analyzeSceneCardText(_arg0);
                    reply.writeNoException();
                    reply.writeString(str);
                    return true;
                case TRANSACTION_analyzeAssistantText:
                    data.enforceInterface(DESCRIPTOR);
                    _arg0 = data.readString();
                    str = analyzeAssistantText(_arg0);
                    reply.writeNoException();
                    reply.writeString(str);
                    return true;
                case TRANSACTION_importUserData:
                    // Void calls reply with only the no-exception header.
                    data.enforceInterface(DESCRIPTOR);
                    _arg0 = data.readString();
                    importUserData(_arg0);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_ANALYZEGALLERYINTENTION:
                    data.enforceInterface(DESCRIPTOR);
                    _arg0 = data.readString();
                    str = analyzeGalleryIntention(_arg0);
                    reply.writeNoException();
                    reply.writeString(str);
                    return true;
                case TRANSACTION_IMPORTGALLERYCUSTOMDATA:
                    data.enforceInterface(DESCRIPTOR);
                    _arg0 = data.readString();
                    importGalleryCustomData(_arg0);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_CHECKGALLERYCUSTOMDATA:
                    data.enforceInterface(DESCRIPTOR);
                    // No argument follows the token; the boolean goes back as 1 or 0.
                    boolean _result = checkGalleryCustomData();
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                case TRANSACTION_checkServerVersion:
                    data.enforceInterface(DESCRIPTOR);
                    // Read with readInt to match the Proxy's writeInt.
                    int _arg02 = data.readInt();
                    boolean _result1 = checkServerVersion(_arg02);
                    reply.writeNoException();
                    reply.writeInt(_result1 ? 1 : 0);
                    return true;
            }
            // Unknown codes go to Binder.onTransact, which handles the framework's own codes and
            // returns false for the rest.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Caller-side implementation that holds the remote binder; each method obtains two
         * parcels, writes the token and arguments, sends a synchronous transaction and recycles
         * both parcels in finally, even when the call throws.
         */
        private static class Proxy implements INLPService {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                // Returns the remote binder, not this proxy, so passing it to asInterface again
                // gives a new Proxy.
                return this.mRemote;
            }

            /**
             * Not declared by INLPService; it returns the same token that the methods write.
             */
            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public String analyzeShortText(String paramString) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(paramString);
                    // Flags 0 makes the call block until the service replies.
                    this.mRemote.transact(TRANSACTION_analyzeShortText, _data, _reply, 0);
                    // Rethrows an exception that the service wrote into the reply, before any
                    // result is read.
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String analyzeLongText(String paramString) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(paramString);
                    // Same steps as analyzeShortText, differing only in code 2.
                    this.mRemote.transact(TRANSACTION_analyzeLongText, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String analyzeSceneCardText(String paramString) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(paramString);
                    // Code 3, which Stub dispatches to analyzeSceneCardText.
                    this.mRemote.transact(TRANSACTION_analyzeSceneCardText, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String analyzeAssistantText(String paramString) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(paramString);
                    // Code 4, matched by the analyzeAssistantText case in Stub.
                    this.mRemote.transact(TRANSACTION_analyzeAssistantText, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void importUserData(String paramString) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(paramString);
                    // Nothing is read after readException because the method returns void.
                    this.mRemote.transact(TRANSACTION_importUserData, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String analyzeGalleryIntention(String paramString) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(paramString);
                    // Code 6, which Stub maps to analyzeGalleryIntention.
                    this.mRemote.transact(TRANSACTION_ANALYZEGALLERYINTENTION, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void importGalleryCustomData(String paramString) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(paramString);
                    // Code 7; as with importUserData, only the exception header comes back.
                    this.mRemote.transact(TRANSACTION_IMPORTGALLERYCUSTOMDATA, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean checkGalleryCustomData() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    int _result = 0;
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The token is the whole request, since this call takes no argument.
                    this.mRemote.transact(TRANSACTION_CHECKGALLERYCUSTOMDATA, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                    // Any nonzero int counts as true; Stub sends 1 or 0.
                    boolean bool = (_result != 0);
                    return bool;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean checkServerVersion(int paramInt) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    int _result = 0;
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Written after the token, matching the single readInt in Stub.
                    _data.writeInt(paramInt);
                    this.mRemote.transact(TRANSACTION_checkServerVersion, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                    boolean bool = (_result != 0);
                    return bool;
                } finally {
                    // Recycling returns both parcels to the pool, so they must not be used after
                    // this.
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
