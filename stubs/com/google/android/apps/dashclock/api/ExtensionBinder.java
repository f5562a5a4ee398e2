// Part of the stand-in for the DashClock API's DashClockExtension: the binder its onBind hands out.
package com.google.android.apps.dashclock.api;

import com.google.android.apps.dashclock.api.internal.ExtensionStub;
import com.google.android.apps.dashclock.api.internal.IExtensionHost;

/**
 * Passes the host's calls on to its extension.
 */
class ExtensionBinder extends ExtensionStub {
    /** The extension the calls go to. */
    private final DashClockExtension extension;

    /**
     * Makes the binder of the given extension.
     */
    ExtensionBinder(DashClockExtension extension) {
        this.extension = extension;
    }

    /**
     * Keeps the host, so that publishUpdate can reach it.
     */
    @Override
    public void a(IExtensionHost host, boolean isReconnect) {
        extension.setHost(host);
    }

    /**
     * Asks the extension for fresh data.
     */
    @Override
    public void a(int reason) {
        extension.onUpdateData(reason);
    }
}
