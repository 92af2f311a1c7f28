package com.samsung.speaker.event;

/**
 * Data written to the device with the given address.
 */
public class WriteDataEvent {

    String address;
    boolean isBLE;
    byte[] data;

    /**
     * isBLE flags whether the device is written over BLE. data is stored without a copy.
     */
    public WriteDataEvent(String address, boolean isBLE, byte[] data) {
        this.address = address;
        this.isBLE = isBLE;
        this.data = data;
    }
}
