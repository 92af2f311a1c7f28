/*
 * Holds one text item about the playing USB track, with type telling whether name is the title or
 * the singer.
 */
package com.samsung.speaker.bean;

public class USBPlayingInfo {
    private int type;//1 歌名, 其他 歌手
    private String name;

    public USBPlayingInfo(byte type, String name) {
        this.type = type;
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }
}
