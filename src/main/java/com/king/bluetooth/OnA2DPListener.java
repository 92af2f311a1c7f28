package com.king.bluetooth;

/**
 * States of the A2DP (audio) connection.
 */
public interface OnA2DPListener {
    /**
     * Called from BTManager's receiver for any A2DP device, on the main thread.
     */
    void onA2DPConnecting();

    void onA2DPConnected();

    void onA2DPDisconnecting();

    void onA2DPDisconnected();
}
