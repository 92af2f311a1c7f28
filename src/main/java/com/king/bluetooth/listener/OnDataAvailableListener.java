package com.king.bluetooth.listener;

/**
 * Data read from, written to or notified by a device.
 */
public interface OnDataAvailableListener {
    /**
     * isBLE separates GATT callbacks (true) from data passed through SPPProxy.
     */
    void onRead(String address, boolean isBLE, byte[] data);

    void onWrite(String address, boolean isBLE, byte[] data);

    void onNotify(String address, boolean isBLE, byte[] data);
}
