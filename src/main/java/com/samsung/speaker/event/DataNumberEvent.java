/*
 * Pairs a device address and BLE flag with one integer. The number's meaning is left to whoever
 * creates and reads the event, and no range is enforced.
 */
package com.samsung.speaker.event;

/**
 * An event carrying a number reported for the device with the given address.
 */
public class DataNumberEvent {

    String address;
    boolean isBLE;
    /**
     * Any int is accepted, including zero and negative values.
     */
    int number;

    public DataNumberEvent(String address, boolean isBLE, int number) {
        this.address = address;
        this.isBLE = isBLE;
        this.number = number;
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

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }
}
