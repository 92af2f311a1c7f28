package com.king.bluetooth;

/**
 * States of the phone's Bluetooth adapter.
 */
public interface OnBluetoothStatusListener {
    /**
     * Driven by ACTION_STATE_CHANGED; other adapter states are not reported.
     */
    void opening();

    void open();

    void closing();

    void close();
}
