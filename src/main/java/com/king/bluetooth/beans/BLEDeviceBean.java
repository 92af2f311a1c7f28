package com.king.bluetooth.beans;

import android.bluetooth.BluetoothDevice;

/**
 * A device found by the LE scan, with its advertising record.
 */
public class BLEDeviceBean extends BaseDevice {
    /**
     * Raw advertising bytes as the scan delivered them; not parsed here.
     */
    private byte[] scanRecord;

    public BLEDeviceBean(BluetoothDevice device, byte[] scanRecord) {
        super(device);
        this.scanRecord = scanRecord;
    }

    public byte[] getScanRecord() {
        return scanRecord;
    }
}
