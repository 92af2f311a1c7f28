/*
 * Wraps a device address, an integer business code, a BLE flag and a payload of type T. The
 * payload is set only in the constructor because it has no setter, while the other three fields
 * can be changed later.
 */
package com.samsung.speaker.event;

/**
 * Generic event carrying a device address, a business code and a message.
 * @param <T> Type
 */
public class SpeakerEvent<T> {

    private String address;
    private int bizCode;
    private boolean isBLE;

    /**
     * Typed by the caller's T, so readers get it back from getMessage without a cast.
     */
    private T message;

    public SpeakerEvent(String address, int bizCode, boolean isBLE, T message) {
        this.address = address;
        this.bizCode = bizCode;
        this.isBLE = isBLE;
        this.message = message;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getBizCode() {
        return bizCode;
    }

    public void setBizCode(int bizCode) {
        this.bizCode = bizCode;
    }

    public boolean isBLE() {
        return isBLE;
    }

    public void setBLE(boolean BLE) {
        isBLE = BLE;
    }

    public T getMessage() {
        return message;
    }

}
