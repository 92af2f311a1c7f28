/*
 * Holds a type with up to two values, each taken as a signed byte and widened, so a byte 0xFF
 * reads back as -1 rather than 255.
 */
package com.samsung.speaker.bean;

public class SoundSettings {
    private int type;
    private int value;
    private int value2;

    public SoundSettings(byte type, byte value, byte value2) {
        this.type = type;
        this.value = value;
        this.value2 = value2;
    }

    public int getType() {
        return type;
    }

    public int getValue() {
        return value;
    }

    public int getValue2() {
        return value2;
    }
}
