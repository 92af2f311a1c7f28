/*
 * Keeps a status byte and two values as ints; only status is readable through a getter.
 */
package com.samsung.speaker.bean;

public class USBStatus {
    private int status;
    private int value;
    private int value2;

    public USBStatus(byte status, byte value, byte value2) {
        this.status = status;
        this.value = value;
        this.value2 = value2;
    }

    public int getStatus() {
        return status;
    }
}
