package com.google.android.apps.dashclock.api.internal;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.apps.dashclock.api.ExtensionData;

class ExtensionHostProxy implements IExtensionHost {

    ExtensionHostProxy(IBinder ibinder) {
        remote = ibinder;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    @Override
    public void a(ExtensionData extensiondata)
            throws RemoteException {
        Parcel parcel = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("com.google.android.apps.dashclock.api.internal.IExtensionHost");
            // Writes the 0/1 presence flag that the stub reads before it builds ExtensionData.
            if (extensiondata != null) {
                parcel.writeInt(1);
                extensiondata.writeToParcel(parcel, 0);
            } else {
                parcel.writeInt(0);
            }
            // Flag 1 is FLAG_ONEWAY: the call does not wait for the host, so no reply parcel is
            // passed.
            remote.transact(1, parcel, null, 1);
            return;
        } finally {
            // Recycled in finally, so the pooled Parcel goes back even when transact throws.
            parcel.recycle();
        }

    }

    @Override
    public void a(String as[])
            throws RemoteException {
        Parcel parcel = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("com.google.android.apps.dashclock.api.internal.IExtensionHost");
            parcel.writeStringArray(as);
            remote.transact(2, parcel, null, 1);
            return;
        } finally {
            parcel.recycle();
        }

    }

    @Override
    public void a(boolean flag)
            throws RemoteException {
        Parcel parcel = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("com.google.android.apps.dashclock.api.internal.IExtensionHost");
            int i;
            if (flag)
                i = 1;
            else
                i = 0;
            parcel.writeInt(i);
            remote.transact(3, parcel, null, 1);
            return;
        } finally {
            parcel.recycle();
        }

    }

    private IBinder remote;
}
