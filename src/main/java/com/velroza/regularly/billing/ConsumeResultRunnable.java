package com.velroza.regularly.billing;

/**
 * Tells a consume listener the result of consuming a purchase, posted to the main thread
 */
class ConsumeResultRunnable implements Runnable {

    /** Listener to tell */
    private final ConsumeListener listener;

    /** The purchase that was to be consumed */
    private final Purchase purchase;

    /** Result of consuming */
    private final BillingResult result;

    /**
     * Constructs a new runnable
     * @param listener Listener to tell
     * @param purchase The purchase that was to be consumed
     * @param result Result of consuming
     */
    ConsumeResultRunnable(ConsumeListener listener, Purchase purchase, BillingResult result) {
        this.listener = listener;
        this.purchase = purchase;
        this.result = result;
    }

    @Override
    public void run() {
        // Runs on whichever thread executes it; the listener's main-thread promise holds only when
        // this is posted to the main thread.
        listener.onConsumeFinished(purchase, result);
    }
}
