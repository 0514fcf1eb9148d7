/*
 * Declares the binder interface for asking a Shadowsocks service for its state and profile name
 * and for registering callbacks. The stub decodes each incoming transaction code into a call on
 * the abstract methods, which a concrete service subclass implements. Callback binders arrive as
 * strong binders and are wrapped through the callback stub's asInterface. Codes 1 to 6 follow the
 * order in which the methods are declared.
 */
package com.github.normerix.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ShadowsocksService extends IInterface {
    int getState();

    String getProfileName();

    void registerCallback(final ShadowsocksServiceCallback cb);

    void registerCallbackWithInterval(final ShadowsocksServiceCallback cb,
                                      long ms);

    void unregisterCallback(final ShadowsocksServiceCallback cb);

    void releaseCallback(final ShadowsocksServiceCallback cb);

    abstract class ShadowsocksServiceStub extends Binder implements ShadowsocksService {
        public ShadowsocksServiceStub() {
            // Registers this binder under the descriptor that callers write as their interface
            // token, so a lookup in the same process returns this object.
            this.attachInterface(this, "com.github.normerix.aidl.IShadowsocksService");
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Only user call codes carry an interface token; enforceInterface throws if the caller
            // wrote a different descriptor.
            if (code >= IBinder.FIRST_CALL_TRANSACTION && code <= IBinder.LAST_CALL_TRANSACTION) {
                data.enforceInterface("com.github.normerix.aidl.IShadowsocksService");
            }

            if (code == IBinder.INTERFACE_TRANSACTION) {
                reply.writeString("com.github.normerix.aidl.IShadowsocksService");
                return true;
            }

            switch (code) {
                case 1:
                    int state = getState();
                    reply.writeNoException();
                    reply.writeInt(state);
                    return true;
                case 2:
                    String profileName = getProfileName();
                    reply.writeNoException();
                    reply.writeString(profileName);
                    return true;
                case 3:
                    registerCallback(ShadowsocksServiceCallback.ShadowsocksServiceCallbackStub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case 4:
                    // The binder is read before the long, so the caller must write them in that
                    // order.
                    registerCallbackWithInterval(ShadowsocksServiceCallback.ShadowsocksServiceCallbackStub.asInterface(data.readStrongBinder()), data.readLong());
                    reply.writeNoException();
                    return true;
                case 5:
                    unregisterCallback(ShadowsocksServiceCallback.ShadowsocksServiceCallbackStub.asInterface(data.readStrongBinder()));
                    return true;
                case 6:
                    releaseCallback(ShadowsocksServiceCallback.ShadowsocksServiceCallbackStub.asInterface(data.readStrongBinder()));
                    return true;
            }
            // Unknown codes fall through to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
