package com.samsung.speaker.event;

/**
 * Data notified by a BLE device.
 */
public class NotifyDataEvent {

    String address;
    byte[] data;

    /**
     * The array is stored as given, not copied, so later writes to it show through.
     */
    public NotifyDataEvent(String address, byte[] data) {
        this.address = address;
        this.data = data;
    }
}
