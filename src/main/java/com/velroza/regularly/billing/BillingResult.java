package com.velroza.regularly.billing;

import com.android.vending.billing.IInAppBillingService;

/**
 * Outcome of a billing operation: the store's response code and a message describing it
 */
public class BillingResult {

    /** The store's response code */
    private final int response;

    /** Message describing the outcome */
    private final String message;

    /**
     * Constructs a new result
     * @param response The store's response code
     * @param message Message describing the outcome
     */
    public BillingResult(int response, String message) {
        this.response = response;
        this.message = message;
    }

    /**
     * @return The store's response code
     */
    public int getResponse() {
        return response;
    }

    /**
     * @return Message describing the outcome
     */
    public String getMessage() {
        return message;
    }

    /**
     * @return Whether the operation succeeded
     */
    public boolean isSuccess() {
        return response == IInAppBillingService.BILLING_RESPONSE_RESULT_OK;
    }

    /**
     * @return Whether the operation failed
     */
    public boolean isFailure() {
        return !isSuccess();
    }
}
