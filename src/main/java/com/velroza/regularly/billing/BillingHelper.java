package com.velroza.regularly.billing;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;

import java.util.ArrayList;

/**
 * Helper for in-app billing through the store's billing service: setup, inventory query,
 * purchase flow and consumption. Results reach the listeners on the main thread.
 */
public class BillingHelper {

    /** Version of the store's billing API used */
    static final int API_VERSION = 3;

    /** Product type of in-app products */
    static final String ITEM_TYPE_INAPP = "inapp";

    /** Context the service is bound from */
    final Context context;

    /** Handler posting results to the main thread */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** Connection to the billing service, null when not bound */
    private BillingServiceConnection connection;

    /** The billing service, null until connected */
    IInAppBillingService service;

    /** Request code of the purchase flow in progress */
    private int purchaseRequestCode;

    /** Listener of the purchase flow in progress, null when none is */
    private InventoryListener purchaseListener;

    /**
     * Constructs a new helper
     * @param context Context the billing service is bound from
     */
    public BillingHelper(Context context) {
        this.context = context;
    }

    /**
     * Binds the store's billing service and checks that in-app billing is supported
     * @param listener Listener told when setup has finished
     */
    public void startSetup(SetupListener listener) {
        Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        // Binding with an implicit service intent is refused on newer Android, so the package must
        // be set.
        intent.setPackage("com.android.vending");
        BillingServiceConnection serviceConnection = new BillingServiceConnection(this, listener);
        // When binding fails, the listener is told at once on the calling thread, not through
        // mainHandler.
        if (context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)) {
            // Setup continues when the service is connected
            connection = serviceConnection;
        } else {
            // No billing service on this device
            listener.onSetupFinished(new BillingResult(
                    IInAppBillingService.BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE));
        }
    }

    /**
     * Asks the billing service for the owned products
     * @param listener Listener told the owned products
     */
    public void queryInventoryAsync(InventoryListener2 listener) {
        // service must be connected before this is called, since it is null until then. The query
        // runs on the caller's thread, and only the result is posted.
        BillingResult result;
        Inventory inventory = null;
        try {
            Bundle owned = service.getPurchases(API_VERSION, context.getPackageName(),
                    ITEM_TYPE_INAPP, null);
            int response = owned.getInt(IInAppBillingService.RESPONSE_CODE);
            if (response == IInAppBillingService.BILLING_RESPONSE_RESULT_OK) {

                // Turn each owned product's purchase data into a purchase
                inventory = new Inventory();
                ArrayList<String> purchaseData = owned.getStringArrayList(
                        IInAppBillingService.INAPP_PURCHASE_DATA_LIST);
                for (String data : purchaseData) {
                    inventory.addPurchase(new Purchase(data));
                }
            }
            // A response that is not OK is still reported, with inventory left null.
            result = new BillingResult(response);
        } catch (RemoteException e) {
            inventory = null;
            result = new BillingResult(IInAppBillingService.BILLING_RESPONSE_RESULT_ERROR);
        } catch (JSONException e) {
            // One bad purchase entry drops the whole inventory.
            inventory = null;
            result = new BillingResult(IInAppBillingService.BILLING_RESPONSE_RESULT_ERROR);
        }

        // Tell the listener on the main thread
        mainHandler.post(new InventoryResultRunnable(listener, result, inventory));
    }

    /**
     * Asks the billing service for the buy intent of a product and starts it, or tells the
     * listener at once why not
     * @param activity Activity that receives the purchase result in onActivityResult
     * @param productId Product id to buy
     * @param requestCode Request code the result comes back with
     * @param listener Listener told when the purchase has finished
     * @param payload Text the store returns with the purchase data
     */
    public void launchPurchaseFlow(Activity activity, String productId, int requestCode,
            InventoryListener listener, String payload) {
        // Refusals and errors reach the listener directly on the caller's thread, not through
        // mainHandler.
        try {
            Bundle buyIntentBundle = service.getBuyIntent(API_VERSION, context.getPackageName(),
                    productId, ITEM_TYPE_INAPP, payload);
            int response = buyIntentBundle.getInt(IInAppBillingService.RESPONSE_CODE);
            if (response != IInAppBillingService.BILLING_RESPONSE_RESULT_OK) {
                // The store refused the purchase
                listener.onPurchaseFinished(new BillingResult(response), null);
                return;
            }

            // Start the store's purchase screen; the result comes to handleActivityResult
            PendingIntent pendingIntent = buyIntentBundle.getParcelable(
                    IInAppBillingService.BUY_INTENT);
            // Stored before the screen starts, so that handleActivityResult can match the request
            // code coming back.
            purchaseRequestCode = requestCode;
            purchaseListener = listener;
            activity.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode,
                    new Intent(), 0, 0, 0);
        } catch (IntentSender.SendIntentException e) {
            // Cleared so that a later result with the same request code is not taken as this
            // flow's.
            purchaseListener = null;
            listener.onPurchaseFinished(new BillingResult(
                    IInAppBillingService.BILLING_RESPONSE_RESULT_ERROR), null);
        } catch (RemoteException e) {
            listener.onPurchaseFinished(new BillingResult(
                    IInAppBillingService.BILLING_RESPONSE_RESULT_ERROR), null);
        }
    }

    /**
     * Handles an activity result, telling the purchase listener when it is the result of the
     * purchase flow
     * @param requestCode Request code of the result
     * @param resultCode Result code of the result
     * @param data Result data
     * @return Whether the result was the purchase flow's
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Only one flow is tracked at a time. Results of other requests stay with the activity.
        if (purchaseListener == null || requestCode != purchaseRequestCode) {
            return false;
        }
        InventoryListener listener = purchaseListener;
        // Cleared before the listener is told, so each flow reports once.
        purchaseListener = null;

        if (data == null) {
            listener.onPurchaseFinished(new BillingResult(
                    IInAppBillingService.BILLING_RESPONSE_RESULT_ERROR), null);
            return true;
        }
        // A result without a response code counts as OK.
        int response = data.getIntExtra(IInAppBillingService.RESPONSE_CODE,
                IInAppBillingService.BILLING_RESPONSE_RESULT_OK);
        // Both the activity result and the store's response must be OK.
        if (resultCode == Activity.RESULT_OK
                && response == IInAppBillingService.BILLING_RESPONSE_RESULT_OK) {

            // The purchase went through: read its purchase data
            try {
                Purchase purchase = new Purchase(data.getStringExtra(
                        IInAppBillingService.INAPP_PURCHASE_DATA));
                listener.onPurchaseFinished(new BillingResult(response), purchase);
            } catch (JSONException e) {
                listener.onPurchaseFinished(new BillingResult(
                        IInAppBillingService.BILLING_RESPONSE_RESULT_ERROR), null);
            }
        } else if (resultCode == Activity.RESULT_OK) {
            // When the activity result is OK but the store's response is not, that response is
            // passed on.
            listener.onPurchaseFinished(new BillingResult(response), null);
        } else {
            // Any other activity result counts as cancelled by the user.
            listener.onPurchaseFinished(new BillingResult(
                    IInAppBillingService.BILLING_RESPONSE_RESULT_USER_CANCELED), null);
        }
        return true;
    }

    /**
     * Asks the billing service to consume a purchase
     * @param purchase The purchase to consume
     * @param listener Listener told when consuming has finished
     */
    public void consumeAsync(Purchase purchase, ConsumeListener listener) {
        BillingResult result;
        try {
            // The call blocks the caller's thread, and only the result is posted.
            int response = service.consumePurchase(API_VERSION, context.getPackageName(),
                    purchase.getToken());
            result = new BillingResult(response);
        } catch (RemoteException e) {
            result = new BillingResult(IInAppBillingService.BILLING_RESPONSE_RESULT_ERROR);
        }

        // Tell the listener on the main thread
        mainHandler.post(new ConsumeResultRunnable(listener, purchase, result));
    }

    /**
     * Unbinds the billing service; the helper is not used afterwards
     */
    public void dispose() {
        // The check lets dispose run again without unbinding a second time.
        if (connection != null) {
            context.unbindService(connection);
            connection = null;
        }
        // After this, calls that need service throw NullPointerException.
        service = null;
        purchaseListener = null;
    }
}
