/*
 * Holds a connection-info record: a protocol version string, model, country, source count, raw
 * source bytes and group mode. It is a plain mutable bean with an empty constructor for filling
 * fields one by one and a full constructor for setting them all at once. toString renders the
 * source bytes element by element through Arrays.toString.
 */
package com.samsung.speaker.bean;

import java.util.Arrays;

public class ConnectInfo {
    private String protocolVersion;
    private int modelInfo;
    private int countryInfo;
    private int numOfSource;
    /**
     * The constructor, getter and setter all store or return this same array reference, so a
     * change made through one holder shows through every other holder. numOfSource is kept
     * separately and is never checked against the array's length.
     */
    private byte[] sourceInfo;
    private int groupMode;

    /**
     * Leaves the version and array null and every int zero until the setters are called.
     */
    public ConnectInfo(){

    }

    public ConnectInfo(String protocolVersion, int modelInfo, int countryInfo, int numOfSource, byte[] sourceInfo, int groupMode) {
        this.protocolVersion = protocolVersion;
        this.modelInfo = modelInfo;
        this.countryInfo = countryInfo;
        this.numOfSource = numOfSource;
        this.sourceInfo = sourceInfo;
        this.groupMode = groupMode;
    }

    public String getProtocolVersion() {
        return protocolVersion;
    }

    public void setProtocolVersion(String protocolVersion) {
        this.protocolVersion = protocolVersion;
    }

    public int getModelInfo() {
        return modelInfo;
    }

    public void setModelInfo(int modelInfo) {
        this.modelInfo = modelInfo;
    }

    public int getCountryInfo() {
        return countryInfo;
    }

    public void setCountryInfo(int countryInfo) {
        this.countryInfo = countryInfo;
    }

    public int getNumOfSource() {
        return numOfSource;
    }

    public void setNumOfSource(int numOfSource) {
        this.numOfSource = numOfSource;
    }

    public byte[] getSourceInfo() {
        return sourceInfo;
    }

    public void setSourceInfo(byte[] sourceInfo) {
        this.sourceInfo = sourceInfo;
    }

    public int getGroupMode() {
        return groupMode;
    }

    public void setGroupMode(int groupMode) {
        this.groupMode = groupMode;
    }

    @Override
    public String toString() {
        // A null sourceInfo prints as null instead of throwing, because Arrays.toString accepts
        // null.
        return "ConnectInfo{" +
                "protocolVersion=" + protocolVersion +
                ", modelInfo=" + modelInfo +
                ", countryInfo=" + countryInfo +
                ", numOfSource=" + numOfSource +
                ", sourceInfo=" + Arrays.toString(sourceInfo) +
                ", groupMode=" + groupMode +
                '}';
    }
}
