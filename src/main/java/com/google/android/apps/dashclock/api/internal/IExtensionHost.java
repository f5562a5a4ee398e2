package com.google.android.apps.dashclock.api.internal;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.apps.dashclock.api.ExtensionData;

/**
 * Overloads differ only by parameter type; the stub and proxy map ExtensionData, String[] and
 * boolean to codes 1, 2 and 3.
 */
public interface IExtensionHost extends IInterface {

    public abstract void a(ExtensionData extensiondata)
            throws RemoteException;

    public abstract void a(String as[])
            throws RemoteException;

    public abstract void a(boolean flag)
            throws RemoteException;
}
