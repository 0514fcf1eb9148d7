/*
 * Defines the callback binder that a Shadowsocks service uses to report state changes, traffic
 * updates and disconnect times back to a client. The stub receives transactions and dispatches
 * them to the client's implementation. The proxy, which asInterface returns for a binder from
 * another process, writes the same fields in the same order and sends them one-way, so the sender
 * does not wait for the client. ParcelUtils frames the traffic stats, which may be null, behind a
 * presence flag that both sides must read and write the same way.
 */
package com.github.normerix.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public interface ShadowsocksServiceCallback extends IInterface {

    void onStateChanged(final int state, final String profileName, final String msg);

    void onTrafficUpdated(final long txRate, final TrafficStats stats) throws RemoteException;

    void onDisconnectedAt(final long ts);

    abstract class ShadowsocksServiceCallbackStub extends Binder implements ShadowsocksServiceCallback {
        public ShadowsocksServiceCallbackStub() {
            this.attachInterface(this, "com.github.normerix.aidl.IShadowsocksServiceCallback");
        }

        /**
         * Returns null for a null binder, the local object itself when the binder lives in this
         * process and implements the interface, and otherwise a proxy that marshals each call
         * across the binder.
         */
        public static ShadowsocksServiceCallback asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface("com.github.normerix.aidl.IShadowsocksServiceCallback");
            if (((iin != null) && (iin instanceof ShadowsocksServiceCallback))) {
                return (ShadowsocksServiceCallback) iin;
            }
            return new ShadowsocksServiceCallback.ShadowsocksServiceCallbackStub.ShadowsocksServiceCallbackProxy(obj);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Call codes are checked against this interface's descriptor; system codes such as
            // INTERFACE_TRANSACTION skip the check.
            if (code >= IBinder.FIRST_CALL_TRANSACTION && code <= IBinder.LAST_CALL_TRANSACTION) {
                data.enforceInterface("com.github.normerix.aidl.IShadowsocksServiceCallback");
            }

            if (code == IBinder.INTERFACE_TRANSACTION) {
                reply.writeString("com.github.normerix.aidl.IShadowsocksServiceCallback");
                return true;
            }

            switch (code) {
                case 1:
                    // Fields are read in the order the proxy writes them: state, profile name,
                    // then message.
                    onStateChanged(data.readInt(), data.readString(), data.readString());
                    return true;
                case 2:
                    // The stats argument is null when the sender passed null, as signalled by the
                    // presence flag that ParcelUtils reads.
                    onTrafficUpdated(data.readLong(), (TrafficStats) ParcelUtils.readParcelable(data, TrafficStats.CREATOR));
                    return true;
                case 3:
                    onDisconnectedAt(data.readLong());
                    return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Sends each callback as a one-way transaction with no reply parcel, so calls return
         * without waiting for the remote side to run.
         */
        private static class ShadowsocksServiceCallbackProxy implements ShadowsocksServiceCallback {
            private IBinder remote;

            /**
             * Constructs a ShadowsocksServiceCallbackProxy Object
             */
            ShadowsocksServiceCallbackProxy(final IBinder remote) {
                this.remote = remote;
            }

            @Override
            public void onStateChanged(final int state, final String profileName, final String msg) {
                try {
                    // Parcels come from a pool and are recycled in finally, so the instance goes
                    // back even when transact throws.
                    Parcel _data = Parcel.obtain();
                    try {
                        _data.writeInterfaceToken("com.github.normerix.aidl.IShadowsocksServiceCallback");
                        _data.writeInt(state);
                        _data.writeString(profileName);
                        _data.writeString(msg);
                        this.remote.transact(1, _data, null, IBinder.FLAG_ONEWAY);
                    } finally {
                        _data.recycle();
                    }
                } catch (Throwable throwable) {
                    // Rethrows whatever failed, including a checked RemoteException, without
                    // declaring it, since onStateChanged has no throws clause.
                    throw sneakyThrow(throwable);
                }
            }

            @Override
            public void onTrafficUpdated(final long txRate, final TrafficStats stats) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.github.normerix.aidl.IShadowsocksServiceCallback");
                    _data.writeLong(txRate);
                    // Passes 0 as the writeToParcel flags; the presence flag written first lets
                    // the receiver rebuild null stats as null.
                    ParcelUtils.writeParcelable(_data, stats, 0);
                    this.remote.transact(2, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onDisconnectedAt(final long ts) {
                try {
                    Parcel _data = Parcel.obtain();
                    try {
                        _data.writeInterfaceToken("com.github.normerix.aidl.IShadowsocksServiceCallback");
                        _data.writeLong(ts);
                        this.remote.transact(3, _data, null, IBinder.FLAG_ONEWAY);
                    } finally {
                        _data.recycle();
                    }
                } catch (Throwable throwable) {
                    throw sneakyThrow(throwable);
                }
            }

            @Override
            public IBinder asBinder() {
                // Returns the remote binder rather than this proxy, so asBinder on a proxy
                // identifies the remote object.
                return remote;
            }

            // Rethrows the given throwable unchanged, even if it is a checked exception.
            private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                // The cast to T is erased at runtime, so the original throwable is thrown
                // unchanged; the RuntimeException return type only lets callers write throw in
                // front of the call.
                throw (T) thrown;
            }
        }
    }

    /**
     * Writes and reads a Parcelable preceded by an int flag, which is 1 when a value is present
     * and 0 for null.
     */
    abstract class ParcelUtils {
        static Object readParcelable(Parcel parcel, Parcelable.Creator creator) {
            return readParcelableValue(parcel, creator);
        }

        /**
         * flags is passed on as the flags argument of writeToParcel.
         */
        static void writeParcelable(Parcel parcel, Parcelable parcelable, int flags) {
            writeParcelableValue(parcel, parcelable, flags);
        }

        private static Object readParcelableValue(Parcel parcel, Parcelable.Creator creator) {
            // Any nonzero flag means a value follows: a flag of 1 makes the creator read the
            // fields, while 0 returns null without reading any further.
            if ((parcel.readInt() != 0)) {
                return creator.createFromParcel(parcel);
            }
            return null;
        }

        private static void writeParcelableValue(Parcel parcel, Parcelable parcelable, int flags) {
            if (parcelable != null) {
                parcel.writeInt(1);
                parcelable.writeToParcel(parcel, flags);
                return;
            }
            parcel.writeInt(0);
        }
    }
}
