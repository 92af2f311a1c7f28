package com.samsung.speaker.event;

/**
 * A bond state change of the device with the given address: 2001 bonded, 2002 bonding, 2003 unbound.
 */
public class PairEvent {

    int bizCode;
    String address;

    /**
     * Both fields are fixed at construction. The address tells which device's bond changed.
     */
    public PairEvent(int bizCode, String address) {
        this.bizCode = bizCode;
        this.address = address;
    }

    public int getBizCode() {
        return bizCode;
    }

    public String getAddress() {
        return address;
    }
}
