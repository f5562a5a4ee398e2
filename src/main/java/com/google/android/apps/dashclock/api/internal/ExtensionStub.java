/*
 * Receives IExtension calls on the extension side and hands them to a subclass's onInitialize and
 * onUpdate after checking the interface token; other codes go to Binder.
 */
package com.google.android.apps.dashclock.api.internal;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class ExtensionStub extends Binder
        implements IExtension {

    public ExtensionStub() {
        attachInterface(this, "com.google.android.apps.dashclock.api.internal.IExtension");
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException {
        switch (code) {
            default:
                return super.onTransact(code, data, reply, flags);

            case 1:
                data.enforceInterface("com.google.android.apps.dashclock.api.internal.IExtension");
                // The host binder is read before the flag, so senders must write them in that
                // order. asInterface turns the binder into a direct or proxied IExtensionHost for
                // calls back.
                onInitialize(ExtensionHostStub.asInterface(data.readStrongBinder()),
                        data.readInt() != 0);
                return true;

            case 2:
                data.enforceInterface("com.google.android.apps.dashclock.api.internal.IExtension");
                onUpdate(data.readInt());
                return true;

            case INTERFACE_TRANSACTION:
                reply.writeString("com.google.android.apps.dashclock.api.internal.IExtension");
                return true;

        }
    }
}
