// Stands in for the store's in-app billing service, which is not rebuilt: a plain service whose
// binder answers as the store does for a user who has paid for nothing. Billing is supported,
// nothing is owned, every buy request is refused and consuming what is not owned is refused.
// Only a test's own call to addOwnedPurchase gives it an owned, unconsumed purchase.
package com.android.vending.billing;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the store's in-app billing service that answers "unpaid"
 */
public class StandInBillingService extends Service {

    /** Owned, unconsumed purchases: product id to purchase token */
    private static final Map<String, String> ownedPurchases = new LinkedHashMap<String, String>();

    /** Binder handed to the clients that bind the service */
    private final IBinder binder = new StandInBinder();

    /**
     * Gives the stand-in an owned, unconsumed purchase (for a test's own call only)
     * @param productId Product id of the purchase
     * @param token Purchase token the purchase is consumed by
     */
    public static void addOwnedPurchase(String productId, String token) {
        synchronized (ownedPurchases) {
            ownedPurchases.put(productId, token);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * The billing interface's implementation of the stand-in
     */
    static class StandInBinder extends IInAppBillingService.Stub {

        @Override
        public int isBillingSupported(int apiVersion, String packageName, String type) {
            // Unlike the store, this ignores apiVersion and type and never answers billing
            // unavailable.
            return BILLING_RESPONSE_RESULT_OK;
        }

        @Override
        public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type,
                String developerPayload) {
            // Nothing can be bought here, so no buy intent is given
            Bundle bundle = new Bundle();
            bundle.putInt(RESPONSE_CODE, BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE);
            return bundle;
        }

        @Override
        public Bundle getPurchases(int apiVersion, String packageName, String type,
                String continuationToken) {
            Bundle bundle = new Bundle();
            ArrayList<String> purchaseData = new ArrayList<String>();
            try {
                // Describe each owned purchase in the store's JSON form
                synchronized (ownedPurchases) {
                    for (Map.Entry<String, String> owned : ownedPurchases.entrySet()) {
                        JSONObject purchase = new JSONObject();
                        purchase.put("packageName", packageName);
                        purchase.put("productId", owned.getKey());
                        purchase.put("purchaseToken", owned.getValue());
                        purchaseData.add(purchase.toString());
                    }
                }
            } catch (JSONException e) {
                bundle.putInt(RESPONSE_CODE, BILLING_RESPONSE_RESULT_ERROR);
                return bundle;
            }
            bundle.putInt(RESPONSE_CODE, BILLING_RESPONSE_RESULT_OK);
            // Unlike the store, this ignores continuationToken and omits the item and signature
            // lists.
            bundle.putStringArrayList(INAPP_PURCHASE_DATA_LIST, purchaseData);
            return bundle;
        }

        @Override
        public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
            // Remove the owned purchase with this token; anything else is not owned
            synchronized (ownedPurchases) {
                Iterator<String> tokens = ownedPurchases.values().iterator();
                while (tokens.hasNext()) {
                    if (tokens.next().equals(purchaseToken)) {
                        tokens.remove();
                        return BILLING_RESPONSE_RESULT_OK;
                    }
                }
            }
            return BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED;
        }
    }
}
