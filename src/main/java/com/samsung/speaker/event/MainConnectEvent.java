/*
 * Carries a device address, a BLE flag and a connected flag, the same fields ConnectEvevt has, so
 * code can tell the two apart only by their class.
 */
package com.samsung.speaker.event;

/**
 * A connection event for the device with the given address.
 */
public class MainConnectEvent {

    String address;
    boolean isBLE;
    /**
     * Package-private like the other fields, so code in the same package can bypass the setters.
     */
    boolean connected;

    public MainConnectEvent(String address, boolean isBLE, boolean connected) {
        this.address = address;
        this.isBLE = isBLE;
        this.connected = connected;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public boolean isBLE() {
        return isBLE;
    }

    public void setBLE(boolean BLE) {
        isBLE = BLE;
    }

    public boolean isConnected() {
        return connected;
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }
}
