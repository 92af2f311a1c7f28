/*
 * Wraps a BluetoothDevice with a display name, copied once at construction, and a connection
 * status that starts as NOT_CONNECTED. The list adapters read this status to choose which label or
 * menu item to show.
 */
package com.king.bluetooth.beans;

import android.bluetooth.BluetoothDevice;

/**
 * A Bluetooth device with its display name and connection status.
 */
public class BaseDevice {
    public enum ConnectStatus {
        CONNECTED, CONNECTING, NOT_CONNECTED
    }

    private BluetoothDevice device;
    private String name;
    private ConnectStatus status = ConnectStatus.NOT_CONNECTED;

    public BaseDevice(BluetoothDevice device) {
        this.device = device;
        // Later renames of the device are not picked up unless setName is called. The value can be
        // null.
        this.name = device.getName();
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ConnectStatus getStatus() {
        return status;
    }

    public void setStatus(ConnectStatus status) {
        this.status = status;
    }
}
