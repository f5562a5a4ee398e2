package com.velroza.regularly.billing;

/**
 * Listener told when consuming a purchase has finished
 */
public interface ConsumeListener {

    /**
     * Called on the main thread when consuming a purchase has finished
     * @param purchase The purchase that was to be consumed
     * @param result Whether it was consumed
     */
    public void onConsumeFinished(Purchase purchase, BillingResult result);
}
