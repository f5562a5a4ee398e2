/*
 * Receives IExtensionHost calls on the host side. A subclass supplies the three methods, and
 * onTransact unpacks each incoming Parcel in the order ExtensionHostProxy wrote it before calling
 * them. asInterface gives callers an IExtensionHost for any binder: the object itself when it
 * lives in this process, or a proxy otherwise.
 */
package com.google.android.apps.dashclock.api.internal;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.apps.dashclock.api.ExtensionData;

public abstract class ExtensionHostStub extends Binder
        implements IExtensionHost {

    public ExtensionHostStub() {
        // Registers this object under the IExtensionHost descriptor, so a same-process lookup gets
        // it back without marshalling.
        attachInterface(this, "com.google.android.apps.dashclock.api.internal.IExtensionHost");
    }

    /**
     * Returns null for a null binder. queryLocalInterface finds this stub only when it was
     * registered in this process, so local callers skip marshalling and remote ones get an
     * ExtensionHostProxy.
     */
    public static IExtensionHost asInterface(IBinder binder) {
        if (binder == null)
            return null;
        IInterface local = binder.queryLocalInterface("com.google.android.apps.dashclock.api.internal.IExtensionHost");
        if (local != null && (local instanceof IExtensionHost))
            return (IExtensionHost) local;
        else
            return new ExtensionHostProxy(binder);
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException {
        switch (code) {
            default:
                return super.onTransact(code, data, reply, flags);

            case 1:
                // Rejects a Parcel whose leading token does not name this interface before any
                // argument is read.
                data.enforceInterface("com.google.android.apps.dashclock.api.internal.IExtensionHost");
                ExtensionData extensionData;
                // Reads the 1 or 0 presence flag the proxy writes, so a 0 yields null without
                // touching the rest of the Parcel.
                if (data.readInt() != 0)
                    extensionData = ExtensionData.CREATOR.createFromParcel(data);
                else
                    extensionData = null;
                publishUpdate(extensionData);
                return true;

            case 2:
                data.enforceInterface("com.google.android.apps.dashclock.api.internal.IExtensionHost");
                addWatchContentUris(data.createStringArray());
                return true;

            case 3:
                data.enforceInterface("com.google.android.apps.dashclock.api.internal.IExtensionHost");
                // Any nonzero int reads as true, matching the proxy's 1 or 0.
                setUpdateWhenScreenOn(data.readInt() != 0);
                return true;

            case INTERFACE_TRANSACTION:
                reply.writeString("com.google.android.apps.dashclock.api.internal.IExtensionHost");
                return true;

        }
    }
}
