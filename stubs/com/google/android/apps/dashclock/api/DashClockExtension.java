// Stand-in for the DashClock API's DashClockExtension in the form the app's code uses it (the
// served dashclock-api jar has other member names).
package com.google.android.apps.dashclock.api;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.google.android.apps.dashclock.api.internal.IExtensionHost;

/**
 * A service the DashClock host binds to: it asks for updates, and the extension publishes its data
 * back to the host.
 */
public abstract class DashClockExtension extends Service {
    /** Log tag. */
    private static final String TAG = "DashClockExtension";

    /** The binder handed to the host. */
    private final ExtensionBinder binder = new ExtensionBinder(this);

    /** The host that updates are published to, kept from the host's first call. */
    private IExtensionHost host;

    /**
     * Hands the host the binder it calls the extension through.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * Keeps the host that publishUpdate sends to.
     */
    void setHost(IExtensionHost host) {
        this.host = host;
    }

    /**
     * Called when the host asks for fresh data; the extension answers with publishUpdate.
     */
    protected abstract void onUpdateData(int reason);

    /**
     * Sends the data to the host; null means nothing to show.
     */
    protected final void publishUpdate(ExtensionData data) {
        try {
            host.a(data);
        } catch (RemoteException e) {
            Log.e(TAG, "Couldn't publish updated extension data.", e);
        }
    }
}
