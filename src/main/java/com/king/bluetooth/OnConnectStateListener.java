package com.king.bluetooth;

/**
 * Connection state of a link, reported by the SPP classes.
 */
public interface OnConnectStateListener {
    /**
     * BTManager forwards each call unchanged to its OnConnectListener.
     */
    void onConnect(String address, boolean isBLE, boolean connected);
}
