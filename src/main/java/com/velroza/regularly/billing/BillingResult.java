package com.velroza.regularly.billing;

import com.android.vending.billing.IInAppBillingService;

/**
 * Outcome of a billing operation: the store's response code
 */
public class BillingResult {

    /** The store's response code */
    private final int response;

    /**
     * Constructs a new result
     * @param response The store's response code
     */
    public BillingResult(int response) {
        this.response = response;
    }

    /**
     * @return Whether the operation succeeded
     */
    public boolean isSuccess() {
        // Only the OK code counts as success; every other code, including ones this class does not
        // name, is a failure.
        return response == IInAppBillingService.BILLING_RESPONSE_RESULT_OK;
    }

    /**
     * @return Whether the operation failed
     */
    public boolean isFailure() {
        return !isSuccess();
    }
}
