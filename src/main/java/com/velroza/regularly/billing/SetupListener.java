package com.velroza.regularly.billing;

/**
 * Listener told when billing setup has finished
 */
public interface SetupListener {

    /**
     * Called on the main thread when billing setup has finished
     * @param result Whether in-app billing is available
     */
    public void onSetupFinished(BillingResult result);
}
