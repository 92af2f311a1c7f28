package com.samsung.speaker.event;

/**
 * A connection event for the device with the given address.
 */
public class ConnectEvevt {

    String address;
    boolean isBLE;
    boolean flg;

    public ConnectEvevt(String address, boolean isBLE, boolean flg) {
        this.address = address;
        this.isBLE = isBLE;
        this.flg = flg;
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

    public boolean isFlg() {
        return flg;
    }

    public void setFlg(boolean flg) {
        this.flg = flg;
    }
}
