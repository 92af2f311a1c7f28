/*
 * Groups a multi-device status: a type code, a device count, up to two device names and which
 * device is current, all changeable after construction. No field is validated, so the names may be
 * null and the ints may take any value.
 */
package com.samsung.speaker.bean;

public class MultiData {
    /**
     * The fields are package-private, so other classes in the bean package can read them without
     * the getters.
     */
    int type;
    int deviceCount;
    String firstDeviceName;
    String secondDeviceName;
    /**
     * A plain int with no link in this class to deviceCount or to the two names; its meaning
     * depends on whoever builds the object.
     */
    int currentDevice;

    public MultiData(int type, int deviceCount, String firstDeviceName, String secondDeviceName, int currentDevice) {
        this.type = type;
        this.deviceCount = deviceCount;
        this.firstDeviceName = firstDeviceName;
        this.secondDeviceName = secondDeviceName;
        this.currentDevice = currentDevice;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getDeviceCount() {
        return deviceCount;
    }

    public void setDeviceCount(int deviceCount) {
        this.deviceCount = deviceCount;
    }

    public String getFirstDeviceName() {
        return firstDeviceName;
    }

    public void setFirstDeviceName(String firstDeviceName) {
        this.firstDeviceName = firstDeviceName;
    }

    public String getSecondDeviceName() {
        return secondDeviceName;
    }

    public void setSecondDeviceName(String secondDeviceName) {
        this.secondDeviceName = secondDeviceName;
    }

    public int getCurrentDevice() {
        return currentDevice;
    }

    public void setCurrentDevice(int currentDevice) {
        this.currentDevice = currentDevice;
    }
}
