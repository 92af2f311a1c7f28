/*
 * Holds a type and status pair, each widened from a signed byte to int.
 */
package com.samsung.speaker.bean;

public class GroupStatus {
    private int type;
    private int status;

    public GroupStatus(byte type, byte status) {
        this.type = type;
        this.status = status;
    }
}
