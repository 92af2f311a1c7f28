/*
 * Holds a current and a total time value for USB playback as two ints, set together at
 * construction and changeable through setters.
 */
package com.samsung.speaker.bean;

public class USBPlayTime {
    /**
     * Nothing checks current against total; read as milliseconds, an int tops out at about 24.8
     * days.
     */
    private int currentMillis;
    private int totalMillis;

    public USBPlayTime(int currentMillis, int totalMillis) {
        this.currentMillis = currentMillis;
        this.totalMillis = totalMillis;
    }

    public int getCurrentMillis() {
        return currentMillis;
    }

    public void setCurrentMillis(int currentMillis) {
        this.currentMillis = currentMillis;
    }

    public int getTotalMillis() {
        return totalMillis;
    }

    public void setTotalMillis(int totalMillis) {
        this.totalMillis = totalMillis;
    }

    @Override
    public String toString() {
        return "USBPlayTime{" +
                "currentMillis=" + currentMillis +
                ", totalMillis=" + totalMillis +
                '}';
    }
}
