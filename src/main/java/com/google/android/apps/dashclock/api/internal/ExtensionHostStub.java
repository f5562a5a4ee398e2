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
     * A null binder gives null, a same-process IExtensionHost comes back as is, and anything else
     * gets wrapped in a proxy.
     */
    public static IExtensionHost asInterface(IBinder ibinder) {
        if (ibinder == null)
            return null;
        IInterface iinterface = ibinder.queryLocalInterface("com.google.android.apps.dashclock.api.internal.IExtensionHost");
        if (iinterface != null && (iinterface instanceof IExtensionHost))
            return (IExtensionHost) iinterface;
        else
            return new ExtensionHostProxy(ibinder);
    }

    @Override
    public boolean onTransact(int i, Parcel parcel, Parcel parcel1, int j)
            throws RemoteException {
        switch (i) {
            default:
                return super.onTransact(i, parcel, parcel1, j);

            case 1: // '\001'
                parcel.enforceInterface("com.google.android.apps.dashclock.api.internal.IExtensionHost");
                ExtensionData extensiondata;
                // A leading int marks presence: 0 means a null ExtensionData, any other value
                // means its fields follow.
                if (parcel.readInt() != 0)
                    extensiondata = (ExtensionData) ExtensionData.CREATOR.createFromParcel(parcel);
                else
                    extensiondata = null;
                a(extensiondata);
                return true;

            case 2: // '\002'
                parcel.enforceInterface("com.google.android.apps.dashclock.api.internal.IExtensionHost");
                a(parcel.createStringArray());
                return true;

            case 3: // '\003'
                parcel.enforceInterface("com.google.android.apps.dashclock.api.internal.IExtensionHost");
                a(parcel.readInt() != 0);
                return true;

            // Answers with the descriptor, so a remote caller can ask which interface this binder
            // serves.
            case INTERFACE_TRANSACTION: // '_NTF'
                parcel1.writeString("com.google.android.apps.dashclock.api.internal.IExtensionHost");
                return true;

        }
    }
}
