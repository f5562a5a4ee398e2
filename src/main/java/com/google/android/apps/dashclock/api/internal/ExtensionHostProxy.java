/*
 * Sends IExtensionHost calls across a Binder to a remote host. Each method takes a pooled Parcel,
 * writes the interface token and then its arguments, and passes the Parcel to transact on the held
 * binder. Each call is one-way with a null reply, so it returns without waiting for the host. The
 * codes and the write order must match what ExtensionHostStub.onTransact reads.
 */
package com.google.android.apps.dashclock.api.internal;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.apps.dashclock.api.ExtensionData;

class ExtensionHostProxy implements IExtensionHost {

    ExtensionHostProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    @Override
    public void publishUpdate(ExtensionData data)
            throws RemoteException {
        Parcel parcel = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("com.google.android.apps.dashclock.api.internal.IExtensionHost");
            // A 1 or 0 flag goes before the data so the receiving side can tell a null update from
            // a present one, and rebuild null without reading further.
            if (data != null) {
                parcel.writeInt(1);
                data.writeToParcel(parcel, 0);
            } else {
                parcel.writeInt(0);
            }
            remote.transact(1, parcel, null, IBinder.FLAG_ONEWAY);
        } finally {
            // Recycled in finally so the Parcel goes back to the pool even when transact throws.
            parcel.recycle();
        }

    }

    @Override
    public void addWatchContentUris(String[] uris)
            throws RemoteException {
        Parcel parcel = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("com.google.android.apps.dashclock.api.internal.IExtensionHost");
            parcel.writeStringArray(uris);
            remote.transact(2, parcel, null, IBinder.FLAG_ONEWAY);
        } finally {
            parcel.recycle();
        }

    }

    @Override
    public void setUpdateWhenScreenOn(boolean enabled)
            throws RemoteException {
        Parcel parcel = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("com.google.android.apps.dashclock.api.internal.IExtensionHost");
            parcel.writeInt(enabled ? 1 : 0);
            remote.transact(3, parcel, null, IBinder.FLAG_ONEWAY);
        } finally {
            parcel.recycle();
        }

    }

    private IBinder remote;
}
