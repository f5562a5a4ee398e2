package com.google.android.apps.dashclock.api.internal;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class ExtensionStub extends Binder
        implements IExtension {

    public ExtensionStub() {
        // Registers this object under the IExtension descriptor, so a same-process lookup gets it
        // back without marshalling.
        attachInterface(this, "com.google.android.apps.dashclock.api.internal.IExtension");
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int i, Parcel parcel, Parcel parcel1, int j)
            throws RemoteException {
        switch (i) {
            default:
                return super.onTransact(i, parcel, parcel1, j);

            case 1: // '\001'
                // Checks the descriptor token before reading arguments; a mismatched caller fails
                // here instead of misreading data.
                parcel.enforceInterface("com.google.android.apps.dashclock.api.internal.IExtension");
                // Arguments are read in the order written: the host binder first, then an int
                // where nonzero means true.
                a(ExtensionHostStub.asInterface(parcel.readStrongBinder()),
                        parcel.readInt() != 0);
                return true;

            case 2: // '\002'
                parcel.enforceInterface("com.google.android.apps.dashclock.api.internal.IExtension");
                a(parcel.readInt());
                return true;

            case INTERFACE_TRANSACTION: // '_NTF'
                parcel1.writeString("com.google.android.apps.dashclock.api.internal.IExtension");
                return true;

        }
    }
}
