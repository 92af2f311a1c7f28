/*
 * Pairs a numeric source id with its display name; SourceListAdapter shows the name and the id
 * stays available to the caller.
 */
package com.samsung.speaker.bean;

public class SourceBean {
    private int sourceId;//1 BT, 2 USB/USB1, 3 USB2, 4 AUX1, 5 AUX2
    private String name;

    public SourceBean(int sourceId, String name) {
        this.sourceId = sourceId;
        this.name = name;
    }

    public int getSourceId() {
        return sourceId;
    }

    public String getName() {
        return name;
    }
}
