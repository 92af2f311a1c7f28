package com.king.bluetooth.listener;

/**
 * Sends data to a connected device.
 */
public interface BaseWriter {
    /**
     * sendSPPData passes the caller's bytes here and does not read the result.
     */
    boolean sendData(byte[] data);
}
