/*
 * Pairs a browse status code with the current layer number for USB browsing; both are plain ints
 * that stay zero when the empty constructor is used.
 */
package com.samsung.speaker.bean;

public class USBBrowseStatus {
    private int status;//状态
    private int currentLayer;//当前layer
    public USBBrowseStatus(){

    }
    public USBBrowseStatus(int status, int currentLayer) {
        this.status = status;
        this.currentLayer = currentLayer;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getCurrentLayer() {
        return currentLayer;
    }

    public void setCurrentLayer(int currentLayer) {
        this.currentLayer = currentLayer;
    }

    /**
     * Prints both ints on one line; for example, status 1 and layer 2 give
     * USBBrowseStatus{status=1, currentLayer=2}.
     */
    @Override
    public String toString() {
        return "USBBrowseStatus{" +
                "status=" + status +
                ", currentLayer=" + currentLayer +
                '}';
    }
}
