package com.king.bluetooth.beans;

import android.bluetooth.BluetoothDevice;

/**
 * A classic (BR/EDR) device found by discovery or bonded to the phone.
 */
public class BREDRBean extends BaseDevice {

    /**
     * Adds nothing to BaseDevice; its type tells classic results from LE results.
     */
    public BREDRBean(BluetoothDevice device) {
        super(device);
    }
}
