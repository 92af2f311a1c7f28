package com.king.bluetooth;

import com.king.bluetooth.beans.BaseDevice;

/**
 * Devices found by a scan (BREDRBean or BLEDeviceBean), then the end of the scan.
 */
public interface OnDeviceDiscoverListener {
    /**
     * Called once per report, so one device can arrive several times.
     */
    void discoverDevice(BaseDevice device);

    void stopDiscover();
}
