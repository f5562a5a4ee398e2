package com.google.android.apps.dashclock.api.internal;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.apps.dashclock.api.ExtensionData;

/**
 * The stub and proxy map publishUpdate, addWatchContentUris and setUpdateWhenScreenOn to codes 1,
 * 2 and 3.
 */
public interface IExtensionHost extends IInterface {

    public abstract void publishUpdate(ExtensionData data)
            throws RemoteException;

    public abstract void addWatchContentUris(String[] uris)
            throws RemoteException;

    public abstract void setUpdateWhenScreenOn(boolean enabled)
            throws RemoteException;
}
