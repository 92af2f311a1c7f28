/*
 * Describes one entry of a USB browse listing: its index, kind, song count and name.
 */
package com.samsung.speaker.bean;

public class USBBrowseListing {
    private int index;
    private int itemType;//2 文件夹, 其他 歌曲
    private int songsNumber;
    private int value;
    private String name;

    /**
     * itemType and value arrive as signed bytes and are widened, while index and songsNumber are
     * already ints.
     */
    public USBBrowseListing(int index, byte itemType, int songsNumber, byte value, String name) {
        this.index = index;
        this.itemType = itemType;
        this.songsNumber = songsNumber;
        this.value = value;
        this.name = name;
    }

    public int getIndex() {
        return index;
    }

    public int getItemType() {
        return itemType;
    }

    public int getSongsNumber() {
        return songsNumber;
    }

    public String getName() {
        return name;
    }
}
