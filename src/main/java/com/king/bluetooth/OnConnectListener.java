package com.king.bluetooth;

/**
 * Connection state of a link, as BTManager reports it to the app.
 */
public interface OnConnectListener {
    /**
     * isBLE is true for GATT links; SPP reports pass their own flag through.
     */
    void onConnect(String address, boolean isBLE, boolean connected);
}
