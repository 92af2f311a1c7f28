/*
 * Stores a type and value pair, both widened from signed bytes, so bytes above 0x7F come back
 * negative.
 */
package com.samsung.speaker.bean;

public class SystemSetting {
    private int type;
    private int value;

    public SystemSetting(byte type, byte value) {
        this.type = type;
        this.value = value;
    }

    public int getType() {
        return type;
    }

    public int getValue() {
        return value;
    }
}
