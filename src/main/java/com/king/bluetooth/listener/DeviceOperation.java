package com.king.bluetooth.listener;

/**
 * The reader and writer of one device's link.
 */
public interface DeviceOperation {
    /**
     * BTManager asks for the writer of an SPP link with an empty UUID.
     */
    BaseWriter getWriter(String characteristicUUID);

    BaseReader getReader(String characteristicUUID);
}
