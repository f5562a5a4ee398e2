package com.velroza.regularly.billing;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.android.vending.billing.IInAppBillingService;

/**
 * Connection to the store's billing service, finishing billing setup once connected
 */
class BillingServiceConnection implements ServiceConnection {

    /** Reference to the helper that bound the service */
    final BillingHelper helper;

    /** Listener told when setup has finished */
    private final SetupListener listener;

    /**
     * Constructs a new connection
     * @param helper Reference to the helper that binds the service
     * @param listener Listener told when setup has finished
     */
    BillingServiceConnection(BillingHelper helper, SetupListener listener) {
        this.helper = helper;
        this.listener = listener;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        // asInterface gives null for a null binder, so the check below also covers a bind that
        // delivered no binder.
        helper.service = IInAppBillingService.Stub.asInterface(binder);
        if (helper.service == null) {
            // Nothing answered the bind
            listener.onSetupFinished(new BillingResult(
                    IInAppBillingService.BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE));
            return;
        }

        // Check that in-app billing is supported
        try {
            // The store's raw code is passed on, so any code but OK makes setup fail for the
            // listener.
            int response = helper.service.isBillingSupported(BillingHelper.API_VERSION,
                    helper.context.getPackageName(), BillingHelper.ITEM_TYPE_INAPP);
            listener.onSetupFinished(new BillingResult(response));
        } catch (RemoteException e) {
            // A remote failure is reported as a general error rather than thrown out of this
            // callback.
            listener.onSetupFinished(new BillingResult(
                    IInAppBillingService.BILLING_RESPONSE_RESULT_ERROR));
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // Cleared so the helper sees no service; the listener is not told of the loss.
        helper.service = null;
    }
}
