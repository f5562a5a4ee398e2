// Stand-in for the DashClock API's IExtension interface in the form the app's ExtensionStub
// implements it (the served dashclock-api jar has other member names).
package com.google.android.apps.dashclock.api.internal;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * What the DashClock host calls on an extension: code 1 is a(host, isReconnect), code 2 is
 * a(reason).
 */
public interface IExtension extends IInterface {

    /**
     * Hands the extension the host it publishes to.
     */
    public abstract void a(IExtensionHost host, boolean isReconnect)
            throws RemoteException;

    /**
     * Asks the extension for fresh data, giving the reason.
     */
    public abstract void a(int reason)
            throws RemoteException;
}
