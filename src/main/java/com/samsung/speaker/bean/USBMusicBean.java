/*
 * Pairs a song's index on the USB device with its name; both are fixed after construction.
 */
package com.samsung.speaker.bean;

public class USBMusicBean {
    private int index;
    private String name;

    public USBMusicBean(int index, String name) {
        this.index = index;
        this.name = name;
    }

    public int getIndex() {
        return index;
    }

    public String getName() {
        return name;
    }
}
