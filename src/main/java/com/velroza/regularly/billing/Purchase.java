package com.velroza.regularly.billing;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A purchase the store reports: the product bought and the token it is consumed by
 */
public class Purchase {

    /** Product id of the purchased product */
    private final String productId;

    /** Token identifying the purchase, needed to consume it */
    private final String token;

    /**
     * Constructs a purchase from the store's JSON purchase data
     * @param purchaseData The store's JSON purchase data
     * @throws JSONException When the data is not JSON or lacks the product id or token
     */
    public Purchase(String purchaseData) throws JSONException {
        // Text that is not a JSON object throws here, before any field is read.
        JSONObject json = new JSONObject(purchaseData);
        // Both keys are required: a missing one throws, so a constructed purchase never lacks a
        // product id or token.
        productId = json.getString("productId");
        token = json.getString("purchaseToken");
    }

    /**
     * @return Product id of the purchased product
     */
    public String getProductId() {
        return productId;
    }

    /**
     * @return Token identifying the purchase
     */
    public String getToken() {
        return token;
    }
}
