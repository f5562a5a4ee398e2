// Stands in for the store's in-app billing service interface (version 3); the store's billing
// service itself is not rebuilt. Only the calls the app's billing helper makes are here, with the
// store's response codes and bundle keys.
package com.android.vending.billing;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * The store's in-app billing service interface
 */
public interface IInAppBillingService extends IInterface {

    /** Response code: success */
    int BILLING_RESPONSE_RESULT_OK = 0;

    /** Response code: the user pressed back or cancelled a dialog */
    int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;

    /** Response code: the billing API version is not supported for the type requested */
    int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;

    /** Response code: the requested product is not available for purchase */
    int BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE = 4;

    /** Response code: fatal error during the API action */
    int BILLING_RESPONSE_RESULT_ERROR = 6;

    /** Response code: failure to consume since the item is not owned */
    int BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED = 8;

    /** Bundle key of the response code */
    String RESPONSE_CODE = "RESPONSE_CODE";

    /** Bundle key of the pending intent that starts the purchase */
    String BUY_INTENT = "BUY_INTENT";

    /** Bundle key of the list of JSON purchase data of the owned products */
    String INAPP_PURCHASE_DATA_LIST = "INAPP_PURCHASE_DATA_LIST";

    /** Result intent key of the JSON purchase data of a finished purchase */
    String INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";

    /**
     * Checks whether in-app billing of the given version and type is supported
     * @param apiVersion Billing API version the app uses
     * @param packageName Package name of the calling app
     * @param type Type of the products ("inapp")
     * @return Response code, BILLING_RESPONSE_RESULT_OK when supported
     * @throws RemoteException When the service cannot be reached
     */
    int isBillingSupported(int apiVersion, String packageName, String type)
            throws RemoteException;

    /**
     * Asks for the intent that starts the purchase of a product
     * @param apiVersion Billing API version the app uses
     * @param packageName Package name of the calling app
     * @param sku Product id to buy
     * @param type Type of the product ("inapp")
     * @param developerPayload Text the store returns with the purchase data
     * @return Bundle with RESPONSE_CODE and, on success, BUY_INTENT
     * @throws RemoteException When the service cannot be reached
     */
    Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type,
            String developerPayload) throws RemoteException;

    /**
     * Asks for the products the user owns
     * @param apiVersion Billing API version the app uses
     * @param packageName Package name of the calling app
     * @param type Type of the products ("inapp")
     * @param continuationToken Token of a previous call to continue from, or null
     * @return Bundle with RESPONSE_CODE and, on success, INAPP_PURCHASE_DATA_LIST
     * @throws RemoteException When the service cannot be reached
     */
    Bundle getPurchases(int apiVersion, String packageName, String type,
            String continuationToken) throws RemoteException;

    /**
     * Consumes an owned purchase so that the product can be bought again
     * @param apiVersion Billing API version the app uses
     * @param packageName Package name of the calling app
     * @param purchaseToken Token of the purchase to consume
     * @return Response code, BILLING_RESPONSE_RESULT_OK when consumed
     * @throws RemoteException When the service cannot be reached
     */
    int consumePurchase(int apiVersion, String packageName, String purchaseToken)
            throws RemoteException;

    /**
     * Binder side of the interface, extended by the service that implements it
     */
    public static abstract class Stub extends Binder implements IInAppBillingService {

        /** Interface descriptor the local implementation is attached and looked up under */
        private static final String DESCRIPTOR = "com.android.vending.billing.IInAppBillingService";

        /**
         * Constructs the binder and attaches it as the local implementation of the interface
         */
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Turns a binder into the interface: the service runs in the same process, so the binder
         * holds the local implementation
         * @param obj Binder handed to the service connection
         * @return The interface, or null when there is no binder
         */
        public static IInAppBillingService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // Unlike AIDL-generated code, which wraps a binder from another process in a proxy,
            // this cast only works for an in-process binder; this stub also has no onTransact.
            return (IInAppBillingService) obj.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
