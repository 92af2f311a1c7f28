/*
 * Exposes one shared DeviceModel through a lazily created singleton. Device records are passed to
 * it unchanged: add, rename, delete by address, and a lookup by address.
 */
package com.samsung.speaker.biz;

import android.content.Context;

import com.king.bluetooth.beans.BaseDevice;
import com.samsung.speaker.model.DeviceModel;

public class DeviceBiz {
    private DeviceModel deviceModel;
    private static DeviceBiz biz;

    /**
     * Only the Context from the first call builds the model; this class has no release, so once
     * created the instance stays in the static slot.
     */
    public static synchronized DeviceBiz getInstance(Context context) {
        if (biz == null) {
            synchronized (DeviceBiz.class) {
                if (biz == null) {
                    biz = new DeviceBiz(context);
                }
            }
        }
        return biz;
    }

    private DeviceBiz(Context context) {
        deviceModel = new DeviceModel(context);
    }

    public void addDevice(BaseDevice device){
        deviceModel.addDevice(device);
    }

    public void updateDeviceName(BaseDevice device){
        deviceModel.updateDeviceName(device);
    }
    public void deleteDevice(String address){
        deviceModel.deleteDevice(address);
    }
    public boolean isContains(String address){
        return deviceModel.isContains(address);
    }
}
