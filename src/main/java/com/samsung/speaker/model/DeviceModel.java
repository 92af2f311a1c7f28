/*
 * Stores and looks up Bluetooth devices by passing each call straight to one DeviceDao created
 * from the given context. Devices are identified by their address; adding and renaming take the
 * whole BaseDevice.
 */
package com.samsung.speaker.model;

import android.content.Context;

import com.king.bluetooth.beans.BaseDevice;
import com.samsung.speaker.db.DeviceDao;

public class DeviceModel  {
    DeviceDao deviceDao;

    public DeviceModel(Context context) {
        deviceDao = new DeviceDao(context);
    }


    public void addDevice(BaseDevice device) {
        deviceDao.insertDevice(device);
    }

    public void updateDeviceName(BaseDevice device) {
        deviceDao.updateDeviceName(device);
    }

    public void deleteDevice(String address){
        deviceDao.deleteDevice(address);
    }


    public boolean isContains(String address) {
       return deviceDao.isContains(address);
    }
}
