/*
 * Defines the binder interface for the remote audio service, with marshalling for both ends. A
 * client turns an IBinder into an IVoeRemoteService with Stub.asInterface. It gets the local
 * object when caller and service share a process, and otherwise a Proxy that packs arguments into
 * a Parcel and calls transact. On the service side, Stub.onTransact checks the interface token,
 * reads the arguments in the same order, calls the concrete method and writes the result. The
 * TRANSACTION constants tie each Proxy method to its onTransact case, and booleans cross as the
 * ints 1 and 0.
 */
package tb.audio.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IVoeRemoteService extends IInterface {

    /**
     * Local-side IPC implementation stub class.
     */
    public static abstract class Stub extends Binder implements IVoeRemoteService {
        /**
         * Every Proxy request writes this string first and every stub case checks it, so a parcel
         * built for another interface is rejected. It is also the key under which the stub
         * registers itself for local lookup.
         */
        private static final String DESCRIPTOR = "tb.audio.service.IVoeRemoteService";

        /** Construct the stub and attach it to the interface. */
        public Stub() {
            // Registering under DESCRIPTOR is what lets queryLocalInterface in asInterface return
            // this object directly, with no marshalling inside one process.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an IVoeRemoteService interface,
         * generating a proxy if needed.
         */
        public static IVoeRemoteService asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // Yields this interface only when obj is a local Binder that attached it under
            // DESCRIPTOR; a binder from another process yields null here, so the Proxy path is
            // taken.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IVoeRemoteService))) {
                return ((IVoeRemoteService) iin);
            }
            // Each call makes a new Proxy that holds only obj.
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Each case mirrors one Proxy method. Arguments are read in the order the proxy wrote
            // them, and writeNoException comes before any result because the proxy calls
            // readException before reading it.
            switch (code) {
            // Answers the framework's descriptor query, which carries no interface token to check.
            case INTERFACE_TRANSACTION: {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            case TRANSACTION_SetMinBufferSize: {
                // enforceInterface throws SecurityException when the token is not DESCRIPTOR,
                // before any argument is read.
                data.enforceInterface(DESCRIPTOR);
                // Playback size first, record size second, matching the proxy's write order.
                final int _arg0 = data.readInt();
                final int _arg1 = data.readInt();
                this.SetMinBufferSize(_arg0, _arg1);
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_StartRecord: {
                data.enforceInterface(DESCRIPTOR);
                final int _arg0 = data.readInt();
                final int _arg1 = data.readInt();
                final boolean _result = this.StartRecord(_arg0, _arg1);
                reply.writeNoException();
                reply.writeInt((_result ? 1 : 0));
                return true;
            }
            case TRANSACTION_StopRecord: {
                data.enforceInterface(DESCRIPTOR);
                this.StopRecord();
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_SetProcessStatus: {
                data.enforceInterface(DESCRIPTOR);
                final int _arg0 = data.readInt();
                // Any nonzero int reads as true. For example, SetProcessStatus(3, true) arrives as
                // 3 then 1 and gives nType 3 and bEnabled true.
                final boolean _arg1 = (0 != data.readInt());
                final boolean _result = this.SetProcessStatus(_arg0, _arg1);
                reply.writeNoException();
                reply.writeInt((_result ? 1 : 0));
                return true;
            }
            case TRANSACTION_StartPlay: {
                data.enforceInterface(DESCRIPTOR);
                final int _arg0 = data.readInt();
                final boolean _result = this.StartPlay(_arg0);
                reply.writeNoException();
                reply.writeInt((_result ? 1 : 0));
                return true;
            }
            case TRANSACTION_StopPlay: {
                data.enforceInterface(DESCRIPTOR);
                final int _arg0 = data.readInt();
                this.StopPlay(_arg0);
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_GetProcessId: {
                data.enforceInterface(DESCRIPTOR);
                final int _result = this.GetProcessId();
                reply.writeNoException();
                reply.writeInt(_result);
                return true;
            }
            case TRANSACTION_SetVolumeScaleRatio: {
                data.enforceInterface(DESCRIPTOR);
                final int _arg0 = data.readInt();
                // Read with readFloat to match the proxy's writeFloat for the scale ratio.
                final float _arg1 = data.readFloat();
                final boolean _result = this.SetVolumeScaleRatio(_arg0,_arg1);
                reply.writeNoException();
                // The result crosses as an int: 1 for true, 0 for false.
                reply.writeInt((_result ? 1 : 0));
                return true;
            }
            }
            // Codes not listed here go to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        /** Proxy 端的类define */
        private static class Proxy implements IVoeRemoteService {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                // Every call from this proxy goes through this binder.
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            /**
             * Answered locally from the constant, with no transaction.
             */
            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void SetMinBufferSize(int nPlayBack, int nRecording) throws RemoteException {
                final Parcel _data = Parcel.obtain();
                final Parcel _reply = Parcel.obtain();
                try {
                    // The token goes first so the stub can check it before reading the two ints.
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(nPlayBack);
                    _data.writeInt(nRecording);
                    // Flags 0 make this a blocking two-way call, so the reply parcel is filled
                    // before transact returns.
                    mRemote.transact(Stub.TRANSACTION_SetMinBufferSize, _data, _reply, 0);
                    // Rethrows an exception the service side wrote into the reply; after
                    // writeNoException it returns quietly.
                    _reply.readException();
                } finally {
                    // Both parcels go back to the pool even when transact or readException throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean StartRecord(int nCodec, int ndsPort) throws RemoteException {
                final Parcel _data = Parcel.obtain();
                final Parcel _reply = Parcel.obtain();
                final boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(nCodec);
                    _data.writeInt(ndsPort);
                    mRemote.transact(Stub.TRANSACTION_StartRecord, _data, _reply, 0);
                    _reply.readException();
                    // Read only after readException, since the result int follows the exception
                    // header in the reply.
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void StopRecord() throws RemoteException {
                final Parcel _data = Parcel.obtain();
                final Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_StopRecord, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean SetProcessStatus(int nType, boolean bEnabled) throws RemoteException {
                final Parcel _data = Parcel.obtain();
                final Parcel _reply = Parcel.obtain();
                final boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(nType);
                    _data.writeInt(bEnabled ? 1 : 0);
                    mRemote.transact(Stub.TRANSACTION_SetProcessStatus, _data, _reply, 0);
                    _reply.readException();
                    // Same decoding as the other boolean results: 0 is false, anything else is
                    // true.
                    _result = 0 == _reply.readInt() ? false : true;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean StartPlay(int nsrcPort) throws RemoteException {
                final Parcel _data = Parcel.obtain();
                final Parcel _reply = Parcel.obtain();
                final boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(nsrcPort);
                    mRemote.transact(Stub.TRANSACTION_StartPlay, _data, _reply, 0);
                    _reply.readException();
                    _result = 0 != _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void StopPlay(int nPort) throws RemoteException {
                final Parcel _data = Parcel.obtain();
                final Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(nPort);
                    mRemote.transact(Stub.TRANSACTION_StopPlay, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int GetProcessId() throws RemoteException {
                final Parcel _data = Parcel.obtain();
                final Parcel _reply = Parcel.obtain();
                final int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_GetProcessId, _data, _reply, 0);
                    _reply.readException();
                    // The pid comes back as a raw int with no decoding.
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean SetVolumeScaleRatio(int nPort, float fScalseRatio) throws RemoteException {
                final Parcel _data = Parcel.obtain();
                final Parcel _reply = Parcel.obtain();
                final boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(nPort);
                    _data.writeFloat(fScalseRatio);
                    mRemote.transact(Stub.TRANSACTION_SetVolumeScaleRatio, _data, _reply, 0);
                    _reply.readException();
                    _result = 0 != _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }

        /**
         * Codes start at FIRST_CALL_TRANSACTION and rise by one in declaration order. Proxy and
         * stub both use these constants, so both ends of a call must agree on the numbering, and a
         * new method needs a new code and a matching onTransact case.
         */
        static final int TRANSACTION_SetMinBufferSize       = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_StartRecord            = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_StopRecord             = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_SetProcessStatus       = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_StartPlay              = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_StopPlay               = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_GetProcessId           = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_SetVolumeScaleRatio    = IBinder.FIRST_CALL_TRANSACTION + 7;
    }
    /**
     * Through a Proxy, each method can throw RemoteException, for example when the service's
     * process has died. A call on a local Stub reaches the implementation directly.
     */
    public void         SetMinBufferSize(int nPlayBack, int nRecording)                                    throws RemoteException;
    public boolean      StartRecord(int nCodec, int nDstPort)                                           throws RemoteException;
    public void         StopRecord()                                                                       throws RemoteException;
    public boolean      SetProcessStatus(int nType, boolean bEnabled)                                      throws RemoteException;
    public boolean      StartPlay(int nDataPort)                                                           throws RemoteException;
    public void         StopPlay(int nDataPort)                                                            throws RemoteException;
    public int          GetProcessId()                                                                     throws RemoteException;
    public boolean      SetVolumeScaleRatio(int nDataPort, float fScalseRatio)                             throws RemoteException;
}
